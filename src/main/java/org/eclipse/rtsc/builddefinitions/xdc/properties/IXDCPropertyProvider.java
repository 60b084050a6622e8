package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * This interface represents a repository of the XDC build properties of a project.
 */
public interface IXDCPropertyProvider {

    /**
     * Takes the properties from the specified <code>project</code>.
     */
    public void init(IProject project);

    /**
     * The getters assume that init has already been called. DefaultXDCPropertyProvider picks where
     * the values come from inside init.
     */
    public IPath getXDCToolLocation();

    public IPath getCodegenToolLocation();

    public String getXDCTarget();

    public String getXDCPlatform();

    public List<IPath> getXDCPath();

    public IPath getXDCBuildConfigurationFile();

    public String getConfigurationScriptArguments();

    public List<String> getJavaProperties();

    public String getAdditionalCompilerOptions();
}
