/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ManagedProject implements IManagedProject {

	private final IProject owner;
	private final List<IConfiguration> configurations = new ArrayList<IConfiguration>();

	public ManagedProject(IProject owner) {
		this.owner = owner;
	}

	/** Adds a configuration with an instance of the tool chain definition; the first one is the active one. */
	public IConfiguration createConfiguration(String name, ToolChain toolChainDefinition) {
		IConfiguration configuration = new Configuration(this, name, toolChainDefinition);
		configurations.add(configuration);
		return configuration;
	}

	@Override
	public String getId() {
		return owner.getName() + ".managedProject";
	}

	@Override
	public String getName() {
		return owner.getName();
	}

	@Override
	public IResource getOwner() {
		return owner;
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}
}
