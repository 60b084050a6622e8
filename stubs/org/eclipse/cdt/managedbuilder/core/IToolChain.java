/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {

	IConfiguration getParent();

	ITool[] getTools();

	ITool createTool(ITool superClass, String id, String name, boolean isExtensionElement);

	String getTargetToolIds();

	void setTargetToolIds(String targetToolIds);
}
