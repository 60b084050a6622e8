/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceConfiguration extends IBuildObject {

	IConfiguration getParent();

	/** Project-relative path of the file. */
	String getResourcePath();

	boolean isExcluded();

	void setExclude(boolean excluded);
}
