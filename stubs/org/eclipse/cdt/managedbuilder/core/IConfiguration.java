/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public interface IConfiguration extends IBuildObject {

	IToolChain getToolChain();

	ITool[] getTools();

	IManagedProject getManagedProject();

	IResource getOwner();

	String getErrorParserIds();

	String[] getErrorParserList();

	void setErrorParserIds(String ids);

	String getArtifactName();

	void setArtifactName(String name);

	String getArtifactExtension();

	void setArtifactExtension(String extension);

	IResourceConfiguration[] getResourceConfigurations();

	/** Host entry: per-file settings of this configuration, such as exclusion from the build. */
	IResourceConfiguration createResourceConfiguration(IFile file);
}
