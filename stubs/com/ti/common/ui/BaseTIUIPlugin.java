/* Stand-in for the host IDE's common project framework (com.ti.common): the base of a plug-in activator. */
package com.ti.common.ui;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;

public abstract class BaseTIUIPlugin {

	protected abstract void singletonInit();

	protected abstract void singletonDispose();

	/** Called by the host when it activates the plug-in. */
	public void start() {
		singletonInit();
	}

	/** Called by the host when it shuts down. */
	public void stop() {
		singletonDispose();
	}

	/** The plug-in's id, the package of its activator. */
	protected String getPluginId() {
		return getClass().getPackage().getName();
	}

	protected IStatus doCreateStatus(int severity, int code, String msg, Throwable t) {
		return new Status(severity, getPluginId(), code, msg, t);
	}

	/** Writes the status to the workspace's .metadata/.log and to standard error. */
	protected synchronized void doLog(IStatus status) {
		StringBuilder sb = new StringBuilder();
		sb.append("!ENTRY ").append(status.getPlugin()).append(' ').append(status.getSeverity()).append(' ')
				.append(status.getCode()).append(' ').append(new Date()).append('\n');
		sb.append("!MESSAGE ").append(status.getMessage()).append('\n');
		if (status.getException() != null) {
			java.io.StringWriter stack = new java.io.StringWriter();
			status.getException().printStackTrace(new PrintWriter(stack));
			sb.append("!STACK\n").append(stack);
		}
		System.err.print(sb);
		IPath log = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.log");
		log.toFile().getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(log.toFile(), true)) {
			writer.write(sb.append('\n').toString());
		} catch (IOException e) {
			System.err.println("The log could not be written: " + e.getMessage());
		}
	}

	protected void doLog(Throwable t) {
		doLog(null, t);
	}

	/** A core exception without a message is logged with its own status. */
	protected void doLog(String message, Throwable t) {
		if (message == null && t instanceof CoreException) {
			doLog(((CoreException) t).getStatus());
		} else {
			doLog(doCreateStatus(IStatus.ERROR, 0, message != null ? message : String.valueOf(t.getMessage()), t));
		}
	}

	/** A descriptor for a resource of the plug-in, null when it has no such resource. */
	public static ImageDescriptor imageDescriptorFromPlugin(String pluginId, String imageFilePath) {
		URL url = Platform.find(pluginId, imageFilePath);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}
}
