/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.runtime.Platform;

public final class ResourcesPlugin {

	private static Workspace workspace;

	private ResourcesPlugin() {
	}

	/** The workspace in the ide.workspace folder; a new one when that setting changes. */
	public static synchronized IWorkspace getWorkspace() {
		Platform.start();
		String folder = System.getProperty("ide.workspace", System.getProperty("user.dir"));
		if (workspace == null || !workspace.folder.equals(folder)) {
			workspace = new Workspace(folder);
		}
		return workspace;
	}
}
