/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProjectNature {

	void configure() throws CoreException;

	void deconfigure() throws CoreException;

	IProject getProject();

	void setProject(IProject project);
}
