/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.project.core): the user's RTSC preferences. */
package org.eclipse.rtsc.project.core;

import com.ti.common.project.core.Version;

public final class RTSCProjectCorePreferences {

	private RTSCProjectCorePreferences() {
	}

	/** The preferred XDCtools version, the rtsc.xdcVersion setting; null when unset. */
	public static Version getXDCVersion() {
		return Version.parse(System.getProperty("rtsc.xdcVersion"));
	}
}
