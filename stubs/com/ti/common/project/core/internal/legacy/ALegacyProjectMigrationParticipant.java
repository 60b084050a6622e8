/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part in converting a project of a legacy format. */
package com.ti.common.project.core.internal.legacy;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;

public abstract class ALegacyProjectMigrationParticipant {

	/** The name of the tool whose legacy settings this participant takes on. */
	public abstract String getToolName();

	public abstract void processConfigurationSettings(IConfiguration configuration);

	/** Host entry: each registered participant processes each configuration that has its tool. */
	public static void convertLegacyProject(IProject project) {
		for (ALegacyProjectMigrationParticipant participant : Platform.createExecutableExtensions(
				"com.ti.common.project.core.legacyProjectMigrationParticipants",
				ALegacyProjectMigrationParticipant.class)) {
			for (IConfiguration configuration : CTIProjectCoreUtils.getManagedProject(project).getConfigurations()) {
				for (ITool tool : configuration.getTools()) {
					if (tool.getName().equals(participant.getToolName())) {
						participant.processConfigurationSettings(configuration);
						break;
					}
				}
			}
		}
	}
}
