/*
 * Hooks into project-spec parsing to attach an XDCtools command extension to projects whose output
 * type is an RTSC application or configuration. On its first call with such a command, processSpec
 * creates the extension and validates it against the command. If target or platform stays
 * unresolved, it asks for the wizard instead of attaching the extension. Once an extension exists,
 * later calls do nothing and return true.
 */
package org.eclipse.rtsc.builddefinitions.xdc.services;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.services.AProjectSpecParserParticipant;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.services.IServiceCallback;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.w3c.dom.Node;

/**
 * XDCtools-Project Spec Parser Participant.
 * <p>
 * Attaches an XDCtools command extension to projects whose output type is an
 * RTSC application or an RTSC configuration.
 */
public class XDCProjectSpecParserParticipant extends AProjectSpecParserParticipant {

    /**
     * Null until the first RTSC-enabled spec is processed; once set, this participant instance
     * ignores every later call.
     */
    private XDCProjectModificationCommandExtension cmdExt;

    /**
     * @see AProjectSpecParserParticipant#processSpec(Node, IProjectCreationCommand,
     *      IServiceCallback)
     */
    @Override
    public boolean processSpec(Node projectNode,
        IProjectCreationCommand cmd, IServiceCallback callback) {
        if (cmdExt == null) {
            //  0. Determine whether RTSC is enabled in the project. If not, return TRUE.
            boolean enableRtsc = false;
            // Output types other than the RTSC ones leave cmdExt null, so a later call with an
            // RTSC output type can still attach an extension.
            if (isRTSCEnabled(cmd.getOutputType()))
                enableRtsc = true;

            if (!enableRtsc)
                return true;
            
            //  1. Instantiate
            cmdExt = new XDCProjectModificationCommandExtension();

            boolean validationResult = validate(cmd, cmdExt, callback);
            // Checked after validation, which may have filled target and platform from an
            // overriding command or template; if either is still missing, the wizard is requested.
            if (cmdExt.target == null || cmdExt.platform == null) {
                cmd.setLaunchWizard(true);
            }
            // When the wizard is to be launched the extension is not attached, but the validation
            // result is still returned.
            if (!cmd.getLaunchWizard()) cmd.addExtension(cmdExt);
            return validationResult;
        }

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Validation
    ////////////////////////////////////////////////////////////////////////////

    private boolean validate(IProjectCreationCommand cmd,
        XDCProjectModificationCommandExtension cmdExt, IServiceCallback callback) {

        //  1. Validate
        return cmdExt.validate(cmd, callback);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Helpers
    ////////////////////////////////////////////////////////////////////////////
    private static boolean isRTSCEnabled(OutputTypeReference outputType) {
        // Both checks compare references by identity with the two RTSC output-type constants.
        if ((outputType.getReference() != RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION) &&
            (outputType.getReference() != RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION))
            return false;

        return true;
    }
}
