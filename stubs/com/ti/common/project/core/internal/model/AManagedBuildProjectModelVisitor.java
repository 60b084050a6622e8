/* Stand-in for the host IDE's common project framework (com.ti.common): visits a managed project's configurations and their resource configurations. */
package com.ti.common.project.core.internal.model;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.core.runtime.CoreException;

public abstract class AManagedBuildProjectModelVisitor {

	/** True when the visit changed the configuration. */
	protected abstract boolean visit(IConfiguration configuration, IManagedProject project) throws CoreException;

	protected abstract boolean visit(IResourceConfiguration resConfiguration, IManagedProject project)
			throws CoreException;

	protected void handleConfigurationChanged(IConfiguration configuration) throws CoreException {
	}

	/** Visits each configuration, then its resource configurations; a changed one is handed on. */
	public void accept(IManagedProject project) throws CoreException {
		for (IConfiguration configuration : project.getConfigurations()) {
			boolean changed = visit(configuration, project);
			for (IResourceConfiguration resConfiguration : configuration.getResourceConfigurations()) {
				changed |= visit(resConfiguration, project);
			}
			if (changed) {
				handleConfigurationChanged(configuration);
			}
		}
	}
}
