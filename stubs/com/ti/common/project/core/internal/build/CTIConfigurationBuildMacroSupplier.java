/* Stand-in for the host IDE's common project framework (com.ti.common): a configuration's build macros, the host's own and every registered supplier's. */
package com.ti.common.project.core.internal.build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class CTIConfigurationBuildMacroSupplier {

	/** Adds a macro whose value is the folder; nothing for no folder. */
	public static void registerDirMacro(Map<String, IBuildMacro> macros, final String name, IPath dir) {
		if (dir == null) {
			return;
		}
		final String value = dir.toOSString();
		macros.put(name, new IBuildMacro() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getStringValue() {
				return value;
			}

			@Override
			public String toString() {
				return name + '=' + value;
			}
		});
	}

	/** Host entry: CG_TOOL_ROOT from the ide.cgToolRoot setting, then each registered supplier's macros. */
	public static Map<String, IBuildMacro> getMacros(IConfiguration configuration) {
		Map<String, IBuildMacro> macros = new LinkedHashMap<String, IBuildMacro>();
		String cgToolRoot = System.getProperty("ide.cgToolRoot");
		registerDirMacro(macros, "CG_TOOL_ROOT", cgToolRoot == null ? null : new Path(cgToolRoot));
		for (IConfigurationBuildMacroSupplierDelegate delegate : Platform.createExecutableExtensions(
				"com.ti.common.project.core.buildMacroSupplierDelegates",
				IConfigurationBuildMacroSupplierDelegate.class)) {
			Map<String, IBuildMacro> supplied = delegate.getMacros(configuration);
			if (supplied != null) {
				macros.putAll(supplied);
			}
		}
		return macros;
	}
}
