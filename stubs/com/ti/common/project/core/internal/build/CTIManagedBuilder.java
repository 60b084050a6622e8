/* Stand-in for the host IDE's common project framework (com.ti.common): the build of a project's active configuration. */
package com.ti.common.project.core.internal.build;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class CTIManagedBuilder {

	public static final String PROBLEM_MARKER = "com.ti.common.project.core.problemmarker";

	/** The outputs that each configuration's last build named: handed on to later tools, and removed by clean. */
	private static final Map<IConfiguration, List<IPath>> OUTPUTS = new HashMap<IConfiguration, List<IPath>>();
	private static final Map<IConfiguration, List<IPath>> CLEAN_OUTPUTS = new HashMap<IConfiguration, List<IPath>>();

	private CTIManagedBuilder() {
	}

	/**
	 * Host entry: builds the projects the active configuration depends on first (their statuses
	 * are theirs; their markers stay), clears the project's problem markers and has every
	 * registered build delegate validate it; the first error stops the build and is returned, else
	 * the tools' output name providers name the outputs, the hooks run and OK is returned.
	 */
	public static IStatus build(IProject project) throws CoreException {
		IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
		for (IProject dependency : CTIProjectCoreUtils.getDependencies(configuration).keySet()) {
			if (dependency.exists()) {
				build(dependency);
			}
		}
		project.deleteMarkers(PROBLEM_MARKER, true, IResource.DEPTH_INFINITE);
		OUTPUTS.put(configuration, new ArrayList<IPath>());
		CLEAN_OUTPUTS.put(configuration, new ArrayList<IPath>());
		List<IBuildDelegate> delegates = Platform.createExecutableExtensions(
				"com.ti.common.project.core.buildDelegates", IBuildDelegate.class);
		for (IBuildDelegate delegate : delegates) {
			IStatus status = delegate.preBuildValidate(project, configuration);
			if (status.getSeverity() == IStatus.ERROR) {
				return status;
			}
		}
		nameOutputs(project, configuration);
		for (IBuildDelegate delegate : delegates) {
			delegate.preBuildHook(project, configuration);
		}
		for (IBuildDelegate delegate : delegates) {
			delegate.postBuildHook(project, configuration);
		}
		return Status.OK_STATUS;
	}

	/** Host entry: the outputs the configuration's last build named, those clean removes when asked for. */
	public static List<IPath> getOutputNames(IConfiguration configuration, boolean clean) {
		return (clean ? CLEAN_OUTPUTS : OUTPUTS).get(configuration);
	}

	/** As the makefile step does: the project's buildable files are the primary inputs of each tool that names outputs. */
	private static void nameOutputs(IProject project, IConfiguration configuration) throws CoreException {
		final List<IPath> inputs = new ArrayList<IPath>();
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && CTIProjectCoreUtils.isBuildableFile((IFile) resource)) {
				inputs.add(resource.getProjectRelativePath());
			}
			return resource.getType() == IResource.PROJECT || CTIProjectCoreUtils.isBuildableResource(resource);
		});
		IPath[] primaryInputs = inputs.toArray(new IPath[inputs.size()]);
		for (ITool tool : configuration.getTools()) {
			for (IOutputType outputType : tool.getOutputTypes()) {
				IManagedOutputNameProvider provider = outputType.getNameProvider();
				IPath[] outputs = provider == null ? null : provider.getOutputNames(tool, primaryInputs);
				IPath[] cleaned = provider instanceof IXManagedOutputNameProvider
						? ((IXManagedOutputNameProvider) provider).getAllOutputNames(tool, primaryInputs) : outputs;
				OUTPUTS.get(configuration).addAll(Arrays.asList(outputs == null ? new IPath[0] : outputs));
				CLEAN_OUTPUTS.get(configuration).addAll(Arrays.asList(cleaned == null ? new IPath[0] : cleaned));
			}
		}
	}
}
