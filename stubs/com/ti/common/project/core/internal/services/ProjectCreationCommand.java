/* Stand-in for the host IDE's common project framework (com.ti.common): the host's project creation command. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.OutputType;
import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.templates.IProjectTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class ProjectCreationCommand implements IProjectCreationCommand {

	private final String name;
	final IProject relatedProject;
	private IPath location;
	private OutputTypeReference outputType = OutputType.EXECUTABLE.createReference();
	private IProjectTemplate template;
	private Map<String, Object> data = new HashMap<String, Object>();
	private final List<IProjectModificationCommandExtension> extensions = new ArrayList<IProjectModificationCommandExtension>();
	private boolean launchWizard;
	private IProjectModificationCommand overridingCmd;
	IProject project;

	ProjectCreationCommand(String name, IProject relatedProject) {
		this.name = name;
		this.relatedProject = relatedProject;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IPath getLocation() {
		return location;
	}

	@Override
	public void setLocation(IPath location) {
		this.location = location;
	}

	@Override
	public OutputTypeReference getOutputType() {
		return outputType;
	}

	@Override
	public void setOutputType(OutputTypeReference outputType) {
		this.outputType = outputType;
	}

	@Override
	public IProjectTemplate getTemplate() {
		return template;
	}

	void setTemplate(IProjectTemplate template) {
		this.template = template;
	}

	@Override
	public Map<String, Object> getData() {
		return data;
	}

	@Override
	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	@Override
	public List<IProjectModificationCommandExtension> getExtensions() {
		return extensions;
	}

	@Override
	public void addExtension(IProjectModificationCommandExtension extension) {
		extensions.add(extension);
	}

	@Override
	public IProjectModificationCommand getOverridingCmd() {
		return overridingCmd;
	}

	/** Host entry: a command whose settings win over this one's, such as the command line's over a template's. */
	public void setOverridingCmd(IProjectModificationCommand overridingCmd) {
		this.overridingCmd = overridingCmd;
	}

	@Override
	public void setLaunchWizard(boolean launchWizard) {
		this.launchWizard = launchWizard;
	}

	@Override
	public boolean getLaunchWizard() {
		return launchWizard;
	}
}
