/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.project.core): makes a product definition's delegates for one product version. */
package org.eclipse.rtsc.project.core;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IConfigurationBuildMacroSupplierDelegate;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

public interface IVersionedDelegateFactory {

	AConfigurationInitializerDelegate createConfigurationInitializerDelegate(Version toolVersion);

	IConfigurationBuildMacroSupplierDelegate createConfigurationBuildMacroSupplierDelegate(Version toolVersion);
}
