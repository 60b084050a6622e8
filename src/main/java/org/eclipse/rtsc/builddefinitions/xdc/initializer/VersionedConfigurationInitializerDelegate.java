/*
 * Sets up a CDT managed-build configuration for one specific XDC tool version, held in toolVersion
 * and mapped to a tool-definition version through XDCToolDiscoveryManager. initializeConfiguration
 * records that version on the configuration and adds a child of the versioned XDC extension tool
 * to the tool chain. For a configuration-only output it makes that tool the target with a
 * configPkg/linker.cmd artifact; otherwise it puts the XDC error parser first. It then merges
 * product references. copyBuildOptions copies options between the XDC tools of two configurations,
 * renaming option ids through the nested copier. initializeBuildOptions writes the codegen root,
 * target, platform, profile, XDC path and repository sets from the argument map onto the tool that
 * initializeConfiguration created.
 */
package org.eclipse.rtsc.builddefinitions.xdc.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;
import com.ti.common.project.core.internal.initializer.AOptionCopierDelegate;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

/**
 *
 * RTSC Log:
 * ---------
 * ======== VersionedConfigurationInitializerDelegate ========
 * These settings are tied to the specific version of the xdc tool being used.
 *
 */
public class VersionedConfigurationInitializerDelegate extends AConfigurationInitializerDelegate
{

    /**
     * XDC tool version this delegate serves; it is turned into a tool-definition version whenever
     * a tool id or option id is composed.
     */
    protected Version toolVersion;

    /**
     * Created once in the constructor and handed to the initializer on every copyBuildOptions
     * call.
     */
    protected OptionCopierDelegate optionCopierDelegate;

    /**
     * Copier hook that rewrites option ids taken from the source tool so they carry the
     * tool-definition version derived from the enclosing delegate's toolVersion.
     */
    protected class OptionCopierDelegate extends AOptionCopierDelegate
    {
        public String convertOptionId(String s_id, ITool t_tool)
        {
            // The tool-definition version is resolved again on each call rather than cached.
            Version t_toolDefinitionVersion = XDCToolDiscoveryManager.getToolDefinitionVersion(toolVersion);
            return replaceOptionVersion(s_id, t_toolDefinitionVersion);

        }
    }

    public VersionedConfigurationInitializerDelegate(Version toolVersion)
    {
        this.toolVersion = toolVersion;
        optionCopierDelegate = new OptionCopierDelegate();
    }

    @Override
    public void initializeConfiguration(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        // Default settings
        boolean isConfigurationOnly = XDCInitializerCommand.isConfigurationOnly(args);
        IToolChain toolChain = t_configuration.getToolChain();
        Version toolDefinitionVersion = XDCToolDiscoveryManager.getToolDefinitionVersion(toolVersion);

        // Store tool version properly
        XDCConfigurationSettings settings = new XDCConfigurationSettings(t_configuration);
        settings.setXDCToolVersion(toolVersion);

        // create tool for user
        ITool baseTool = ManagedBuildManager.getExtensionTool(XDCManagedBuildCoreUtils.composeXDCToolID(toolDefinitionVersion));
        // Adds a child of the versioned extension tool, with an id from generateChildId and the
        // base tool's name. The getXDCTool lookups on t_configuration later in this class depend
        // on this tool being present.
        toolChain.createTool(baseTool, CTIProjectCoreUtils.generateChildId(baseTool), baseTool.getName(), false);

        // In a configuration-only build, the new XDC tool becomes the tool chain's target tool and
        // the artifact is set to configPkg/linker.cmd.
        if (isConfigurationOnly)
        {
            // Set the target tool of the tool chain
            toolChain.setTargetToolIds(XDCManagedBuildCoreUtils.getXDCTool(t_configuration).getId());
            setRTSCConfigurationBuildArtifact(t_configuration);
        }

        // Default error parser settings
        if (!isConfigurationOnly)
        {
            // Make Xdc error parser first in list
            StringBuilder sb = new StringBuilder("org.eclipse.rtsc.xdctools.parsers.ErrorParser");
            // Rebuilds the semicolon-separated list with the XDC parser first and skips any copy
            // already in the list. For example, [A, XDC, B] becomes "XDC;A;B".
            for (String errorParserId : t_configuration.getErrorParserList())
                if (!"org.eclipse.rtsc.xdctools.parsers.ErrorParser".equals(errorParserId))
                    sb.append(';').append(errorParserId);
            t_configuration.setErrorParserIds(sb.toString());
        }

        // Initialize product settings
        Set<RTSCProductReference> products = new LinkedHashSet<RTSCProductReference>();
        // Source products are added first only when append-settings is on and a source exists. The
        // LinkedHashSet keeps that order and drops duplicates when the requested products are
        // added.
        if (CTIInitializerCommand.getAppendSettings(args) && s_configuration != null)
            products.addAll(XDCManagedBuildCoreUtils.getRTSCProducts(s_configuration));
        Set<RTSCProductReference> newProducts = XDCInitializerCommand.getRTSCProducts(args);
        if (newProducts != null)
            products.addAll(newProducts);
        XDCManagedBuildCoreUtils.setRTSCProducts(t_configuration, products);
    }

    @Override
    public void copyBuildOptions(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        // Copy rtsc settings from source to target.  Handled as a single tool.
        ITool s_tool = XDCManagedBuildCoreUtils.getXDCTool(s_configuration);
        ITool t_tool = XDCManagedBuildCoreUtils.getXDCTool(t_configuration);
        if (s_tool == null || t_tool == null) return;

        initializer.copyBuildOptions(t_tool, s_tool, args, optionCopierDelegate);
    }

