/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class Tool extends HoldsOptions implements ITool {

	private Tool superClass;
	final String superClassId;
	private final IBuildObject parent;
	private final boolean extensionElement;
	private final List<IOutputType> outputTypes = new ArrayList<IOutputType>();
	private boolean rebuild;

	public static Tool fromDefinition(IConfigurationElement definition) {
		return new Tool(definition, null);
	}

	/** A tool definition read from a buildDefinitions element; its super class is linked later. */
	Tool(IConfigurationElement definition, IBuildObject parent) {
		super(definition.getAttribute("id"), definition.getAttribute("name"));
		this.superClassId = definition.getAttribute("superClass");
		this.parent = parent;
		this.extensionElement = true;
		for (IConfigurationElement option : definition.getChildren("option")) {
			options.add(new Option(option, this));
		}
		for (final IConfigurationElement outputType : definition.getChildren("outputType")) {
			outputTypes.add(new IOutputType() {
				private IManagedOutputNameProvider nameProvider;

				@Override
				public String getId() {
					return outputType.getAttribute("id");
				}

				@Override
				public String getName() {
					return outputType.getAttribute("name");
				}

				@Override
				public synchronized IManagedOutputNameProvider getNameProvider() {
					if (nameProvider == null && outputType.getAttribute("nameProvider") != null) {
						nameProvider = (IManagedOutputNameProvider) Platform.createExecutableExtension(outputType,
								"nameProvider");
					}
					return nameProvider;
				}
			});
		}
	}

	/** A tool of a configuration's tool chain, made from another tool. */
	Tool(Tool superClass, String id, String name, IBuildObject parent, boolean extensionElement) {
		super(id, name);
		this.superClass = superClass;
		this.superClassId = superClass.getId();
		this.parent = parent;
		this.extensionElement = extensionElement;
	}

	public void linkSuperClass(Map<String, Tool> definitions) {
		superClass = definitions.get(superClassId);
	}

	@Override
	HoldsOptions getSuperHolder() {
		return superClass;
	}

	@Override
	public ITool getSuperClass() {
		return superClass;
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public boolean isExtensionElement() {
		return extensionElement;
	}

	@Override
	public void setRebuildState(boolean rebuild) {
		this.rebuild = rebuild;
	}

	@Override
	public boolean needsRebuild() {
		return rebuild;
	}

	@Override
	public IOutputType[] getOutputTypes() {
		if (outputTypes.isEmpty() && superClass != null) {
			return superClass.getOutputTypes();
		}
		return outputTypes.toArray(new IOutputType[outputTypes.size()]);
	}
}
