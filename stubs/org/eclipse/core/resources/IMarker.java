/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IMarker {

	String PROBLEM = "org.eclipse.core.resources.problemmarker";

	String SEVERITY = "severity";
	String MESSAGE = "message";
	String LOCATION = "location";

	int SEVERITY_INFO = 0;
	int SEVERITY_WARNING = 1;
	int SEVERITY_ERROR = 2;

	String getType();

	IResource getResource();

	Object getAttribute(String attributeName);

	void setAttribute(String attributeName, int value) throws CoreException;

	void setAttribute(String attributeName, Object value) throws CoreException;
}
