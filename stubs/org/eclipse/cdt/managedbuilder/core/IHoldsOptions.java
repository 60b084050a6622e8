/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {

	/** The options in effect: inherited ones, each replaced by this holder's own instance of it. */
	IOption[] getOptions();
}
