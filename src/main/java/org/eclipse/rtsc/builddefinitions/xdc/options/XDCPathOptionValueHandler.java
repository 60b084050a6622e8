/*
 * Converts include-path options stored with the legacy INCLUDE_PATH value type to STRING_LIST when
 * a project option is opened, and answers every other event and query with false.
 */
package org.eclipse.rtsc.builddefinitions.xdc.options;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCCorePlugin;

public class XDCPathOptionValueHandler implements IManagedOptionValueHandler {

    public boolean handleValue(IBuildObject configurationObj,
        IHoldsOptions holderObj, IOption option, String extraArgument,
        int event) {

        // Options defined as extension elements are never converted; only option instances held by
        // a project reach the switch.
        if (option.isExtensionElement()) {
            return false;
        }

        try {
            switch (event) {
                case EVENT_OPEN:
                    // Only the open event on an include-path option is acted on; true is returned
                    // just when the type was changed.
                    if (option.getValueType() == IOption.INCLUDE_PATH) {
                        // convert legacy include-path value type to string list
                        option.setValueType(IOption.STRING_LIST);
                        return true;
                    }

            }
        } catch (BuildException bx) {
            // If setValueType fails, the error is logged and the handler returns false, the same
            // result as for an event it does not act on.
            XDCCorePlugin.log(null, bx);
        }

        return false;
    }

    public boolean isDefaultValue(IBuildObject configuration,
        IHoldsOptions holder, IOption option, String extraArgument) {
        // Reports every value as non-default.
        return false;
    }

    public boolean isEnumValueAppropriate(IBuildObject configuration,
        IHoldsOptions holder, IOption option, String extraArgument,
        String enumValue) {
        // Rejects every enum value.
        return false;
    }

}
