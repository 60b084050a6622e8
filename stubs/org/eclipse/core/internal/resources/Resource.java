/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class Resource implements IResource {

	final Workspace workspace;
	final Project project;
	final IPath path;
	private final int type;

	Resource(Workspace workspace, Project project, IPath path, int type) {
		this.workspace = workspace;
		this.project = project == null ? (Project) this : project;
		this.path = path;
		this.type = type;
	}

	static CoreException failure(String message) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", message));
	}

	/**
	 * Reads the disk directly; Eclipse answers from its workspace tree, so a file written outside
	 * the workspace exists there only after a refresh.
	 */
	@Override
	public boolean exists() {
		return project.exists() && getLocation().toFile().exists();
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		return path.isEmpty() ? project.getName() : path.lastSegment();
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IPath getLocation() {
		return project.getLocation().append(path);
	}

	@Override
	public IPath getProjectRelativePath() {
		return path;
	}

	@Override
	public IMarker createMarker(String markerType) throws CoreException {
		if (!exists()) {
			throw failure("Resource '" + this + "' does not exist.");
		}
		Marker marker = new Marker(this, markerType);
		synchronized (workspace) {
			workspace.markers.add(marker);
		}
		return marker;
	}

	/**
	 * Only DEPTH_INFINITE reaches below this resource; DEPTH_ONE acts like DEPTH_ZERO here, while
	 * Eclipse also includes direct children.
	 */
	@Override
	public IMarker[] findMarkers(String markerType, boolean includeSubtypes, int depth) {
		List<Marker> found = workspace.findMarkers(this, markerType, includeSubtypes, depth);
		return found.toArray(new IMarker[found.size()]);
	}

	@Override
	public void deleteMarkers(String markerType, boolean includeSubtypes, int depth) {
		synchronized (workspace) {
			workspace.markers.removeAll(workspace.findMarkers(this, markerType, includeSubtypes, depth));
		}
	}

	@Override
	public int findMaxProblemSeverity(String markerType, boolean includeSubtypes, int depth) throws CoreException {
		int max = -1;
		for (IMarker marker : findMarkers(markerType, includeSubtypes, depth)) {
			max = Math.max(max, Workspace.severityOf(marker));
		}
		return max;
	}

	@Override
	public void accept(IResourceVisitor visitor) throws CoreException {
		if (!exists()) {
			throw failure("Resource '" + this + "' does not exist.");
		}
		if (!visitor.visit(this) || type == FILE) {
			return;
		}
		// Lists the disk, sorted by name, rather than the workspace tree, so files added outside
		// Eclipse are visited without a refresh.
		File[] children = getLocation().toFile().listFiles();
		Arrays.sort(children);
		for (File child : children) {
			IPath childPath = path.append(child.getName());
			(child.isDirectory() ? new Resource(workspace, project, childPath, FOLDER)
					: new org.eclipse.core.internal.resources.File(workspace, project, childPath)).accept(visitor);
		}
	}

	@Override
	public boolean contains(ISchedulingRule rule) {
		if (!(rule instanceof Resource)) {
			return false;
		}
		Resource other = (Resource) rule;
		return other.project == project && path.isPrefixOf(other.path);
	}

	@Override
	public boolean isConflicting(ISchedulingRule rule) {
		return contains(rule) || (rule instanceof Resource && ((Resource) rule).contains(this));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Resource && ((Resource) o).project == project && ((Resource) o).path.equals(path)
				&& ((Resource) o).type == type;
	}

	@Override
	public int hashCode() {
		return project.getName().hashCode() * 31 + path.hashCode();
	}

	@Override
	public String toString() {
		return new Path(project.getName()).makeAbsolute().append(path).toString();
	}
}
