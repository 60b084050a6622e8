package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties;

import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;

/**
 * This interface represents a repository of project properties.
 * 
 * @deprecated Use {@link IXDCPropertyProvider} instead.
 */
@Deprecated
public interface IProjectPropertyProvider
    extends IXDCPropertyProvider
{}
