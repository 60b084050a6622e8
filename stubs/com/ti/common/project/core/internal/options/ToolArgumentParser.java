/* Stand-in for the host IDE's common project framework (com.ti.common): reads a tool's command-line options onto the tool's options. */
package com.ti.common.project.core.internal.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ToolArgumentParser {

	/** One option setting of the line: its option (null when the tool has none for it) and value. */
	public static class Arg {

		private final IOption option;
		private final Object value;
		private final String text;

		Arg(IOption option, Object value, String text) {
			this.option = option;
			this.value = value;
			this.text = text;
		}

		public IOption getOption() {
			return option;
		}

		/** A String, a List of String for list options, or Boolean.TRUE for a flag. */
		public Object getValue() {
			return value;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final List<String> line;
	private final ITool tool;

	public ToolArgumentParser(List<String> preParsedLine, ITool tool) {
		this.line = preParsedLine;
		this.tool = tool;
	}

	/**
	 * Splits a line into tokens at white space outside double quotes. The quotes are dropped and
	 * a backslash-escaped quote stands for itself. Null for a null line.
	 */
	public static List<String> preParseLine(String line) {
		if (line == null) {
			return null;
		}
		List<String> tokens = new ArrayList<String>();
		StringBuilder token = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				token = token == null ? new StringBuilder() : token;
				token.append('"');
				i++;
			} else if (c == '"') {
				token = token == null ? new StringBuilder() : token;
				quoted = !quoted;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (token != null) {
					tokens.add(token.toString());
				}
				token = null;
			} else {
				token = token == null ? new StringBuilder() : token;
				token.append(c);
			}
		}
		if (token != null) {
			tokens.add(token.toString());
		}
		return tokens;
	}

	/**
	 * Matches each token to the option whose command it is, "command value" or "command=value", and
	 * for a list option also the value joined to its command, as in -Dname=value.
	 */
	public List<Arg> parseAll() {
		List<Arg> args = new ArrayList<Arg>();
		for (int i = 0; i < line.size(); i++) {
			String token = line.get(i);
			IOption option = null;
			String command = null;
			for (IOption candidate : tool.getOptions()) {
				String c = candidate.getCommand();
				boolean list = candidate.getValueType() != IOption.STRING
						&& candidate.getValueType() != IOption.BOOLEAN;
				if (c != null && (token.equals(c) || token.startsWith(c + '=') || (list && token.startsWith(c)))) {
					option = candidate;
					command = c;
				}
			}
			if (option == null) {
				args.add(new Arg(null, null, token));
			} else if (option.getValueType() == IOption.BOOLEAN) {
				args.add(new Arg(option, Boolean.TRUE, token));
			} else {
				String text = token.equals(command) ? (i + 1 < line.size() ? line.get(++i) : "")
						: token.substring(command.length() + (token.startsWith(command + '=') ? 1 : 0));
				Object value = option.getValueType() == IOption.STRING ? text : Arrays.asList(text.split(";"));
				args.add(new Arg(option, value, command + ' ' + text));
			}
		}
		return args;
	}
}
