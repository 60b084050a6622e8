/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class Project extends Resource implements IProject {

	private final String name;
	private ProjectDescription description;
	private final Map<String, IProjectNature> natures = new HashMap<String, IProjectNature>();

	Project(Workspace workspace, String name) {
		super(workspace, null, Path.EMPTY, PROJECT);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean exists() {
		return description != null;
	}

	@Override
	public IPath getLocation() {
		if (description != null && description.getLocationURI() != null) {
			return new Path(new java.io.File(description.getLocationURI()).getAbsolutePath());
		}
		return workspace.getLocation().append(name);
	}

	/**
	 * The project is open and usable at once, while Eclipse leaves a newly created project closed,
	 * so hasNature or getDescription would throw there until open is called.
	 */
	@Override
	public void create(IProjectDescription newDescription, IProgressMonitor monitor) throws CoreException {
		if (exists()) {
			throw failure("Project '" + name + "' already exists.");
		}
		description = new ProjectDescription(name);
		description.setLocationURI(newDescription.getLocationURI());
		getLocation().toFile().mkdirs();
		setDescription(newDescription, monitor);
	}

	private void checkExists() throws CoreException {
		if (!exists()) {
			throw failure("Project '" + name + "' does not exist.");
		}
	}

	@Override
	public boolean hasNature(String natureId) throws CoreException {
		checkExists();
		return Arrays.asList(description.getNatureIds()).contains(natureId);
	}

	@Override
	public IProjectDescription getDescription() throws CoreException {
		checkExists();
		return description.copy();
	}

	@Override
	public void setDescription(IProjectDescription newDescription, IProgressMonitor monitor) throws CoreException {
		setDescription(newDescription, 0, monitor);
	}

	/** Configures each registered nature that the description adds and deconfigures each it drops. */
	@Override
	public void setDescription(IProjectDescription newDescription, int updateFlags, IProgressMonitor monitor)
			throws CoreException {
		// updateFlags is never read, so AVOID_NATURE_CONFIG does not stop the configure and
		// deconfigure calls below, as it does in Eclipse.
		checkExists();
		List<String> natureIds = Arrays.asList(newDescription.getNatureIds());
		for (String natureId : natures.keySet().toArray(new String[0])) {
			if (!natureIds.contains(natureId)) {
				natures.remove(natureId).deconfigure();
			}
		}
		ProjectDescription applied = new ProjectDescription(name);
		applied.setNatureIds(newDescription.getNatureIds());
		applied.setReferencedProjects(newDescription.getReferencedProjects());
		applied.setLocationURI(description.getLocationURI());
		description = applied;
		for (String natureId : natureIds) {
			IExtension extension = Platform.getExtensionRegistry().getExtension(
					"org.eclipse.core.resources.natures", natureId);
			if (extension == null || natures.containsKey(natureId)) {
				continue;
			}
			for (IConfigurationElement runtime : extension.getConfigurationElements()) {
				for (IConfigurationElement run : runtime.getChildren("run")) {
					IProjectNature nature = (IProjectNature) run.createExecutableExtension("class");
					nature.setProject(this);
					nature.configure();
					natures.put(natureId, nature);
				}
			}
		}
	}

	@Override
	public IProject[] getReferencedProjects() throws CoreException {
		checkExists();
		return description.getReferencedProjects();
	}

	@Override
	public IFile getFile(String fileName) {
		return new File(workspace, this, new Path(fileName));
	}

	@Override
	public boolean equals(Object o) {
		// Identity, unlike Eclipse, which compares type and full path; two handles for one name
		// are equal only because Workspace.getProject hands out one object per name.
		return o == this;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
