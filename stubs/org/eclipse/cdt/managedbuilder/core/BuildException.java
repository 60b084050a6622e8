/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
