/* Stand-in for the host IDE's common project framework (com.ti.common): the host's arguments of a configuration initialization. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.project.core.OutputType;
import com.ti.common.project.core.OutputTypeReference;

import java.util.Map;

public class CTIInitializerCommand {

	private static final String ARG__OUTPUT_TYPE = "CTI.OUTPUT_TYPE";
	private static final String ARG__APPEND_SETTINGS = "CTI.APPEND_SETTINGS";

	public static void setOutputType(OutputTypeReference outputType, Map<String, Object> args) {
		args.put(ARG__OUTPUT_TYPE, outputType);
	}

	/** The requested output type; an executable when none is. */
	public static OutputTypeReference getOutputType(Map<String, ?> args) {
		OutputTypeReference outputType = (OutputTypeReference) args.get(ARG__OUTPUT_TYPE);
		return outputType != null ? outputType : OutputType.EXECUTABLE.createReference();
	}

	/** Whether a configuration made from a source keeps the source's settings and adds to them. */
	public static void setAppendSettings(boolean append, Map<String, Object> args) {
		args.put(ARG__APPEND_SETTINGS, Boolean.valueOf(append));
	}

	public static boolean getAppendSettings(Map<String, ?> args) {
		return Boolean.TRUE.equals(args.get(ARG__APPEND_SETTINGS));
	}
}
