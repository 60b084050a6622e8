package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

/**
 * The default implementation of the {@link IXDCPropertyProvider} interface: after
 * {@link #init(IProject)} it answers through the provider that fits the project.
 */
public class DefaultXDCPropertyProvider implements IXDCPropertyProvider {

    /**
     * This is null until init runs, so every getter called before init fails with a
     * NullPointerException.
     */
    private IXDCPropertyProvider delegate;

    /**
     * An RTSC configuration project or a hybrid RTSC application project holds its own XDC
     * properties; any other project takes them from the RTSC configuration project it references.
     */
    public void init(IProject project) {
        // The choice is made once per init call. Calling init again replaces the delegate, so
        // later getters answer for the new project.
        if (XDCManagedBuildCoreUtils.isRTSCConfigurationProject(project)
            || XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(project)) {
            delegate = new RTSCConfigurationProjectXDCPropertyProvider(project);
        } else {
            delegate = new RTSCMasterProjectXDCPropertyProvider(project);
        }
    }

    /**
     * Each getter forwards to the delegate unchanged.
     */
    public IPath getXDCToolLocation() {
        return delegate.getXDCToolLocation();
    }

    public IPath getCodegenToolLocation() {
        return delegate.getCodegenToolLocation();
    }

    public String getXDCTarget() {
        return delegate.getXDCTarget();
    }

    public String getXDCPlatform() {
        return delegate.getXDCPlatform();
    }

    public List<IPath> getXDCPath() {
        return delegate.getXDCPath();
    }

    public IPath getXDCBuildConfigurationFile() {
        return delegate.getXDCBuildConfigurationFile();
    }

    public String getConfigurationScriptArguments() {
        return delegate.getConfigurationScriptArguments();
    }

    public List<String> getJavaProperties() {
        return delegate.getJavaProperties();
    }

    public String getAdditionalCompilerOptions() {
        return delegate.getAdditionalCompilerOptions();
    }
}
