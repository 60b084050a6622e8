/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChain extends HoldsOptions implements IToolChain {

	private final ToolChain superClass;
	private final IConfiguration parent;
	final List<Tool> tools = new ArrayList<Tool>();
	final String errorParsers;
	private String targetToolIds;

	public static ToolChain fromDefinition(IConfigurationElement definition) {
		return new ToolChain(definition);
	}

	/** A tool chain definition read from a buildDefinitions element, with its tools and options. */
	ToolChain(IConfigurationElement definition) {
		super(definition.getAttribute("id"), definition.getAttribute("name"));
		this.superClass = null;
		this.parent = null;
		this.errorParsers = definition.getAttribute("errorParsers");
		for (IConfigurationElement option : definition.getChildren("option")) {
			options.add(new Option(option, this));
		}
		for (IConfigurationElement tool : definition.getChildren("tool")) {
			tools.add(new Tool(tool, this));
		}
	}

	/** The tool chain of a new configuration: an instance of each tool and option of the definition. */
	ToolChain(ToolChain superClass, IConfiguration parent) {
		super(childId(superClass.getId()), superClass.getName());
		this.superClass = superClass;
		this.parent = parent;
		this.errorParsers = superClass.errorParsers;
		for (Tool tool : superClass.tools) {
			createTool(tool, childId(tool.getId()), tool.getName(), false);
		}
		for (IOption option : superClass.getOptions()) {
			setValue(option, option.getValue());
		}
	}

	@Override
	HoldsOptions getSuperHolder() {
		return superClass;
	}

	@Override
	public IConfiguration getParent() {
		return parent;
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[tools.size()]);
	}

	@Override
	public ITool createTool(ITool superClass, String toolId, String toolName, boolean isExtensionElement) {
		Tool tool = new Tool((Tool) superClass, toolId, toolName, this, isExtensionElement);
		tools.add(tool);
		return tool;
	}

	/**
	 * No super-class fallback: ids never set give null here, while CDT's tool chain asks its super
	 * class.
	 */
	@Override
	public String getTargetToolIds() {
		return targetToolIds;
	}

	@Override
	public void setTargetToolIds(String ids) {
		targetToolIds = ids;
	}
}
