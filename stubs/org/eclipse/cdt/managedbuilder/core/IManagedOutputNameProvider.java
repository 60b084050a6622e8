/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface IManagedOutputNameProvider {

	IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames);
}
