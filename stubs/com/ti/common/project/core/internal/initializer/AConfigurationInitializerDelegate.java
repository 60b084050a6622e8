/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part in initializing a configuration; every phase does nothing by default. */
package com.ti.common.project.core.internal.initializer;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public abstract class AConfigurationInitializerDelegate {

	public void collectInitializerArguments(IConfiguration s_configuration, Map<String, Object> out_args) {
	}

	/** False stops the initialization. */
	public boolean preInitialize(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, Object> args, AConfigurationInitializer initializer) {
		return true;
	}

	public void initializeConfiguration(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, ?> args, AConfigurationInitializer initializer) {
	}

	public void copyBuildOptions(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, ?> args, AConfigurationInitializer initializer) {
	}

	public void initializeBuildOptions(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, ?> args, AConfigurationInitializer initializer) {
	}

	public void postInitialize(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, ?> args, AConfigurationInitializer initializer) {
	}
}
