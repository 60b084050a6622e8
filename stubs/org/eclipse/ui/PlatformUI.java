/* Stand-in for the host IDE's workbench (org.eclipse.ui): the host runs headless. */
package org.eclipse.ui;

public final class PlatformUI {

	private PlatformUI() {
	}

	/**
	 * Always false in this stub, unlike Eclipse, where a running workbench gives true.
	 */
	public static boolean isWorkbenchRunning() {
		return false;
	}
}
