/* Stand-in for the host IDE's common project framework (com.ti.common): what the project services share: copying a template's files. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.services.IServiceCallback;
import com.ti.common.project.core.templates.IProjectTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AProjectService {

	/** Finds where a template file really is; null when it cannot tell. */
	public interface IResolver {

		URI resolveLocation(IProjectTemplate.FileData fileData, boolean priorityPass);
	}

	/** Chooses the template files to copy. */
	public interface IFilter {

		boolean select(IProjectTemplate.FileData fileData);
	}

	/**
	 * Copies each selected file into the project's folder, from where the resolver finds it (its
	 * priority pass first) or else from its own location.
	 */
	public static void addCopiedResources(List<IProjectTemplate.FileData> files, IProject project,
			IServiceCallback callback, IResolver resolver, IFilter filter) throws CoreException {
		for (IProjectTemplate.FileData fileData : files) {
			if (filter != null && !filter.select(fileData)) {
				continue;
			}
			URI location = resolver == null ? null : resolver.resolveLocation(fileData, true);
			location = location == null && resolver != null ? resolver.resolveLocation(fileData, false) : location;
			File source = new File(location != null ? location : fileData.getLocation());
			if (!source.isFile()) {
				callback.handleWarning("File '" + fileData.getRawLocation() + "' was not found.", 0);
				continue;
			}
			IFile target = project.getFile(source.getName());
			if (!target.exists()) {
				try (InputStream in = new FileInputStream(source)) {
					target.create(in, true, null);
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "com.ti.common.project.core", e.getMessage(), e));
				}
			}
		}
	}
}
