/*
 * Produces the XDC root macros for one fixed tool version given at construction. It looks up the
 * discovered tool for that version and, when found, registers two directory macros that both point
 * to the tool's install location.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class VersionedConfigurationBuildMacroSupplierDelegate implements
		IConfigurationBuildMacroSupplierDelegate {

	/**
	 * Set once by the constructor and used on each getMacros call; the build configuration
	 * argument is not consulted.
	 */
	protected Version toolVersion;

	public VersionedConfigurationBuildMacroSupplierDelegate(Version toolVersion) {
		this.toolVersion = toolVersion;
	}

	public Map<String, IBuildMacro> getMacros(IConfiguration buildConfiguration) {
		Map<String, IBuildMacro> macros = new HashMap<String, IBuildMacro>();
		RTSCProductDescriptor tool = XDCToolDiscoveryManager
				.getTool(toolVersion);
		// Returns an empty map rather than null when the version is not installed, so callers can
		// merge the result without a null check.
		if (tool == null) {
			return macros;
		}

		/*
		 * XDC_CG_ROOT macro
		 */
		CTIConfigurationBuildMacroSupplier.registerDirMacro(macros, ConfigurationBuildMacroSupplierDelegate.XDC_CG_ROOT,
				tool.getLocation());

		/*
		 * XDCROOT macro
		 */
		CTIConfigurationBuildMacroSupplier.registerDirMacro(macros, ConfigurationBuildMacroSupplierDelegate.XDCROOT,
				tool.getLocation());

		return macros;
	}

}
