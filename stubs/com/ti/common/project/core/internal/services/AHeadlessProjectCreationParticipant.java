/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part in command-line project creation, and the printing it shares. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.services.IServiceCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.ITool;

public abstract class AHeadlessProjectCreationParticipant {

	public abstract boolean processArguments(Map<String, List<String>> args, IProjectModificationCommand cmd,
			IServiceCallback callback);

	public abstract boolean validateArguments(Map<String, List<String>> args, IProjectModificationCommand cmd,
			IServiceCallback callback);

	/** The tools whose options the command line may set; null when the participant takes no part. */
	public abstract Set<ITool> getApplicableTools();

	public abstract void printHelp();

	/** How many values the argument takes; -1, the default, for all values up to the next "-" token. */
	public int getNumRequiredParameters(String arg) {
		return -1;
	}

	/** The argument's first value, null when it is absent or has none. */
	protected static String getStringArg(String name, Map<String, List<String>> args) {
		List<String> values = args.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	protected static boolean getFlagArg(String name, Map<String, List<String>> args) {
		return args.containsKey(name);
	}

	/** Prints the error's first line after "Error: ", and its further lines as they are. */
	protected static void printError(String... lines) {
		System.out.println("Error: " + lines[0]);
		for (int i = 1; i < lines.length; i++) {
			System.out.println(lines[i]);
		}
	}

	protected static void printWarning(String msg) {
		System.out.println("Warning: " + msg);
	}

	protected static void printNote(String msg) {
		System.out.println("Note: " + msg);
	}

	protected static void printLine(String line) {
		System.out.println(line);
	}

	protected static void printLine() {
		System.out.println();
	}
}
