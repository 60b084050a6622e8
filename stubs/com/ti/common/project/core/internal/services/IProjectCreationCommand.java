/* Stand-in for the host IDE's common project framework (com.ti.common): a request to create a project. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.OutputTypeReference;

import java.util.Map;

import org.eclipse.core.runtime.IPath;

public interface IProjectCreationCommand extends IProjectModificationCommand {

	String getName();

	/** Null for the default location, a folder of the workspace. */
	IPath getLocation();

	void setLocation(IPath location);

	void setOutputType(OutputTypeReference outputType);

	void setData(Map<String, Object> data);

	/** Set when the project needs the creation wizard, which a headless host cannot show. */
	void setLaunchWizard(boolean launchWizard);

	boolean getLaunchWizard();
}
