/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;

public class ProjectDescription implements IProjectDescription, Cloneable {

	private final String name;
	private String[] natureIds = new String[0];
	private IProject[] referencedProjects = new IProject[0];
	private URI locationURI;

	public ProjectDescription(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String[] getNatureIds() {
		return natureIds.clone();
	}

	@Override
	public void setNatureIds(String[] natures) {
		natureIds = natures.clone();
	}

	@Override
	public IProject[] getReferencedProjects() {
		return referencedProjects.clone();
	}

	@Override
	public void setReferencedProjects(IProject[] projects) {
		referencedProjects = projects.clone();
	}

	@Override
	public URI getLocationURI() {
		return locationURI;
	}

	@Override
	public void setLocationURI(URI location) {
		locationURI = location;
	}

	ProjectDescription copy() {
		try {
			return (ProjectDescription) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
