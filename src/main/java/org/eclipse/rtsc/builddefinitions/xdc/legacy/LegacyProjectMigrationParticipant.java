/*
 * Looks up the XDAIS product type by id, and only when it is registered does it change the
 * configuration. In that case it adds the type as a product of the configuration and then points
 * each compiler tool's include-path option at packages/ti/xdais under the XDAIS_CG_ROOT macro.
 */
package org.eclipse.rtsc.builddefinitions.xdc.legacy;

import com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

public class LegacyProjectMigrationParticipant extends ALegacyProjectMigrationParticipant {

    private static final String TOOL_NAME = "Compiler"; //$NON-NLS-1$

    @Override
    public String getToolName() {
        return TOOL_NAME;
    }

    @Override
    public void processConfigurationSettings(IConfiguration configuration) {
        RTSCProductType xdaisProductType = RTSCManagedBuildCorePlugin
            .getDefault().getProductType("com.ti.rtsc.XDAIS"); //$NON-NLS-1$
        // A missing product type skips both steps, so the include path is never set without the
        // product dependency.
        if (xdaisProductType != null) {

            // add XDAIS dependency
            XDCManagedBuildCoreUtils.addRTSCProduct(configuration,
                xdaisProductType, null);

            // add include path variable
            ITool[] compilerTools = CTIProjectCoreUtils
                .getCompilerTools(configuration.getToolChain());

            // Configurations without compiler tools, and compilers without an include-path option,
            // get only the product dependency.
            if (compilerTools != null) {
                for (ITool compilerTool : compilerTools) {
                    IOption includePathOption = CTIProjectCoreUtils
                        .getCompilerIncludePathOption(compilerTool);
                    if (includePathOption != null) {
                        try {
                            // The macro reference is built with false as its third argument and
                            // set as the option value. A BuildException on one compiler is logged,
                            // and the loop continues with the next compiler.
                            CTIProjectCoreUtils.setBuildOption(compilerTool,
                                includePathOption, CTIProjectCoreUtils
                                    .createMacroRef(
                                        "XDAIS_CG_ROOT", "packages/ti/xdais", false)); //$NON-NLS-1$ //$NON-NLS-2$
                        } catch (BuildException bx) {
                            XDCCorePlugin.log(null, bx);
                        }
                    }
                }
            }
        }
    }
}
