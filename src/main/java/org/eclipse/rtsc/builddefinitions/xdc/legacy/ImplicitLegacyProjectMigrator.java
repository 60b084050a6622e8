/*
 * Updates RTSC projects that still carry legacy build settings; only projects passing the RTSC
 * project check are handled. The project-level migrate adds the XDC nature and an empty .xdchelp
 * file when either is missing. The visitor from createProjectModelVisitor hands each configuration
 * and resource configuration to a migrate overload, returns its change flag, and through
 * handleConfigurationChanged stamps configurations with the current RTSC managed-build version.
 * For each configuration, the XDC path gains a target-content macro when the version tag is older
 * than 2.2.0, a PHONY artifact is replaced, and compiler.opt and linker.cmd references into a
 * referenced RTSC configuration project are removed.
 */
package org.eclipse.rtsc.builddefinitions.xdc.legacy;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.legacy.AImplicitLegacyProjectMigrator;
import com.ti.common.project.core.internal.model.AManagedBuildProjectModelVisitor;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.builddefinitions.xdc.initializer.VersionedConfigurationInitializerDelegate;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

/**
 * Migrates the build settings of RTSC projects that were tagged with an older
 * RTSC managed build version.
 */
public class ImplicitLegacyProjectMigrator extends AImplicitLegacyProjectMigrator {
    /**
     * Artifact extension that marks a configuration still using the legacy build artifact; it is
     * compared with equals, so the match is case-sensitive.
     */
    private static final String LEGACY_ARTIFACT_EXT = "PHONY"; //$NON-NLS-1$

    // regex used to match references to files with paths relative to a
    // project's workspace location (use with MessageFormat):
    // params:
    //	0 - REF project name
    //	1 - path pattern inside the REF project
    //	2 - file path relative to that path
    private static final String FMT__EXTERNAL_REF_RGX =
        "\"\\$\\'{'workspace_loc:/{0}/{1}/{2}\\'}'\""; //$NON-NLS-1$

    @Override
    protected boolean isApplicableTo(IProject project) {
        return XDCManagedBuildCoreUtils.isRTSCProject(project);
    }

    @Override
    protected AManagedBuildProjectModelVisitor createProjectModelVisitor() {
        // Anonymous visitor with no state of its own; both visit overloads reach this migrator's
        // migrate overloads through the outer-instance reference and return their boolean
        // unchanged.
        return new AManagedBuildProjectModelVisitor() {

            @Override
            protected boolean visit(IConfiguration configuration,
                IManagedProject project) throws CoreException {
                return ImplicitLegacyProjectMigrator.this.migrate(
                    configuration, project);
            }

            @Override
            protected boolean visit(IResourceConfiguration resConfiguration,
                IManagedProject project) throws CoreException {
                return ImplicitLegacyProjectMigrator.this.migrate(
                    resConfiguration, project);
            };

            // Writes the current RTSC managed-build version tag onto the configuration; migrate
            // decides the 2.2.0 step from the tag read back with getRTSCMBSVersionTag.
            @Override
            protected void handleConfigurationChanged(IConfiguration configuration)
                throws CoreException {
                // tag configuration with current version
                XDCManagedBuildCoreUtils.tagWithCurrentRTSCMBSVersion(configuration);
            }
        };
    }

    @Override
    protected void migrate(IManagedProject mProject) throws CoreException {

        // add required project natures
        IProject project = mProject.getOwner().getProject();

        if (!project.hasNature("org.eclipse.rtsc.xdctools.buildDefinitions.XDC.xdcNature")) { //$NON-NLS-1$
            // add XDC project nature
            XDCNature.addXDCNature(project);
        }

        // add .xdchelp file, if missing
        IFile xdcHelpFile = mProject.getOwner().getProject().getFile(
            ".xdchelp"); //$NON-NLS-1$
        if (!xdcHelpFile.exists()) {
            // create .xdchelp file
            try {
                // Creates the file with zero bytes, with force set to true and no progress
                // monitor. A CoreException is swallowed, so a failed create leaves the project
                // without .xdchelp but does not stop the migration.
                xdcHelpFile.create(new ByteArrayInputStream(new byte[0]),
                    true, null);
            } catch (CoreException e) {
                // do nothing
            }
        }
    }

