/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * Holds one configuration in memory. The per-file settings that createResourceConfiguration makes
 * carry only an exclusion flag and hold no tools of their own, unlike the resource configurations
 * of CDT, which hold their own tools.
 */
public class Configuration implements IConfiguration {

	private final String id;
	private final String name;
	private final ManagedProject managedProject;
	private final ToolChain toolChain;
	private String errorParserIds;
	private String artifactName;
	private String artifactExtension;
	private final List<IResourceConfiguration> resourceConfigurations = new ArrayList<IResourceConfiguration>();

	/** The names of the projects whose active configurations this one depends on. */
	public final Set<String> dependencies = new LinkedHashSet<String>();

	Configuration(ManagedProject managedProject, String name, ToolChain toolChainDefinition) {
		this.id = HoldsOptions.childId(toolChainDefinition.getId() + ".configuration");
		this.name = name;
		this.managedProject = managedProject;
		this.toolChain = new ToolChain(toolChainDefinition, this);
		this.errorParserIds = toolChainDefinition.errorParsers;
		this.artifactName = managedProject.getOwner().getName();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	@Override
	public IManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public IResource getOwner() {
		return managedProject.getOwner();
	}

	@Override
	public String getErrorParserIds() {
		return errorParserIds;
	}

	@Override
	public String[] getErrorParserList() {
		return errorParserIds == null || errorParserIds.isEmpty() ? new String[0] : errorParserIds.split(";");
	}

	@Override
	public void setErrorParserIds(String ids) {
		errorParserIds = ids;
	}

	@Override
	public String getArtifactName() {
		return artifactName;
	}

	@Override
	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	@Override
	public String getArtifactExtension() {
		return artifactExtension;
	}

	@Override
	public void setArtifactExtension(String extension) {
		artifactExtension = extension;
	}

	@Override
	public IResourceConfiguration[] getResourceConfigurations() {
		return resourceConfigurations.toArray(new IResourceConfiguration[resourceConfigurations.size()]);
	}

	@Override
	public IResourceConfiguration createResourceConfiguration(final IFile file) {
		IResourceConfiguration resourceConfiguration = new IResourceConfiguration() {
			private boolean excluded;

			@Override
			public String getId() {
				return id + '.' + file.getProjectRelativePath();
			}

			@Override
			public String getName() {
				return file.getName();
			}

			@Override
			public IConfiguration getParent() {
				return Configuration.this;
			}

			@Override
			public String getResourcePath() {
				return file.getProjectRelativePath().toString();
			}

			@Override
			public boolean isExcluded() {
				return excluded;
			}

			@Override
			public void setExclude(boolean exclude) {
				excluded = exclude;
			}
		};
		resourceConfigurations.add(resourceConfiguration);
		return resourceConfiguration;
	}
}
