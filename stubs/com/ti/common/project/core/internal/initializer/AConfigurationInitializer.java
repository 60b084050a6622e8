/* Stand-in for the host IDE's common project framework (com.ti.common): the host's driver that runs every registered initializer delegate over a configuration. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.Platform;

public abstract class AConfigurationInitializer {

	/**
	 * Host entry: initializes a new configuration, or one made from a source configuration when
	 * s_configuration is not null. The output type of the arguments is written first.
	 */
	public static void initialize(IConfiguration t_configuration, IConfiguration s_configuration,
			Map<String, Object> args) {
		AConfigurationInitializer initializer = new AConfigurationInitializer() {
		};
		List<AConfigurationInitializerDelegate> delegates = Platform.createExecutableExtensions(
				"com.ti.common.project.core.configurationInitializerDelegates", AConfigurationInitializerDelegate.class);
		if (s_configuration != null) {
			for (AConfigurationInitializerDelegate delegate : delegates) {
				delegate.collectInitializerArguments(s_configuration, args);
			}
		}
		CTIProjectCoreUtils.getConfigurationSettings(t_configuration).set("OUTPUT_TYPE",
				CTIInitializerCommand.getOutputType(args).toString());
		for (AConfigurationInitializerDelegate delegate : delegates) {
			if (!delegate.preInitialize(t_configuration, s_configuration, args, initializer)) {
				return;
			}
		}
		for (AConfigurationInitializerDelegate delegate : delegates) {
			delegate.initializeConfiguration(t_configuration, s_configuration, args, initializer);
		}
		if (s_configuration != null) {
			for (AConfigurationInitializerDelegate delegate : delegates) {
				delegate.copyBuildOptions(t_configuration, s_configuration, args, initializer);
			}
		}
		for (AConfigurationInitializerDelegate delegate : delegates) {
			delegate.initializeBuildOptions(t_configuration, s_configuration, args, initializer);
		}
		for (AConfigurationInitializerDelegate delegate : delegates) {
			delegate.postInitialize(t_configuration, s_configuration, args, initializer);
		}
	}

	/** Copies each option set on the source tool to the target tool's option of the converted id. */
	public void copyBuildOptions(ITool t_tool, ITool s_tool, Map<String, ?> args, AOptionCopierDelegate copier) {
		for (IOption s_option : s_tool.getOptions()) {
			if (s_option.isExtensionElement()) {
				continue;
			}
			String t_id = copier.convertOptionId(CTIProjectCoreUtils.getOptionDefinition(s_option).getId(), t_tool);
			for (IOption t_option : t_tool.getOptions()) {
				if (CTIProjectCoreUtils.getOptionDefinition(t_option).getId().equals(t_id)) {
					try {
						CTIProjectCoreUtils.setBuildOption(t_tool, t_option, s_option.getValue());
					} catch (BuildException e) {
						throw new IllegalStateException(e.getMessage(), e);
					}
				}
			}
		}
	}
}
