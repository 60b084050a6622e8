/* Stand-in for the host IDE's common project framework (com.ti.common): an output type on an optional base, stored as text like rtscApplication:executable. */
package com.ti.common.project.core;

public final class OutputTypeReference {

	private final OutputType type;
	private final OutputTypeReference base;

	OutputTypeReference(OutputType type, OutputTypeReference base) {
		this.type = type;
		this.base = base;
	}

	/** Reads the text that toString writes. */
	public static OutputTypeReference parse(String text) {
		int colon = text.indexOf(':');
		if (colon < 0) {
			return OutputType.get(text.trim()).createReference();
		}
		return OutputType.get(text.substring(0, colon).trim()).createReference(parse(text.substring(colon + 1)));
	}

	public OutputType getReference() {
		return type;
	}

	/** True for its own type or any of its bases' types. */
	public boolean isSubTypeOf(OutputType other) {
		return type == other || (base != null && base.isSubTypeOf(other));
	}

	@Override
	public String toString() {
		return base == null ? type.getId() : type.getId() + ':' + base;
	}
}
