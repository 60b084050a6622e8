/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import java.net.URI;

public interface IProjectDescription {

	String getName();

	String[] getNatureIds();

	void setNatureIds(String[] natures);

	IProject[] getReferencedProjects();

	void setReferencedProjects(IProject[] projects);

	/** Null when the project lives in the default location, its folder in the workspace. */
	URI getLocationURI();

	void setLocationURI(URI location);
}
