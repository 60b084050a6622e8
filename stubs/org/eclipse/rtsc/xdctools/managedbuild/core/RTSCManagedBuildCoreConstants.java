/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): the RTSC output types. */
package org.eclipse.rtsc.xdctools.managedbuild.core;

import com.ti.common.project.core.OutputType;

public final class RTSCManagedBuildCoreConstants {

	public static final OutputType OUTPUT_TYPE__RTSC_APPLICATION = OutputType.get("rtscApplication");
	public static final OutputType OUTPUT_TYPE__RTSC_CONFIGURATION = OutputType.get("rtscConfiguration");

	private RTSCManagedBuildCoreConstants() {
	}
}
