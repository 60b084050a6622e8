/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part of a project command. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.services.IServiceCallback;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProjectModificationCommandExtension {

	boolean validate(IProjectModificationCommand cmd, IServiceCallback callback);

	AProjectService.IResolver getFileDataResolver();

	/** Arguments for the initialization of the project's configuration; null for none. */
	Map<String, Object> getInitializerData(IProjectModificationCommand cmd);

	void modifyProject(IProjectModificationCommand cmd, IServiceCallback callback, IProgressMonitor monitor)
			throws CoreException;
}
