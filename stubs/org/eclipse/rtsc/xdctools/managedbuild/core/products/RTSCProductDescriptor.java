/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): an installed RTSC product. */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.runtime.IPath;

public final class RTSCProductDescriptor {

	private final RTSCProductDefinition definition;
	private final Version version;
	private final IPath location;

	RTSCProductDescriptor(RTSCProductDefinition definition, Version version, IPath location) {
		this.definition = definition;
		this.version = version;
		this.location = location;
	}

	public RTSCProductDefinition getDefinition() {
		return definition;
	}

	public Version getVersion() {
		return version;
	}

	public IPath getLocation() {
		return location;
	}

	/** The product's package repository, its packages folder. */
	public IPath[] getPackageRepositories() {
		return new IPath[] { location.append("packages") };
	}

	/** The repositories as the product's macro names them, each in quotes. */
	public String[] getPortablePackageRepositories() {
		return getPortablePackageRepositories(false);
	}

	public String[] getPortablePackageRepositories(boolean unquoted) {
		String repository = "${" + definition.getType().getRepoMacroName() + "}/packages";
		return new String[] { unquoted ? repository : '"' + repository + '"' };
	}

	/** The product's macro, its folder. */
	public Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
		Map<String, IBuildMacro> macros = new LinkedHashMap<String, IBuildMacro>();
		CTIConfigurationBuildMacroSupplier.registerDirMacro(macros, definition.getType().getRepoMacroName(), location);
		return macros;
	}

	/** Null when the product's type registers no definition. */
	public AConfigurationInitializerDelegate getConfigurationInitializerDelegate() {
		return definition.factory == null ? null : definition.factory.createConfigurationInitializerDelegate(version);
	}

	public IConfigurationBuildMacroSupplierDelegate getConfigurationBuildMacroSupplierDelegate() {
		return definition.factory == null ? null
				: definition.factory.createConfigurationBuildMacroSupplierDelegate(version);
	}
}
