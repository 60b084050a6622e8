/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part in the build of a project. */
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public interface IBuildDelegate {

	IStatus preBuildValidate(IProject project, IConfiguration configuration) throws CoreException;

	void preBuildHook(IProject project, IConfiguration configuration) throws CoreException;

	void postBuildHook(IProject project, IConfiguration configuration) throws CoreException;
}
