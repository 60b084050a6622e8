/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IResource {

	/** Host entry: creates the project's folder and records its description. */
	void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	boolean hasNature(String natureId) throws CoreException;

	IProjectDescription getDescription() throws CoreException;

	void setDescription(IProjectDescription description, IProgressMonitor monitor) throws CoreException;

	void setDescription(IProjectDescription description, int updateFlags, IProgressMonitor monitor)
			throws CoreException;

	IProject[] getReferencedProjects() throws CoreException;

	IFile getFile(String name);
}
