package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties.IProjectPropertyProvider;

/** Interface that must be implemented by external XDC project properties providers factory. */
public interface IXDCExternalProjectProviderFactory {
    /**
     * Returns provider for the project.
     * 
     * @param project - project to obtain provider for.
     * @return {@link IProjectPropertyProvider}
     */
    public IProjectPropertyProvider getProvider(final IProject project);

}
