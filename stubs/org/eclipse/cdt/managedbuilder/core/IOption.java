/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {

	int BOOLEAN = 0;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int LIBRARIES = 6;

	IOption getSuperClass();

	/** The holder of this option. */
	IBuildObject getParent();

	boolean isExtensionElement();

	String getCommand();

	/** A String, a Boolean, or a List of String for the list types. */
	Object getValue();

	int getValueType();

	void setValueType(int valueType) throws BuildException;

	IManagedOptionValueHandler getValueHandler();

	String getValueHandlerExtraArgument();
}
