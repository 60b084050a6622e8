/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's build environment of a configuration. */
package com.ti.common.project.core.internal.build;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;

public interface IConfigurationEnvironmentSupplierDelegate {

	Map<String, IBuildEnvironmentVariable> getVariables(IConfiguration configuration);
}
