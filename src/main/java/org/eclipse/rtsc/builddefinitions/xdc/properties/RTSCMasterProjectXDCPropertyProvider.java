/*
 * Supplies XDC build properties for an RTSC master project by passing every query to a
 * RTSCConfigurationProjectXDCPropertyProvider built for one of the projects it references. init
 * chooses that project. Each getter returns null when no delegate was found, and otherwise returns
 * the delegate's answer unchanged.
 */
package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties.IProjectPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

public class RTSCMasterProjectXDCPropertyProvider implements IXDCPropertyProvider, IProjectPropertyProvider {

    /**
     * Stays null until init finds a referenced RTSC configuration project. It is the only state,
     * so every getter's result depends on it alone.
     */
    private RTSCConfigurationProjectXDCPropertyProvider delegate;

    /**
     * Creates a new {@link RTSCMasterProjectXDCPropertyProvider} using the
     * specified <code>project</code> (RTSC master project) as the property
     * source. Properties are taken from the <code>project</code>'s referenced
     * RTSC configuration project.
     * 
     * @param project
     */
    public RTSCMasterProjectXDCPropertyProvider(IProject project) {
        init(project);
    }

    /**
     * The delegate is cleared first, so calling init again for a project with no RTSC
     * configuration references does not keep a provider from an earlier project.
     */
    public void init(IProject project) {
        // set delegate to the last referenced RTSC configuration project
        delegate = null;
        try {
            // Each matching reference replaces the delegate. With references A and B that are both
            // RTSC configuration projects, B's active configuration supplies the properties.
            for (IProject referencedProject : project.getReferencedProjects()) {
                if (XDCManagedBuildCoreUtils.isRTSCConfigurationProject(referencedProject)) {
                    delegate = new RTSCConfigurationProjectXDCPropertyProvider(referencedProject);
                }
            }
        } catch (CoreException e) {
            // If the referenced projects cannot be read, the delegate stays null.
            return;
        }
    }

    /**
     * Same null guard as every getter below: a master project with no RTSC configuration reference
     * yields null for each property.
     */
    public IPath getXDCToolLocation() {
        if (delegate == null) {
            return null;
        }
        return delegate.getXDCToolLocation();
    }

    public IPath getCodegenToolLocation() {
        if (delegate == null) {
            return null;
        }
        return delegate.getCodegenToolLocation();
    }

    public String getXDCTarget() {
        if (delegate == null) {
            return null;
        }
        return delegate.getXDCTarget();
    }

    public String getXDCPlatform() {
        if (delegate == null) {
            return null;
        }
        return delegate.getXDCPlatform();
    }

    public List<IPath> getXDCPath() {
        if (delegate == null) {
            return null;
        }
        return delegate.getXDCPath();
    }

    public IPath getXDCBuildConfigurationFile() {
        if (delegate == null) {
            return null;
        }
        return delegate.getXDCBuildConfigurationFile();
    }

    public String getConfigurationScriptArguments() {
        if (delegate == null) {
            return null;
        }
        return delegate.getConfigurationScriptArguments();
    }

    public List<String> getJavaProperties() {
        if (delegate == null) {
            return null;
        }
        return delegate.getJavaProperties();
    }

    public String getAdditionalCompilerOptions() {
        if (delegate == null) {
            return null;
        }
        return delegate.getAdditionalCompilerOptions();
    }
}
