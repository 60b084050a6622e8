/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class Workspace implements IWorkspace, IWorkspaceRoot, IResourceRuleFactory {

	public final String folder;
	private final Map<String, Project> projects = new HashMap<String, Project>();
	final List<Marker> markers = new ArrayList<Marker>();

	public Workspace(String folder) {
		this.folder = folder;
	}

	@Override
	public synchronized void run(IWorkspaceRunnable action, ISchedulingRule rule, int flags, IProgressMonitor monitor)
			throws CoreException {
		// one runnable at a time holds the workspace, whatever part of it the rule names
		action.run(monitor);
	}

	@Override
	public IWorkspaceRoot getRoot() {
		return this;
	}

	@Override
	public IResourceRuleFactory getRuleFactory() {
		return this;
	}

	@Override
	public ISchedulingRule modifyRule(IResource resource) {
		return resource;
	}

	@Override
	public IProjectDescription newProjectDescription(String projectName) {
		return new ProjectDescription(projectName);
	}

	/**
	 * Caches one Project per name, where Eclipse returns a fresh handle on each call;
	 * Project.equals depends on this cache.
	 */
	@Override
	public synchronized IProject getProject(String name) {
		Project project = projects.get(name);
		if (project == null) {
			project = new Project(this, name);
			projects.put(name, project);
		}
		return project;
	}

	@Override
	public IPath getLocation() {
		return new Path(folder);
	}

	@Override
	public boolean contains(ISchedulingRule rule) {
		return true;
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		return rule instanceof IResource || rule == this;
	}

	/** True when a marker type is the given type or, through its declared super types, below it. */
	boolean isSubtype(String type, String superType) {
		if (type.equals(superType)) {
			return true;
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.core.resources.markers")) {
			if ("super".equals(element.getName()) && type.equals(element.getDeclaringExtension().getUniqueIdentifier())
					&& isSubtype(element.getAttribute("type"), superType)) {
				return true;
			}
		}
		return false;
	}

	synchronized List<Marker> findMarkers(Resource resource, String type, boolean includeSubtypes, int depth) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker marker : markers) {
			boolean typeMatches = type == null || (includeSubtypes ? isSubtype(marker.getType(), type)
					: marker.getType().equals(type));
			if (typeMatches && (marker.resource.equals(resource)
					|| (depth == IResource.DEPTH_INFINITE && resource.contains(marker.resource)))) {
				found.add(marker);
			}
		}
		return found;
	}

	/** The severity of a problem marker, as markers carry it. */
	static int severityOf(IMarker marker) {
		Object severity = marker.getAttribute(IMarker.SEVERITY);
		return severity instanceof Integer ? (Integer) severity : -1;
	}
}
