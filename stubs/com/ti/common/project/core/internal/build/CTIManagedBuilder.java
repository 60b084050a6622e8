/* Stand-in for the host IDE's common project framework (com.ti.common): the build of a project's active configuration. */
package com.ti.common.project.core.internal.build;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class CTIManagedBuilder {

	public static final String PROBLEM_MARKER = "com.ti.common.project.core.problemmarker";

	private CTIManagedBuilder() {
	}

	/**
	 * Host entry: clears the project's problem markers and has every registered build delegate
	 * validate it; the first error stops the build and is returned, else the hooks run and OK is.
	 */
	public static IStatus build(IProject project) throws CoreException {
		IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
		project.deleteMarkers(PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
		List<IBuildDelegate> delegates = Platform.createExecutableExtensions(
				"com.ti.common.project.core.buildDelegates", IBuildDelegate.class);
		for (IBuildDelegate delegate : delegates) {
			IStatus status = delegate.preBuildValidate(project, configuration);
			if (status.getSeverity() == IStatus.ERROR) {
				return status;
			}
		}
		for (IBuildDelegate delegate : delegates) {
			delegate.preBuildHook(project, configuration);
		}
		for (IBuildDelegate delegate : delegates) {
			delegate.postBuildHook(project, configuration);
		}
		return Status.OK_STATUS;
	}
}
