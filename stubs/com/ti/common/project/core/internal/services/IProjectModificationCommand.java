/* Stand-in for the host IDE's common project framework (com.ti.common): a request to create or change a project. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.templates.IProjectTemplate;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public interface IProjectModificationCommand {

	/** The project, once it exists. */
	IProject getProject();

	OutputTypeReference getOutputType();

	/** Null when the project is made from no template. */
	IProjectTemplate getTemplate();

	/** Arguments that the project's initialization takes as they are. */
	Map<String, Object> getData();

	List<IProjectModificationCommandExtension> getExtensions();

	void addExtension(IProjectModificationCommandExtension extension);

	/** A command whose settings win over this one's, null when there is none. */
	IProjectModificationCommand getOverridingCmd();
}
