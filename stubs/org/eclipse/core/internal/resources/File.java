/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class File extends Resource implements IFile {

	File(Workspace workspace, Project project, IPath path) {
		super(workspace, project, path, FILE);
	}

	/**
	 * Ignores force and the monitor; a null source fails inside Files.copy, while Eclipse creates
	 * an empty file.
	 */
	@Override
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		if (exists()) {
			throw failure("Resource '" + this + "' already exists.");
		}
		if (!project.exists()) {
			throw failure("Project '" + project.getName() + "' does not exist.");
		}
		java.io.File file = getLocation().toFile();
		try {
			file.getParentFile().mkdirs();
			Files.copy(source, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw failure("Could not write '" + this + "': " + e.getMessage());
		}
	}
}
