/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceVisitor {

	boolean visit(IResource resource) throws CoreException;
}
