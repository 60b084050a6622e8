/* Stand-in for the host IDE's common project framework (com.ti.common): versions of tools and products. */
package com.ti.common.project.core;

import java.util.Arrays;

@SuppressWarnings("deprecation")
public class Version extends com.ti.common.managedbuild.core.Version implements Comparable<Version> {

	public static final Version ZERO = new Version(new int[] { 0 });

	private final int[] segments;

	private Version(int[] segments) {
		this.segments = segments;
	}

	/** Null for null or for text that is not dot-separated numbers. */
	public static Version parse(String text) {
		if (text == null || !text.trim().matches("\\d+(\\.\\d+)*")) {
			return null;
		}
		String[] parts = text.trim().split("\\.");
		int[] segments = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			segments[i] = Integer.parseInt(parts[i]);
		}
		return new Version(segments);
	}

	private int segment(int index) {
		return index < segments.length ? segments[index] : 0;
	}

	@Override
	public int compareTo(Version other) {
		for (int i = 0; i < Math.max(segments.length, other.segments.length); i++) {
			int difference = Integer.compare(segment(i), other.segment(i));
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	public boolean isOlderThan(Version other) {
		return compareTo(other) < 0;
	}

	/** Same major, minor and micro segments. */
	public boolean isEquivalentTo(Version other) {
		return segment(0) == other.segment(0) && segment(1) == other.segment(1) && segment(2) == other.segment(2);
	}

	/** Same major segment. */
	public boolean isCompatibleWith(Version other) {
		return segment(0) == other.segment(0);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Version && compareTo((Version) o) == 0;
	}

	@Override
	public int hashCode() {
		int length = segments.length;
		while (length > 1 && segments[length - 1] == 0) {
			length--;
		}
		return Arrays.hashCode(Arrays.copyOf(segments, length));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int segment : segments) {
			sb.append(sb.length() == 0 ? "" : ".").append(segment);
		}
		return sb.toString();
	}
}
