/* Stand-in for the host IDE's common project framework (com.ti.common): hands out the project services. */
package com.ti.common.project.core.internal.services;

public final class ProjectServiceFactory {

	public static final ProjectServiceFactory INSTANCE = new ProjectServiceFactory();

	private final AProjectCreationService creationService = new AProjectCreationService() {
	};

	private ProjectServiceFactory() {
	}

	public AProjectCreationService getProjectCreationService() {
		return creationService;
	}
}
