/* Stand-in for the host IDE's common project framework (com.ti.common): a callback that ignores what it does not override. */
package com.ti.common.project.core.services;

public abstract class AServiceCallback implements IServiceCallback {

	@Override
	public void handleError(String msg, int code, Object... args) {
	}

	@Override
	public void handleWarning(String msg, int code, Object... args) {
	}

	@Override
	public void handleInfo(String msg, int code, Object... args) {
	}
}
