/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacro {

	String getName();

	String getStringValue();
}
