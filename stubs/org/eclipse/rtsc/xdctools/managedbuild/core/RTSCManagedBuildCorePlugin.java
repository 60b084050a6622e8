/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): the core plug-in, its product types and its server. */
package org.eclipse.rtsc.xdctools.managedbuild.core;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.initializer.ProjectAttributes;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public final class RTSCManagedBuildCorePlugin {

	private static final RTSCManagedBuildCorePlugin PLUGIN = new RTSCManagedBuildCorePlugin();

	/** Answers what the installed XDCtools know. */
	public static final class RTSCServer {

		private static final Map<String, String> DEFAULT_TARGETS = new HashMap<String, String>();

		static {
			DEFAULT_TARGETS.put("C6000", "ti.targets.elf.C674");
			DEFAULT_TARGETS.put("ARM", "ti.targets.arm.elf.M4F");
			DEFAULT_TARGETS.put("MSP430", "ti.targets.msp430.elf.MSP430X");
			DEFAULT_TARGETS.put("C2000", "ti.targets.C28_float");
		}

		/** The default target of the project's device family; null when that XDCtools or family is unknown. */
		public String getTarget(Version xdcVersion, ProjectAttributes attributes) {
			if (RTSCProductDiscoveryManager.INSTANCE.getProduct(
					PLUGIN.getProductType("com.ti.rtsc.XDCtools"), xdcVersion) == null) {
				return null;
			}
			return DEFAULT_TARGETS.get(attributes.getDeviceFamily());
		}
	}

	private final RTSCServer server = new RTSCServer();

	private RTSCManagedBuildCorePlugin() {
	}

	public static RTSCManagedBuildCorePlugin getDefault() {
		Platform.start();
		return PLUGIN;
	}

	/** Null for an unknown id. */
	public RTSCProductType getProductType(String id) {
		for (RTSCProductType type : RTSCProductDiscoveryManager.INSTANCE.getProductTypes()) {
			if (type.getId().equals(id)) {
				return type;
			}
		}
		return null;
	}

	public RTSCServer getRTSCServer() {
		return server;
	}
}
