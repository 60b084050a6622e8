/* Stand-in for the host IDE's common project framework (com.ti.common): the attributes of the project a configuration is made for. */
package com.ti.common.project.core.initializer;

import java.util.Map;

public class ProjectAttributes {

	/** The initializer argument that names the device family. */
	public static final String ARG__DEVICE_FAMILY = "CTI.DEVICE_FAMILY";

	private final String deviceFamily;

	private ProjectAttributes(String deviceFamily) {
		this.deviceFamily = deviceFamily;
	}

	public static ProjectAttributes createFrom(Map<String, ?> args) {
		return new ProjectAttributes((String) args.get(ARG__DEVICE_FAMILY));
	}

	/** Null when the project names none. */
	public String getDeviceFamily() {
		return deviceFamily;
	}
}
