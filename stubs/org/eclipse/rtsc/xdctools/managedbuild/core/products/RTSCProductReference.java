/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): a product a configuration asks for, by type and version. */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;

public final class RTSCProductReference {

	private final String typeId;
	private final Version version;

	public RTSCProductReference(String typeId, Version version) {
		this.typeId = typeId;
		this.version = version;
	}

	public RTSCProductReference(RTSCProductDescriptor product) {
		this(product.getDefinition().getType().getId(), product.getVersion());
	}

	public String getTypeId() {
		return typeId;
	}

	public Version getVersion() {
		return version;
	}

	/** The installed product equivalent to the reference, exact first; null when none is. */
	public RTSCProductDescriptor getProduct() {
		RTSCProductType type = RTSCManagedBuildCorePlugin.getDefault().getProductType(typeId);
		return type == null ? null : RTSCProductDiscoveryManager.INSTANCE.getProduct(type, version);
	}

	/** Null unless no equivalent product is installed. */
	public String getError() {
		if (getProduct() != null) {
			return null;
		}
		return "Product '" + typeId + "' v" + version + " is not currently installed.";
	}

	/** Null unless only a different, equivalent version is installed. */
	public String getWarning() {
		RTSCProductDescriptor product = getProduct();
		if (product == null || product.getVersion().equals(version)) {
			return null;
		}
		return "Product '" + typeId + "' v" + version + " is not currently installed; v" + product.getVersion()
				+ " is used in its place.";
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RTSCProductReference && ((RTSCProductReference) o).typeId.equals(typeId)
				&& java.util.Objects.equals(((RTSCProductReference) o).version, version);
	}

	@Override
	public int hashCode() {
		return typeId.hashCode() * 31 + java.util.Objects.hashCode(version);
	}

	@Override
	public String toString() {
		return typeId + ':' + version;
	}
}
