/* Stand-in for the host IDE's common project framework (com.ti.common): the project creation service and its .projectspec reading. */
package com.ti.common.project.core.internal.services;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.services.IServiceCallback;
import com.ti.common.project.core.templates.IProjectTemplate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public abstract class AProjectCreationService extends AProjectService {

	/** A command for a new project; a related project lends it the name of its active configuration. */
	public IProjectCreationCommand createCommand(String name, IProject relatedProject) {
		return new ProjectCreationCommand(name, relatedProject);
	}

	/**
	 * Validates each extension, creates the project with one configuration, initializes it with
	 * the command's data and each extension's initializer data, copies the template's files and
	 * lets each extension modify the project. Null when a validation fails or the project exists.
	 */
	public IProject run(IProjectCreationCommand cmd, IServiceCallback callback, IProgressMonitor monitor)
			throws CoreException {
		monitor = monitor != null ? monitor : new NullProgressMonitor();
		for (IProjectModificationCommandExtension extension : cmd.getExtensions()) {
			if (!extension.validate(cmd, callback)) {
				return null;
			}
		}
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(cmd.getName());
		if (project.exists()) {
			callback.handleError("Project '" + cmd.getName() + "' already exists.", 0);
			return null;
		}
		IProjectDescription description = workspace.newProjectDescription(cmd.getName());
		if (cmd.getLocation() != null) {
			description.setLocationURI(cmd.getLocation().toFile().toURI());
		}
		project.create(description, monitor);
		((ProjectCreationCommand) cmd).project = project;

		IProject related = ((ProjectCreationCommand) cmd).relatedProject;
		IConfiguration relatedConfiguration = related == null ? null
				: CTIProjectCoreUtils.getActiveBuildConfiguration(related);
		IConfiguration configuration = ManagedBuildManager.createManagedProject(project,
				relatedConfiguration != null ? relatedConfiguration.getName() : "Debug").getConfigurations()[0];
		Map<String, Object> args = new HashMap<String, Object>(cmd.getData());
		CTIInitializerCommand.setOutputType(cmd.getOutputType(), args);
		final List<IResolver> resolvers = new ArrayList<IResolver>();
		for (IProjectModificationCommandExtension extension : cmd.getExtensions()) {
			Map<String, Object> data = extension.getInitializerData(cmd);
			if (data != null) {
				args.putAll(data);
			}
			if (extension.getFileDataResolver() != null) {
				resolvers.add(extension.getFileDataResolver());
			}
		}
		AConfigurationInitializer.initialize(configuration, null, args);

		if (cmd.getTemplate() != null) {
			addCopiedResources(cmd.getTemplate().getFiles(), project, callback, new IResolver() {
				@Override
				public URI resolveLocation(IProjectTemplate.FileData fileData, boolean priorityPass) {
					for (IResolver resolver : resolvers) {
						URI location = resolver.resolveLocation(fileData, priorityPass);
						if (location != null) {
							return location;
						}
					}
					return null;
				}
			}, null);
		}
		for (IProjectModificationCommandExtension extension : cmd.getExtensions()) {
			extension.modifyProject(cmd, callback, monitor);
		}
		return project;
	}

	/**
	 * Reads each project of a .projectspec into a command: its name, outputType, the project
	 * element's attributes as the template's properties and its file elements as the template's
	 * files, located against the spec's folder. Each registered spec parser participant then
	 * processes the command; one that fails leaves it for the creation wizard.
	 */
	public List<IProjectCreationCommand> parseProjectSpec(File specFile, IServiceCallback callback)
			throws CoreException {
		NodeList projectNodes;
		try {
			projectNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(specFile)
					.getElementsByTagName("project");
		} catch (Exception e) {
			throw unreadable(specFile, e);
		}
		List<IProjectCreationCommand> commands = new ArrayList<IProjectCreationCommand>();
		for (int i = 0; i < projectNodes.getLength(); i++) {
			Element projectNode = (Element) projectNodes.item(i);
			ProjectCreationCommand cmd = new ProjectCreationCommand(projectNode.getAttribute("name"), null);
			if (projectNode.hasAttribute("outputType")) {
				cmd.setOutputType(OutputTypeReference.parse(projectNode.getAttribute("outputType")));
			}
			final Map<String, String> properties = attributes(projectNode);
			final List<IProjectTemplate.FileData> files = new ArrayList<IProjectTemplate.FileData>();
			NodeList fileNodes = projectNode.getElementsByTagName("file");
			for (int j = 0; j < fileNodes.getLength(); j++) {
				Map<String, String> fileProperties = attributes((Element) fileNodes.item(j));
				URI rawLocation;
				try {
					rawLocation = new URI(null, null, fileProperties.get("path"), null);
				} catch (URISyntaxException e) {
					throw unreadable(specFile, e);
				}
				files.add(new IProjectTemplate.FileData(rawLocation,
						specFile.getAbsoluteFile().getParentFile().toURI().resolve(rawLocation), fileProperties));
			}
			cmd.setTemplate(new IProjectTemplate() {
				@Override
				public String getProperty(String name) {
					return properties.get(name);
				}

				@Override
				public List<FileData> getFiles() {
					return files;
				}
			});
			for (AProjectSpecParserParticipant participant : Platform.createExecutableExtensions(
					"com.ti.common.project.core.projectSpecParserParticipants", AProjectSpecParserParticipant.class)) {
				if (!participant.processSpec(projectNode, cmd, callback)) {
					cmd.setLaunchWizard(true);
				}
			}
			commands.add(cmd);
		}
		return commands;
	}

	private static CoreException unreadable(File specFile, Exception e) {
		return new CoreException(new Status(IStatus.ERROR, "com.ti.common.project.core",
				"Cannot read '" + specFile + "': " + e.getMessage(), e));
	}

	private static Map<String, String> attributes(Element element) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		return attributes;
	}
}
