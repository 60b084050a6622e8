/*
 * Supplies the XDC-specific delegates for a given tool version, handing a new initializer delegate
 * or a new build-macro supplier delegate to whoever needs version-bound behaviour.
 */
package org.eclipse.rtsc.builddefinitions.xdc;

import com.ti.common.project.core.Version;

import org.eclipse.rtsc.builddefinitions.xdc.build.VersionedConfigurationBuildMacroSupplierDelegate;
import org.eclipse.rtsc.builddefinitions.xdc.initializer.VersionedConfigurationInitializerDelegate;
import org.eclipse.rtsc.project.core.IVersionedDelegateFactory;

public final class VersionedDelegateFactory implements IVersionedDelegateFactory {

	@Override
	public VersionedConfigurationInitializerDelegate createConfigurationInitializerDelegate(Version toolVersion) {
		return new VersionedConfigurationInitializerDelegate(toolVersion);
	}

	/**
	 * Each call returns a fresh delegate bound to the given version; no instance is cached or
	 * shared.
	 */
	@Override
	public VersionedConfigurationBuildMacroSupplierDelegate createConfigurationBuildMacroSupplierDelegate(Version toolVersion) {
		return new VersionedConfigurationBuildMacroSupplierDelegate(toolVersion);
	}

}
