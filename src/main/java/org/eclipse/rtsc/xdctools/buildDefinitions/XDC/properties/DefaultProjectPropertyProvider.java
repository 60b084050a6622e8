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
     * The project argument is ignored and no state is kept, so every instance behaves the same as
     * a plain DefaultXDCPropertyProvider.
     */
    public DefaultProjectPropertyProvider(IProject project)
    {}
}
