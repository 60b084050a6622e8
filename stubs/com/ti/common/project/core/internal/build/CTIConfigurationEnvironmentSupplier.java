/* Stand-in for the host IDE's common project framework (com.ti.common): a configuration's build environment from every registered supplier. */
package com.ti.common.project.core.internal.build;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.core.runtime.Platform;

public class CTIConfigurationEnvironmentSupplier {

	public static void registerVar(Map<String, IBuildEnvironmentVariable> variables, final String name,
			final String value) {
		variables.put(name, new IBuildEnvironmentVariable() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public String getValue() {
				return value;
			}

			@Override
			public String toString() {
				return name + '=' + value;
			}
		});
	}

	/** Host entry: the variables of every registered supplier. */
	public static Map<String, IBuildEnvironmentVariable> getVariables(IConfiguration configuration) {
		Map<String, IBuildEnvironmentVariable> variables = new LinkedHashMap<String, IBuildEnvironmentVariable>();
		for (IConfigurationEnvironmentSupplierDelegate delegate : Platform.createExecutableExtensions(
				"com.ti.common.project.core.environmentSupplierDelegates",
				IConfigurationEnvironmentSupplierDelegate.class)) {
			Map<String, IBuildEnvironmentVariable> supplied = delegate.getVariables(configuration);
			if (supplied != null) {
				variables.putAll(supplied);
			}
		}
		return variables;
	}
}
