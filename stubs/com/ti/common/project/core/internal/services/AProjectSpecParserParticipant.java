/* Stand-in for the host IDE's common project framework (com.ti.common): a plug-in's part in reading a project of a .projectspec. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.services.IServiceCallback;

import org.w3c.dom.Node;

public abstract class AProjectSpecParserParticipant {

	/** False when the project cannot be created as the spec says. */
	public abstract boolean processSpec(Node projectNode, IProjectCreationCommand cmd, IServiceCallback callback);
}
