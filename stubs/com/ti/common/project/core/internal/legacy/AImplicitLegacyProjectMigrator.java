/* Stand-in for the host IDE's common project framework (com.ti.common): brings a project made by an older plug-in up to date when the host opens it. */
package com.ti.common.project.core.internal.legacy;

import com.ti.common.project.core.internal.model.AManagedBuildProjectModelVisitor;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public abstract class AImplicitLegacyProjectMigrator {

	protected abstract boolean isApplicableTo(IProject project);

	protected abstract AManagedBuildProjectModelVisitor createProjectModelVisitor();

	protected abstract void migrate(IManagedProject mProject) throws CoreException;

	/** Nothing to do for a resource configuration unless a migrator says otherwise. */
	protected boolean migrate(IResourceConfiguration resConfiguration, IManagedProject mProject) throws CoreException {
		return false;
	}

	/** Host entry: migrates a managed project this migrator applies to; false when it does not apply. */
	public boolean migrateProject(IProject project) throws CoreException {
		IManagedProject mProject = CTIProjectCoreUtils.getManagedProject(project);
		if (mProject == null || !isApplicableTo(project)) {
			return false;
		}
		migrate(mProject);
		createProjectModelVisitor().accept(mProject);
		return true;
	}
}
