/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IResource extends ISchedulingRule {

	int FILE = 0x1;
	int FOLDER = 0x2;
	int PROJECT = 0x4;

	int DEPTH_INFINITE = 2;

	int AVOID_NATURE_CONFIG = 0x40;

	boolean exists();

	int getType();

	String getName();

	IProject getProject();

	IPath getLocation();

	IPath getProjectRelativePath();

	IMarker createMarker(String type) throws CoreException;

	/** Host entry: the markers of a type on this resource and, at depth infinite, below it. */
	IMarker[] findMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	/** Host entry: removes the markers that findMarkers would return. */
	void deleteMarkers(String type, boolean includeSubtypes, int depth) throws CoreException;

	int findMaxProblemSeverity(String type, boolean includeSubtypes, int depth) throws CoreException;

	void accept(IResourceVisitor visitor) throws CoreException;
}
