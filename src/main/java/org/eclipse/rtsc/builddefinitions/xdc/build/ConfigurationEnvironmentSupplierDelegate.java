/*
 * Supplies build environment variables for configurations that have an XDC tool version. The only
 * variable is XDCTOOLS_JAVA_HOME, set once at class load from the running JVM's java.home
 * property.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.build.IConfigurationEnvironmentSupplierDelegate;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

public class ConfigurationEnvironmentSupplierDelegate implements
		IConfigurationEnvironmentSupplierDelegate {

	public static final String XDCTOOLS_JAVA_HOME = "XDCTOOLS_JAVA_HOME";

	/**
	 * Shared across all calls and built only once, so the value reflects the JVM running the IDE.
	 */
	private static final Map<String, IBuildEnvironmentVariable> STATIC_VARS = new HashMap<String, IBuildEnvironmentVariable>();

	static {
		/*
		 * XDCTOOLS_JAVA_HOME
		 */
		CTIConfigurationEnvironmentSupplier.registerVar(STATIC_VARS, XDCTOOLS_JAVA_HOME,
				System.getProperty("java.home"));
	}

	public Map<String, IBuildEnvironmentVariable> getVariables(
			IConfiguration buildConfiguration) {
		Version toolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(buildConfiguration);
		// Configurations with no XDC tool version get null, meaning no variables from this
		// supplier.
		if (toolVersion == null) {
			return null;
		}
		// A new map per call keeps callers from changing the shared static map.
		Map<String, IBuildEnvironmentVariable> result = new HashMap<String, IBuildEnvironmentVariable>();
		result.putAll(STATIC_VARS);

		return result;
	}

}
