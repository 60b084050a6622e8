package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.xdc.properties.DefaultXDCPropertyProvider;

/**
 * The default implementation of the {@link IProjectPropertyProvider} interface.
 * 
 * @deprecated Use {@link DefaultXDCPropertyProvider} instead.
 */
@Deprecated
public class DefaultProjectPropertyProvider
    extends DefaultXDCPropertyProvider
    implements IProjectPropertyProvider
{
    /**
     * Takes the properties from the specified <code>project</code>, as {@link #init(IProject)} does.
     */
    public DefaultProjectPropertyProvider(IProject project)
    {
        init(project);
    }
}
