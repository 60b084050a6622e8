/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IWorkspace {

	int AVOID_UPDATE = 0x1;

	void run(IWorkspaceRunnable action, ISchedulingRule rule, int flags, IProgressMonitor monitor)
			throws CoreException;

	IWorkspaceRoot getRoot();

	IResourceRuleFactory getRuleFactory();

	/** Host entry: a description for a new project in the default location. */
	IProjectDescription newProjectDescription(String projectName);
}
