/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Keeps an option definition or an instance of one in memory; an instance takes its name, command,
 * value type and handler from its super class.
 */
public class Option implements IOption {

	private final String id;
	private final Option superClass;
	private final IBuildObject parent;
	private final IConfigurationElement definition;
	private int valueType = -1;
	private Object value;
	private IManagedOptionValueHandler valueHandler;

	/** An option definition read from a buildDefinitions element. */
	Option(IConfigurationElement definition, IBuildObject parent) {
		this.id = definition.getAttribute("id");
		this.superClass = null;
		this.parent = parent;
		this.definition = definition;
		// Only the value types boolean, string, stringList, includePath and libs are read here.
		// Other types, such as enumerated, are not parsed as CDT parses them, and their default is
		// kept as a plain string.
		this.valueType = Arrays.asList("boolean", "", "string", "stringList", "includePath", "", "libs")
				.indexOf(definition.getAttribute("valueType"));
		if (isList()) {
			List<String> defaults = new ArrayList<String>();
			for (IConfigurationElement listValue : definition.getChildren("listOptionValue")) {
				defaults.add(listValue.getAttribute("value"));
			}
			value = defaults;
		} else if (valueType == BOOLEAN) {
			value = Boolean.valueOf(definition.getAttribute("defaultValue"));
		} else {
			value = definition.getAttribute("defaultValue") != null ? definition.getAttribute("defaultValue") : "";
		}
	}

	/** An instance of another option, held by a configuration's tool or tool chain. */
	Option(Option superClass, String id, IBuildObject parent) {
		this.id = id;
		this.superClass = superClass;
		this.parent = parent;
		this.definition = null;
	}

	private boolean isList() {
		return valueType == STRING_LIST || valueType == INCLUDE_PATH || valueType == LIBRARIES;
	}

	void setValue(Object newValue) {
		if (newValue instanceof String[]) {
			newValue = new ArrayList<String>(Arrays.asList((String[]) newValue));
		} else if (newValue instanceof List) {
			newValue = new ArrayList<Object>((List<?>) newValue);
		}
		if (newValue instanceof String && superClass != null && superClass.isList()) {
			newValue = new ArrayList<String>(Collections.singletonList((String) newValue));
		}
		value = newValue;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return superClass != null ? superClass.getName() : definition.getAttribute("name");
	}

	@Override
	public IOption getSuperClass() {
		return superClass;
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public boolean isExtensionElement() {
		return definition != null;
	}

	@Override
	public String getCommand() {
		return superClass != null ? superClass.getCommand() : definition.getAttribute("command");
	}

	@Override
	public Object getValue() {
		return value != null || superClass == null ? value : superClass.getValue();
	}

	@Override
	public int getValueType() {
		return valueType >= 0 || superClass == null ? valueType : superClass.getValueType();
	}

	@Override
	public void setValueType(int type) throws BuildException {
		if (isExtensionElement()) {
			throw new BuildException("The option definition '" + id + "' cannot be changed.");
		}
		valueType = type;
	}

	/**
	 * With no handler declared this gives null, unlike CDT, which returns its default value
	 * handler.
	 */
	@Override
	public synchronized IManagedOptionValueHandler getValueHandler() {
		if (superClass != null) {
			return superClass.getValueHandler();
		}
		if (valueHandler == null && definition.getAttribute("valueHandler") != null) {
			valueHandler = (IManagedOptionValueHandler) Platform.createExecutableExtension(definition, "valueHandler");
		}
		return valueHandler;
	}

	@Override
	public String getValueHandlerExtraArgument() {
		return superClass != null ? superClass.getValueHandlerExtraArgument()
				: definition.getAttribute("valueHandlerExtraArgument");
	}
}
