/* Stand-in for the host IDE's common project framework (com.ti.common): where a service reports its errors, warnings and notes. */
package com.ti.common.project.core.services;

public interface IServiceCallback {

	void handleError(String msg, int code, Object... args);

	void handleWarning(String msg, int code, Object... args);

	void handleInfo(String msg, int code, Object... args);
}
