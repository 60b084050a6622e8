/* Stand-in for the host IDE's common project framework (com.ti.common): a build output type, one instance an id. */
package com.ti.common.project.core;

import java.util.HashMap;
import java.util.Map;

public final class OutputType {

	private static final Map<String, OutputType> TYPES = new HashMap<String, OutputType>();

	public static final OutputType EXECUTABLE = get("executable");
	public static final OutputType STATIC_LIBRARY = get("staticLibrary");

	private final String id;

	private OutputType(String id) {
		this.id = id;
	}

	/** The one output type of this id. */
	public static synchronized OutputType get(String id) {
		OutputType type = TYPES.get(id);
		if (type == null) {
			type = new OutputType(id);
			TYPES.put(id, type);
		}
		return type;
	}

	public String getId() {
		return id;
	}

	public OutputTypeReference createReference() {
		return new OutputTypeReference(this, null);
	}

	/**
	 * A reference to this type built on a base, such as an RTSC application on an executable; a
	 * base that already is a reference of this type is that reference.
	 */
	public OutputTypeReference createReference(OutputTypeReference base) {
		return base != null && base.getReference() == this ? base : new OutputTypeReference(this, base);
	}

	@Override
	public String toString() {
		return id;
	}
}
