/* Stand-in for the host IDE's common project framework (com.ti.common): the helpers that plug-ins build on. */
package com.ti.common.project.core.util;

import com.ti.common.project.core.OutputType;
import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.internal.settings.AConfigurationSettings.ConfigurationReference;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class CTIProjectCoreUtils {

	/** Base tools of the host's tool chain, and the tag of its settings option. */
	public static final String COMPILER_TOOL_ID = "com.ti.common.project.core.compilerTool";
	public static final String LINKER_TOOL_ID = "com.ti.common.project.core.linkerTool";
	public static final String SETTINGS_OPTION_TAG = "SETTINGS";

	private static final Pattern MACRO_REF = Pattern.compile("\\$\\{([^}:]+)\\}");

	protected CTIProjectCoreUtils() {
	}

	public static IManagedProject getManagedProject(IProject project) {
		return ManagedBuildManager.getManagedProject(project);
	}

	public static boolean isManagedBuildProject(IProject project) {
		return getManagedProject(project) != null;
	}

	/** The project's active configuration, its first one; null for a project that is not managed. */
	public static IConfiguration getActiveBuildConfiguration(IProject project) {
		IManagedProject managedProject = getManagedProject(project);
		if (managedProject == null || managedProject.getConfigurations().length == 0) {
			return null;
		}
		return managedProject.getConfigurations()[0];
	}

	public static IConfiguration getConfiguration(ITool tool) {
		return ((IToolChain) tool.getParent()).getParent();
	}

	public static AConfigurationSettings getConfigurationSettings(final IConfiguration configuration) {
		final IOption option = getOptionByTag(configuration.getToolChain(), SETTINGS_OPTION_TAG);
		if (option == null || option.isExtensionElement()) {
			return null;
		}
		return new AConfigurationSettings(configuration) {
			@Override
			public IOption getSettingsOption() {
				return option;
			}
		};
	}

	/** The configuration's OUTPUT_TYPE setting; an executable when unset. */
	public static OutputTypeReference getOutputType(IConfiguration configuration) {
		AConfigurationSettings settings = getConfigurationSettings(configuration);
		String value = settings == null ? null : settings.get("OUTPUT_TYPE");
		return value == null ? OutputType.EXECUTABLE.createReference() : OutputTypeReference.parse(value);
	}

	/** The projects the configuration depends on, in the order they were added, each by its active configuration. */
	public static Map<IProject, ConfigurationReference> getDependencies(IConfiguration configuration) {
		Map<IProject, ConfigurationReference> dependencies = new LinkedHashMap<IProject, ConfigurationReference>();
		for (String name : ((Configuration) configuration).dependencies) {
			dependencies.put(ResourcesPlugin.getWorkspace().getRoot().getProject(name), ConfigurationReference.ACTIVE);
		}
		return dependencies;
	}

	/** Makes every configuration of the project depend on the other project's active configuration. */
	public static void setDependency(IProject project, IProject dependency) throws CoreException {
		for (IConfiguration configuration : getManagedProject(project).getConfigurations()) {
			((Configuration) configuration).dependencies.add(dependency.getName());
		}
		IProjectDescription description = project.getDescription();
		List<IProject> referenced = new ArrayList<IProject>(Arrays.asList(description.getReferencedProjects()));
		if (!referenced.contains(dependency)) {
			referenced.add(dependency);
			description.setReferencedProjects(referenced.toArray(new IProject[referenced.size()]));
			project.setDescription(description, null);
		}
	}

	/** Removes one pair of surrounding double quotes. */
	public static String unquote(String value) {
		if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
			return value.substring(1, value.length() - 1);
		}
		return value;
	}

	private static boolean hasBaseId(ITool tool, String baseId) {
		for (ITool t = tool; t != null; t = t.getSuperClass()) {
			if (t.getId().equals(baseId)) {
				return true;
			}
		}
		return false;
	}

	public static ITool getFirstToolBySuperClassId(ITool[] tools, String superClassId) {
		for (ITool tool : tools) {
			if (hasBaseId(tool, superClassId)) {
				return tool;
			}
		}
		return null;
	}

	public static ITool[] getToolsByBaseId(IToolChain toolChain, String baseId) {
		List<ITool> tools = new ArrayList<ITool>();
		for (ITool tool : toolChain.getTools()) {
			if (hasBaseId(tool, baseId)) {
				tools.add(tool);
			}
		}
		return tools.toArray(new ITool[tools.size()]);
	}

	/** The definition an option instance was made from, the option itself for a definition. */
	public static IOption getOptionDefinition(IOption option) {
		while (!option.isExtensionElement() && option.getSuperClass() != null) {
			option = option.getSuperClass();
		}
		return option;
	}

	/** The option whose definition id ends in ".TAG". */
	public static IOption getOptionByTag(IHoldsOptions holder, String tag) {
		for (IOption option : holder.getOptions()) {
			if (getOptionDefinition(option).getId().endsWith('.' + tag)) {
				return option;
			}
		}
		return null;
	}

	public static String generateChildId(IBuildObject base) {
		return HoldsOptions.childId(base.getId());
	}

	public static String createMacroRef(String name) {
		return createMacroRef(name, false);
	}

	public static String createMacroRef(String name, boolean quoted) {
		return quote("${" + name + '}', quoted);
	}

	public static String createMacroRef(String name, String path, boolean quoted) {
		return quote("${" + name + "}/" + path, quoted);
	}

	private static String quote(String value, boolean quoted) {
		return quoted ? '"' + value + '"' : value;
	}

	/** The value as the build uses it: each known ${NAME} resolved, surrounding quotes removed. */
	public static String expandMacros(String value, IOption option, ITool tool) {
		if (value == null) {
			return null;
		}
		Map<String, IBuildMacro> macros = CTIConfigurationBuildMacroSupplier.getMacros(getConfiguration(tool));
		StringBuffer sb = new StringBuffer();
		Matcher matcher = MACRO_REF.matcher(value);
		while (matcher.find()) {
			IBuildMacro macro = macros.get(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(
					macro == null ? matcher.group() : macro.getStringValue()));
		}
		return unquote(matcher.appendTail(sb).toString());
	}

	public static List<String> expandMacros(List<String> values, IOption option, ITool tool) {
		List<String> expanded = new ArrayList<String>();
		for (String value : values) {
			expanded.add(expandMacros(value, option, tool));
		}
		return expanded;
	}

	/** Sets a String, Boolean, String[] or List value on the tool's instance of the option. */
	public static IOption setBuildOption(ITool tool, IOption option, Object value) throws BuildException {
		IConfiguration configuration = getConfiguration(tool);
		if (value instanceof List) {
			value = ((List<?>) value).toArray(new String[0]);
		}
		if (value instanceof String[]) {
			return ManagedBuildManager.setOption(configuration, tool, option, (String[]) value);
		} else if (value instanceof String) {
			return ManagedBuildManager.setOption(configuration, tool, option, (String) value);
		} else if (value instanceof Boolean) {
			return ManagedBuildManager.setOption(configuration, tool, option, (Boolean) value);
		}
		throw new BuildException("Option '" + option.getId() + "' cannot take the value '" + value + "'.");
	}

	public static ITool[] getCompilerTools(IToolChain toolChain) {
		return getToolsByBaseId(toolChain, COMPILER_TOOL_ID);
	}

	public static IOption getCompilerOptionsFileOption(ITool compilerTool) {
		return getOptionByTag(compilerTool, "CMD_FILE");
	}

	public static IOption getCompilerIncludePathOption(ITool compilerTool) {
		return getOptionByTag(compilerTool, "INCLUDE_PATH");
	}

	public static ITool getLinkerTool(IToolChain toolChain) {
		ITool[] linkers = getToolsByBaseId(toolChain, LINKER_TOOL_ID);
		return linkers.length == 0 ? null : linkers[0];
	}

	public static IOption getLinkerLibraryOption(ITool linkerTool) {
		return getOptionByTag(linkerTool, "LIBRARY");
	}

	/** False for hidden resources and for what lies in a configuration's output folder. */
	public static boolean isBuildableResource(IResource resource) {
		if (resource.getName().startsWith(".")) {
			return false;
		}
		IPath path = resource.getProjectRelativePath();
		IManagedProject managedProject = getManagedProject(resource.getProject());
		if (managedProject != null && path.segmentCount() > 0) {
			for (IConfiguration configuration : managedProject.getConfigurations()) {
				if (configuration.getName().equals(path.segment(0))) {
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isBuildableFile(IFile file) {
		return isBuildableResource(file);
	}

	public static boolean isExcludedFromBuild(IResource resource, IConfiguration configuration) {
		for (IResourceConfiguration resourceConfiguration : configuration.getResourceConfigurations()) {
			if (resourceConfiguration.isExcluded()
					&& resourceConfiguration.getResourcePath().equals(resource.getProjectRelativePath().toString())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(URI uri) {
		return uri == null || uri.toString().isEmpty();
	}
}
