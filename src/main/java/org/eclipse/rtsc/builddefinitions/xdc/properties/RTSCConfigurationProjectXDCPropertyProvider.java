/*
 * Reads XDC build properties from one MBS configuration of an RTSC configuration project, either
 * the project's active configuration or a configuration passed in. init and the configuration
 * constructor fill three shared fields, and every getter reads from them. The XDC tool location is
 * found from the recorded tool version through XDCToolDiscoveryManager. Most other getters read
 * one option of the XDC tool and expand its macros against that option and tool. A getter returns
 * null when the configuration, tool or, where checked, option it needs is absent.
 */
package org.eclipse.rtsc.builddefinitions.xdc.properties;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties.IProjectPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * Provides XDC build properties based on the active configuration of the
 * underlying project.
 */
public class RTSCConfigurationProjectXDCPropertyProvider implements IXDCPropertyProvider, IProjectPropertyProvider {

    /**
     * Set together by init or the configuration constructor; xdcTool is always derived from
     * configuration, and getters treat a null xdcTool as no properties.
     */
    private IProject project;
    private IConfiguration configuration;
    private ITool xdcTool;

    /**
     * Creates a new {@link RTSCConfigurationProjectXDCPropertyProvider} using
     * the active build configuration of the specified <code>project</code>
     * (RTSC configuration project) as the property source.
     *
     * @param project
     */
    public RTSCConfigurationProjectXDCPropertyProvider(IProject project) {
        init(project);
    }

    /**
     * Creates a new {@link RTSCConfigurationProjectXDCPropertyProvider} using
     * the specified <code>configuration</code> (RTSC configuration MBS
     * configuration) as the property source, even if it is not the active
     * one.
     *
     * @param configuration with XDC build properties
     */
    public RTSCConfigurationProjectXDCPropertyProvider(IConfiguration configuration) {
        // this(...) first runs init, which selects the active configuration. The next two lines
        // replace it with the given configuration and recompute its XDC tool, so the given
        // configuration wins even when it is not active.
        this(configuration.getOwner().getProject());
        this.configuration = configuration;
        this.xdcTool = XDCManagedBuildCoreUtils.getXDCTool(this.configuration);
    }

    /**
     * Public, so the provider can be rebound to another project; it always takes the active build
     * configuration and drops any configuration set earlier.
     */
    public void init(IProject project) {
        this.project = project;
        this.configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(this.project);
        this.xdcTool = XDCManagedBuildCoreUtils.getXDCTool(this.configuration);
    }

    /**
     * Three lookups can each come back empty: no configuration, no recorded XDC tool version, or
     * no discovered tool for that version. Any of these gives null instead of a path.
     */
    public IPath getXDCToolLocation() {
        if (configuration == null) {
            return null;
        }

        Version toolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(configuration);
        if (toolVersion == null) {
            return null;
        }

        // get tool from discovery manager
        RTSCProductDescriptor tool = XDCToolDiscoveryManager.getTool(toolVersion);
        if (tool == null) {
            return null;
        }

        return tool.getLocation();
    }

    public IPath getCodegenToolLocation() {
        if (xdcTool == null) {
            return null;
        }
        IOption codegenToolDirOption = XDCManagedBuildCoreUtils.getCodegenToolDirOption(xdcTool);
        String dirString = CTIProjectCoreUtils.expandMacros((String) codegenToolDirOption.getValue(),
            codegenToolDirOption, xdcTool);
        return new Path(dirString);
    }

    public String getXDCTarget() {
        if (xdcTool == null) {
            return null;
        }
        return (String) XDCManagedBuildCoreUtils.getXDCTargetOption(xdcTool).getValue();
    }

    public String getXDCPlatform() {
        if (xdcTool == null) {
            return null;
        }
        return (String) XDCManagedBuildCoreUtils.getXDCPlatformOption(xdcTool).getValue();
    }

    public List<IPath> getXDCPath() {
        if (xdcTool == null) {
            return null;
        }
        IOption xdcPathOption = XDCManagedBuildCoreUtils.getXDCPathOption(xdcTool);
        // Each entry of the XDC path list is expanded and turned into a Path in the same order; an
        // empty option gives an empty list, not null.
        List<String> pathStrings = CTIProjectCoreUtils.expandMacros((List<String>) xdcPathOption.getValue(),
            xdcPathOption, xdcTool);

        List<IPath> xdcPath = new LinkedList<IPath>();
        for (String pathElement : pathStrings) {
            xdcPath.add(new Path(pathElement));
        }
        return xdcPath;
    }

    public IPath getXDCBuildConfigurationFile() {
        if (xdcTool == null) {
            return null;
        }
        IOption xdcBuildConfigurationFileOption = XDCManagedBuildCoreUtils.getXDCBuildConfigurationFileOption(xdcTool);
        String pathString = CTIProjectCoreUtils.expandMacros((String) xdcBuildConfigurationFileOption.getValue(),
            xdcBuildConfigurationFileOption, xdcTool);
        return new Path(pathString);
    }

    public String getConfigurationScriptArguments() {
        if (xdcTool == null) {
            return null;
        }
        IOption xdcConfigurationScriptArgumentsOption = XDCManagedBuildCoreUtils
            .getConfigurationScriptArgumentsOption(xdcTool);

        // Unlike target or platform, this option is checked for absence, and null is returned
        // instead of an empty string.
        if (xdcConfigurationScriptArgumentsOption == null) {
            return null;
        }

        return CTIProjectCoreUtils.expandMacros(
            (String) xdcConfigurationScriptArgumentsOption.getValue(),
            xdcConfigurationScriptArgumentsOption, xdcTool);
    }

    public List<String> getJavaProperties() {
        if (xdcTool == null) {
            return null;
        }
        IOption javaPropertiesOption = XDCManagedBuildCoreUtils.getJavaPropertiesOption(xdcTool);

        // The option's list is copied into an ArrayList before expansion, and the caller gets
        // whatever expandMacros returns.
        return CTIProjectCoreUtils.expandMacros(new ArrayList<String>(
            (List<String>) javaPropertiesOption.getValue()),
            javaPropertiesOption, xdcTool);
    }

    public String getAdditionalCompilerOptions() {
        if (xdcTool == null) {
            return null;
        }
        IOption compileOptionsOption = XDCManagedBuildCoreUtils.getCompileOptionsOption(xdcTool);

        if (compileOptionsOption == null) {
            return null;
        }

        return CTIProjectCoreUtils.expandMacros((String) compileOptionsOption.getValue(),
            compileOptionsOption, xdcTool);
    }
}
