/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedOptionValueHandler {

	int EVENT_OPEN = 1;

	boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument,
			int event);

	boolean isDefaultValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument);

	boolean isEnumValueAppropriate(IBuildObject configuration, IHoldsOptions holder, IOption option,
			String extraArgument, String enumValue);
}
