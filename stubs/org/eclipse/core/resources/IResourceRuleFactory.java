/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IResourceRuleFactory {

	ISchedulingRule modifyRule(IResource resource);
}
