/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): a registered build definition of a product type. */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import org.eclipse.rtsc.project.core.IVersionedDelegateFactory;

public final class RTSCProductDefinition {

	private final RTSCProductType type;
	private final Version version;
	final IVersionedDelegateFactory factory;

	/** Version and factory are null for a type that has no registered definition. */
	RTSCProductDefinition(RTSCProductType type, Version version, IVersionedDelegateFactory factory) {
		this.type = type;
		this.version = version;
		this.factory = factory;
	}

	public RTSCProductType getType() {
		return type;
	}

	public Version getVersion() {
		return version;
	}
}
