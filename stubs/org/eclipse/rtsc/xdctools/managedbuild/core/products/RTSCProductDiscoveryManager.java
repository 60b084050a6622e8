/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): finds the products installed under rtsc.discoveryPath. */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.project.core.IVersionedDelegateFactory;

public final class RTSCProductDiscoveryManager {

	public static final RTSCProductDiscoveryManager INSTANCE = new RTSCProductDiscoveryManager();

	private RTSCProductDiscoveryManager() {
	}

	/** The registered definitions of a type, highest version first. */
	private List<RTSCProductDefinition> getDefinitions(RTSCProductType type) {
		List<RTSCProductDefinition> definitions = new ArrayList<RTSCProductDefinition>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.rtsc.xdctools.managedbuild.core.productDefinitions")) {
			if (type.getId().equals(element.getAttribute("productType"))) {
				definitions.add(new RTSCProductDefinition(type, Version.parse(element.getAttribute("version")),
						(IVersionedDelegateFactory) Platform.createExecutableExtension(element, "delegateFactory")));
			}
		}
		definitions.sort((a, b) -> b.getVersion().compareTo(a.getVersion()));
		return definitions;
	}

	/** The installed products of a type, folders named like bios_6_40_01_15, highest version first. */
	public Set<RTSCProductDescriptor> getProducts(RTSCProductType type) {
		List<RTSCProductDescriptor> products = new ArrayList<RTSCProductDescriptor>();
		String discoveryPath = System.getProperty("rtsc.discoveryPath");
		File[] folders = discoveryPath == null ? null : new File(discoveryPath).listFiles(File::isDirectory);
		if (type.installPrefix != null && folders != null) {
			List<RTSCProductDefinition> definitions = getDefinitions(type);
			for (File folder : folders) {
				String name = folder.getName();
				Version version = name.startsWith(type.installPrefix + '_')
						? Version.parse(name.substring(type.installPrefix.length() + 1).replace('_', '.'))
						: null;
				if (version != null) {
					RTSCProductDefinition definition = new RTSCProductDefinition(type, null, null);
					for (RTSCProductDefinition candidate : definitions) {
						if (definition.getVersion() == null && !version.isOlderThan(candidate.getVersion())) {
							definition = candidate;
						}
					}
					products.add(new RTSCProductDescriptor(definition, version, new Path(folder.getAbsolutePath())));
				}
			}
		}
		products.sort((a, b) -> b.getVersion().compareTo(a.getVersion()));
		return new LinkedHashSet<RTSCProductDescriptor>(products);
	}

	/** The installed versions of a type, lowest first. */
	public List<Version> getProductVersions2(RTSCProductType type) {
		List<Version> versions = new ArrayList<Version>();
		for (RTSCProductDescriptor product : getProducts(type)) {
			versions.add(0, product.getVersion());
		}
		return versions;
	}

	/** The highest installed version, the Version.ZERO constant when none is installed. */
	public Version getHighestAvailableVersion(RTSCProductType type) {
		List<Version> versions = getProductVersions2(type);
		return versions.isEmpty() ? Version.ZERO : versions.get(versions.size() - 1);
	}

	/** The installed product of that version, else the highest equivalent one; null when none is. */
	public RTSCProductDescriptor getProduct(RTSCProductType type, Version version) {
		if (version == null) {
			return null;
		}
		RTSCProductDescriptor equivalent = null;
		for (RTSCProductDescriptor product : getProducts(type)) {
			if (product.getVersion().equals(version)) {
				return product;
			}
			if (equivalent == null && product.getVersion().isEquivalentTo(version)) {
				equivalent = product;
			}
		}
		return equivalent;
	}

	/**
	 * The highest installed version equivalent to the given one, else the highest of the same major
	 * version at or below it; null when none is.
	 */
	public Version findSupportedToolVersion(RTSCProductType type, Version version) {
		if (version == null) {
			return null;
		}
		Version supported = null;
		for (RTSCProductDescriptor product : getProducts(type)) {
			if (product.getVersion().isEquivalentTo(version)) {
				return product.getVersion();
			}
			if (supported == null && product.getVersion().isCompatibleWith(version)
					&& !version.isOlderThan(product.getVersion())) {
				supported = product.getVersion();
			}
		}
		return supported;
	}

	/** The highest registered definition version at or below the given version; null when none is. */
	public Version getProductDefinitionVersion(RTSCProductType type, Version version) {
		for (RTSCProductDefinition definition : getDefinitions(type)) {
			if (version != null && !version.isOlderThan(definition.getVersion())) {
				return definition.getVersion();
			}
		}
		return null;
	}

	public List<RTSCProductType> getProductTypes() {
		return Collections.unmodifiableList(RTSCProductType.TYPES);
	}

	/** The types whose products add package repositories; XDCtools itself only when asked for. */
	public List<RTSCProductType> getPackageContributingProductTypes(boolean includeXDCtools) {
		List<RTSCProductType> types = new ArrayList<RTSCProductType>();
		for (RTSCProductType type : RTSCProductType.TYPES) {
			if (type.packageContributing && (includeXDCtools || !type.getId().equals("com.ti.rtsc.XDCtools"))) {
				types.add(type);
			}
		}
		return types;
	}
}
