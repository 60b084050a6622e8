/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {

	ITool getSuperClass();

	/** The tool chain that holds this tool, null for a definition. */
	IBuildObject getParent();

	boolean isExtensionElement();

	void setRebuildState(boolean rebuild);

	boolean needsRebuild();

	IOutputType[] getOutputTypes();
}