    @Override
    public void initializeBuildOptions(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        // No null check is made here; the XDC tool is expected to exist on the target already,
        // created in initializeConfiguration.
        ITool xdcTool = XDCManagedBuildCoreUtils.getXDCTool(t_configuration);

        // Codegen tool dir
        ManagedBuildManager.setOption(t_configuration, xdcTool,
            XDCManagedBuildCoreUtils.getCodegenToolDirOption(xdcTool),
            CTIProjectCoreUtils.createMacroRef("CG_TOOL_ROOT", true));

        // Target
        String target = XDCInitializerCommand.getRTSCTarget(args);
        // An explicit target wins. Otherwise the RTSC server is asked for a default for the XDC
        // version and project attributes taken from args, and the option stays unset if that
        // returns null.
        if (target != null)
        {
            ManagedBuildManager.setOption(t_configuration, xdcTool,
                XDCManagedBuildCoreUtils.getXDCTargetOption(xdcTool), target);
        }
        else
        {
            // The version comes from args, not from the toolVersion field.
            Version xdcVersion = XDCInitializerCommand.getXDCToolVersion(args);
            ProjectAttributes context = ProjectAttributes.createFrom(args);
            String defaultTarget = RTSCManagedBuildCorePlugin.getDefault().getRTSCServer().getTarget(xdcVersion, context);
            if (defaultTarget != null)
            {
                ManagedBuildManager.setOption(t_configuration, xdcTool,
                    XDCManagedBuildCoreUtils.getXDCTargetOption(xdcTool), defaultTarget);
            }
        }

        // Platform
        String platform = XDCInitializerCommand.getRTSCPlatform(args);
        if (platform != null)
            ManagedBuildManager.setOption(t_configuration, xdcTool,
                XDCManagedBuildCoreUtils.getXDCPlatformOption(xdcTool), platform);

        // Raw Platform
        String rawPlatform = XDCInitializerCommand.getRawRTSCPlatform(args);
        // A missing raw platform falls back to the plain platform; if both are null, neither
        // option is set.
        if (rawPlatform == null) rawPlatform = platform;
        if (rawPlatform != null)
            ManagedBuildManager.setOption(t_configuration, xdcTool,
                XDCManagedBuildCoreUtils.getRawXDCPlatformOption(xdcTool), rawPlatform);

        // Build Profile
        String buildProfile = XDCInitializerCommand.getRTSCBuildProfile(args);
        if (buildProfile != null)
            ManagedBuildManager.setOption(t_configuration, xdcTool,
                XDCManagedBuildCoreUtils.getRTSCBuildProfileOption(xdcTool),
                buildProfile);

        // XDC Path
        Set<String> xdcPath = new LinkedHashSet<String>();
        String defaultEntry = CTIProjectCoreUtils.createMacroRef("TARGET_CONTENT_BASE");
        boolean isDefaultEntryLast = false;
        // The XDC path is built from source entries (only when appending), then requested entries,
        // with duplicates dropped. The TARGET_CONTENT_BASE entry is moved to the end when there is
        // no source configuration, or when it was last in the source path.
        if (s_configuration == null)
        {
            // No source configuration.  Default xdc path is last
            isDefaultEntryLast = true;
        }
        else if (CTIInitializerCommand.getAppendSettings(args))
        {
            List<String> s_xdcPath = XDCManagedBuildCoreUtils.getXDCPath(s_configuration);
            if (s_xdcPath != null)
            {
                xdcPath.addAll(s_xdcPath);
                // indexOf finds the first occurrence, so the entry counts as last only if that
                // first occurrence is the final index. An empty source list never counts.
                isDefaultEntryLast = !s_xdcPath.isEmpty() && s_xdcPath.indexOf(defaultEntry) == s_xdcPath.size() - 1;
            }
        }
        List<String> newXDCPath = XDCInitializerCommand.getXDCPath(args);
        if (newXDCPath != null)
            xdcPath.addAll(newXDCPath);
        if (isDefaultEntryLast)
        {
            // Remove-then-add moves an existing entry to the end, or appends it if absent. With no
            // source configuration, the default entry is therefore always present. For example,
            // source [A, T] plus new [B] gives [A, T, B], which becomes [A, B, T].
            xdcPath.remove(defaultEntry);
            xdcPath.add(defaultEntry);
        }
        // The option is written even when the set is empty.
        ManagedBuildManager.setOption(t_configuration, xdcTool,
            XDCManagedBuildCoreUtils.getXDCPathOption(xdcTool),
            xdcPath.toArray(new String[xdcPath.size()]));

        // inactive logical repositories
        Set<String> inactiveRepositories = XDCInitializerCommand.getInactiveRepositories(args);
        // Each repository set is written only when args supplies one; otherwise this method leaves
        // it untouched.
        if (inactiveRepositories != null)
            XDCManagedBuildCoreUtils.setInactiveRepositories(t_configuration, inactiveRepositories);

        // expanded logical repositories
        Set<String> expandedRepositories = XDCInitializerCommand.getExpandedRepositories(args);
        if (expandedRepositories != null)
            XDCManagedBuildCoreUtils.setExpandedRepositories(t_configuration, expandedRepositories);
    }

    /**
     * Splits the fixed path into the name "configPkg/linker" and the extension "cmd" with
     * Eclipse's Path.
     */
    public static void setRTSCConfigurationBuildArtifact(IConfiguration configuration)
    {
        IPath buildArtifact = new Path("configPkg/linker.cmd");
        configuration.setArtifactName(buildArtifact.removeFileExtension().toString());
        configuration.setArtifactExtension(buildArtifact.getFileExtension());
    }

}
