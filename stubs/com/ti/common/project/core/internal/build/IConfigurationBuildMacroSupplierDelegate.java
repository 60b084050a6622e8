/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's build macros of a configuration. */
package com.ti.common.project.core.internal.build;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;

public interface IConfigurationBuildMacroSupplierDelegate {

	Map<String, IBuildMacro> getMacros(IConfiguration configuration);
}
