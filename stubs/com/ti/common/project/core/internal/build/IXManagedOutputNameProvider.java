/* Stand-in for the host IDE's common project framework (com.ti.common): the outputs of a tool, with those only cleaned. */
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;

public interface IXManagedOutputNameProvider extends IManagedOutputNameProvider {

	IPath[] getAllOutputNames(ITool tool, IPath[] primaryInputNames);
}
