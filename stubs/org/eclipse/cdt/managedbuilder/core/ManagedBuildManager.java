/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

import com.ti.common.project.core.internal.legacy.AImplicitLegacyProjectMigrator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public final class ManagedBuildManager {

	/** The host's own tool chain, which every configuration the host makes starts from. */
	public static final String HOST_TOOL_CHAIN_ID = "com.ti.common.project.core.toolChain";

	private static Map<String, Tool> extensionTools;
	private static Map<String, ToolChain> extensionToolChains;
	private static final Map<IProject, ManagedProject> managedProjects = new HashMap<IProject, ManagedProject>();

	private ManagedBuildManager() {
	}

	/** Reads the tool and tool chain definitions of every buildDefinitions extension, once. */
	private static synchronized void loadDefinitions() {
		if (extensionTools != null) {
			return;
		}
		extensionTools = new HashMap<String, Tool>();
		extensionToolChains = new HashMap<String, ToolChain>();
		List<Tool> tools = new ArrayList<Tool>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.cdt.managedbuilder.core.buildDefinitions")) {
			if ("tool".equals(element.getName())) {
				tools.add(Tool.fromDefinition(element));
			} else if ("toolChain".equals(element.getName())) {
				ToolChain toolChain = ToolChain.fromDefinition(element);
				extensionToolChains.put(toolChain.getId(), toolChain);
				for (ITool tool : toolChain.getTools()) {
					tools.add((Tool) tool);
				}
			}
		}
		for (Tool tool : tools) {
			extensionTools.put(tool.getId(), tool);
		}
		for (Tool tool : tools) {
			tool.linkSuperClass(extensionTools);
		}
	}

	public static ITool getExtensionTool(String id) {
		loadDefinitions();
		return extensionTools.get(id);
	}

	/** Stores the value on the holder's own instance of the option and returns that instance. */
	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String value) {
		// In all three setOption forms of this stub the configuration argument is ignored and the
		// value goes straight onto the holder, unlike CDT, which applies the value through the
		// configuration.
		return ((HoldsOptions) holder).setValue(option, value);
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value) {
		return ((HoldsOptions) holder).setValue(option, value);
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, boolean value) {
		return ((HoldsOptions) holder).setValue(option, Boolean.valueOf(value));
	}

	/** Host entry: makes the project a managed build project with one configuration of the host's tool chain. */
	public static synchronized IManagedProject createManagedProject(IProject project, String configurationName) {
		loadDefinitions();
		ManagedProject managedProject = new ManagedProject(project);
		managedProject.createConfiguration(configurationName, extensionToolChains.get(HOST_TOOL_CHAIN_ID));
		managedProjects.put(project, managedProject);
		return managedProject;
	}

	/** The managed project of a project, null for a project the managed build does not know. */
	public static synchronized IManagedProject getManagedProject(IProject project) {
		return managedProjects.get(project);
	}

	/**
	 * Host entry: opens a managed build project. Each option with a value handler is told of the
	 * open, then each registered implicit legacy project migrator is run on the project.
	 */
	public static void openProject(IProject project) throws CoreException {
		for (IConfiguration configuration : getManagedProject(project).getConfigurations()) {
			for (ITool tool : configuration.getTools()) {
				for (IOption option : tool.getOptions()) {
					IManagedOptionValueHandler handler = option.getValueHandler();
					if (handler != null) {
						handler.handleValue(configuration, tool, option, option.getValueHandlerExtraArgument(),
								IManagedOptionValueHandler.EVENT_OPEN);
					}
				}
			}
		}
		for (AImplicitLegacyProjectMigrator migrator : Platform.createExecutableExtensions(
				"com.ti.common.project.core.implicitLegacyProjectMigrators", AImplicitLegacyProjectMigrator.class)) {
			migrator.migrateProject(project);
		}
	}
}
