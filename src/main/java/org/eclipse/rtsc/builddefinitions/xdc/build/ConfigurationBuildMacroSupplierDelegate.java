/*
 * Builds the CDT build macros for a configuration by merging several sources into one ordered map.
 * The base package repository comes first, then macros from the XDC tool descriptor for the
 * configuration's tool version, then each RTSC product's macros, and last those of any referenced
 * RTSC configuration, computed by calling this method again on it. Because later putAll calls
 * replace equal keys, later sources take precedence over earlier ones.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

public class ConfigurationBuildMacroSupplierDelegate implements
		IConfigurationBuildMacroSupplierDelegate {

	public static final String TARGET_CONTENT_BASE = "TARGET_CONTENT_BASE";
	public static final String XDC_CG_ROOT = "XDC_CG_ROOT";
	public static final String XDCROOT = "XDCROOT";

	/**
	 * Create and return a configuration build macros for the specified build
	 * configuration.
	 * 
	 * @param configuration
	 *            configuration to compute macros for
	 * @return configuration build macros
	 */
	public Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
		// Insertion order is kept; an overwritten key keeps its first position but takes the later
		// value.
		Map<String, IBuildMacro> macros = new LinkedHashMap<String, IBuildMacro>();
		// Target repository
		CTIConfigurationBuildMacroSupplier.registerDirMacro(macros, TARGET_CONTENT_BASE,
				CommonCorePlugin.getDefault().getIDEServices()
						.getBasePackageRepository());
		Version toolVersion = XDCManagedBuildCoreUtils
				.getXDCToolVersion(configuration);
		if (toolVersion != null) {
			RTSCProductDescriptor tool = XDCToolDiscoveryManager
					.getTool(toolVersion);
			// A version whose tool is not discovered makes the whole result null, discarding the
			// repository macro already added.
			if (tool == null) {
				return null;
			}
			Map<String, IBuildMacro> toolMacros = tool
					.getConfigurationBuildMacroSupplierDelegate().getMacros(
							configuration);
			if (toolMacros != null) {
				macros.putAll(toolMacros);
			}
		}
		Set<RTSCProductReference> products = XDCManagedBuildCoreUtils.getRTSCProducts(configuration);
		if (products != null) {
			for (RTSCProductReference productRef : products) {
				RTSCProductDescriptor product = productRef.getProduct();
				// Product references that cannot be resolved to a descriptor are skipped rather
				// than failing the whole map.
				if (product == null) {
					continue;
				}
				Map<String, IBuildMacro> productMacros = product.getMacros(configuration);
				if (productMacros != null) {
					macros.putAll(productMacros);
				}
			}
		}
		// Configuration
		IConfiguration referencedConfiguration = XDCManagedBuildCoreUtils
				.findReferencedRTSCConfiguration(configuration);
		if (referencedConfiguration != null) {
			// Recursing on the referenced configuration lets its tool, product and repository
			// macros override this configuration's values for the same names.
			Map<String, IBuildMacro> referencedMacros = getMacros(referencedConfiguration);
			if (referencedMacros != null) {
				macros.putAll(referencedMacros);
			}
		}
		return macros;
	}

}