    /**
     * Runs three independent steps on one configuration and returns true if any step wrote a
     * change. When writing one option fails, the error is logged and that step does not set the
     * flag, but the other steps still run and can set it.
     */
    protected boolean migrate(IConfiguration configuration,
        IManagedProject project) throws CoreException {
        // configurations tagged older than 2.2.0 get ${TARGET_CONTENT_BASE}
        // appended to the XDC tool target content path list

        Version rtscMBSVersionTag = XDCManagedBuildCoreUtils
            .getRTSCMBSVersionTag(configuration);
        boolean changesMade = false;

        // Example: a configuration tagged 2.1.0 gets the macro appended. A configuration tagged
        // 2.2.0 or later skips this step and leaves the XDC path as it is.
        if (rtscMBSVersionTag.isOlderThan(Version.parse("2.2.0"))) { //$NON-NLS-1$

            // perform changes
            ITool xdcTool = XDCManagedBuildCoreUtils
                .getXDCTool(configuration);

            if (xdcTool != null) {
                IOption xdcPathOption = XDCManagedBuildCoreUtils
                    .getXDCPathOption(xdcTool);

                // The option's list is copied into a new LinkedList, the macro is appended to the
                // copy, and the copy is what setBuildOption receives. The append is unconditional,
                // so the macro goes at the end even when the path already lists it.
                List<String> value = new LinkedList<String>(
                    (List<String>) xdcPathOption.getValue());

                // append TARGET_CONTENT_BASE
                value.add(CTIProjectCoreUtils
                    .createMacroRef("TARGET_CONTENT_BASE")); //$NON-NLS-1$

                try {
                    CTIProjectCoreUtils.setBuildOption(xdcTool, xdcPathOption,
                        value);
                    // Only a successful write counts as a change; a BuildException is logged
                    // through XDCCorePlugin and leaves the flag as it was.
                    changesMade = true;
                } catch (BuildException bx) {
                    XDCCorePlugin.log(null, bx);
                }
            }
        }

        if (XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configuration)) {
            // Only RTSC configuration projects whose artifact extension is exactly PHONY are
            // touched. The delegate sets the new artifact, and the change is counted without
            // checking a result.
            if (LEGACY_ARTIFACT_EXT.equals(configuration.getArtifactExtension())) {
                // replace legacy build artifact
                VersionedConfigurationInitializerDelegate
                    .setRTSCConfigurationBuildArtifact(configuration);
                changesMade = true;
            }
        }

        // The removal steps run only when this configuration references an RTSC configuration.
        // That configuration's owner project name goes into both regexes, so only references into
        // that one project are removed.
        IConfiguration referencedConfiguration = XDCManagedBuildCoreUtils
            .findReferencedRTSCConfiguration(configuration);

        if (referencedConfiguration != null) {

            IProject referencedProject = referencedConfiguration.getOwner()
                .getProject();

            // remove compiler.opt
            ITool[] compilerTools = CTIProjectCoreUtils
                .getCompilerTools(configuration.getToolChain());

            if (compilerTools != null) {

                // build regex used to match compiler.opt references
                for (ITool compilerTool : compilerTools) {

                    IOption optFileOption = CTIProjectCoreUtils
                        .getCompilerOptionsFileOption(compilerTool);

                    if (optFileOption != null) {

                        String compilerOptRefRgx = MessageFormat
                            .format(
                                FMT__EXTERNAL_REF_RGX,
                                referencedProject.getName(),
                                ".*", "configPkg/compiler.opt"); //$NON-NLS-1$ //$NON-NLS-2$

                        // remove references to compiler.opt
                        boolean optionChanged = false;

                        List<String> value = new LinkedList<String>(
                            (List<String>) optFileOption.getValue());

                        // Removing through the Iterator rather than the list avoids a
                        // ConcurrentModificationException during the scan. String.matches must
                        // cover the whole entry, so an entry with other text around the reference
                        // is kept.
                        for (Iterator<String> optionIterator = value
                            .iterator(); optionIterator.hasNext();) {
                            if (optionIterator.next().matches(
                                compilerOptRefRgx)) {
                                optionIterator.remove();
                                optionChanged = true;
                            }
                        }

                        // The option is written back only when at least one entry was removed, so
                        // compiler tools with nothing to remove are not rewritten and do not set
                        // changesMade.
                        if (optionChanged) {
                            try {
                                CTIProjectCoreUtils.setBuildOption(compilerTool,
                                    optFileOption, value);
                                changesMade = true;
                            } catch (BuildException bx) {
                                XDCCorePlugin.log(null, bx);
                            }
                        }
                    }
                }
            }

            // remove linker.cmd
            ITool linkerTool = CTIProjectCoreUtils
                .getLinkerTool(configuration.getToolChain());

            if (linkerTool != null) {

                IOption libFileOption = CTIProjectCoreUtils
                    .getLinkerLibraryOption(linkerTool);

                if (libFileOption != null) {

                    // matches linker.cmd references in the REF project's
                    // configuration package folder
                    String linkerCmdRefRgx = MessageFormat
                        .format(
                            FMT__EXTERNAL_REF_RGX,
                            referencedProject.getName(),
                            ".*", "configPkg/linker.cmd"); //$NON-NLS-1$ //$NON-NLS-2$

                    boolean optionChanged = false;

                    List<String> value = new LinkedList<String>(
                        (List<String>) libFileOption.getValue());

                    for (Iterator<String> libIterator = value.iterator(); libIterator
                        .hasNext();) {
                        if (libIterator.next().matches(linkerCmdRefRgx)) {
                            libIterator.remove();
                            optionChanged = true;
                        }
                    }

                    // Same rule as for the compiler tools: the library list is written only after
                    // a removal, and a BuildException is logged without setting changesMade.
                    if (optionChanged) {
                        try {
                            CTIProjectCoreUtils.setBuildOption(linkerTool,
                                libFileOption, value);
                            changesMade = true;
                        } catch (BuildException bx) {
                            XDCCorePlugin.log(null, bx);
                        }
                    }
                }
            }
        }

        return changesMade;
    }
}
