/*
 * Checks a project before an XDC build and reports problems both as markers on the project and as
 * a returned status. A configuration with no XDC tool version of its own is judged through its
 * referenced RTSC configuration projects; one with a version is checked for an installed tool, a
 * configuration script, existing repositories and product errors. Warnings only add markers, while
 * errors also return an ERROR status that the caller can use to stop the build. Markers are
 * created on every call; this class does not remove earlier ones.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import com.ti.common.project.core.OutputType;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IBuildDelegate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rtsc.builddefinitions.xdc.XDCCoreMessages;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCConfigurationProjectXDCPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

public class BuildDelegate implements IBuildDelegate {

	/**
	 * Returns OK_STATUS unless an error was found; warning markers alone never change the returned
	 * status.
	 */
	public IStatus preBuildValidate(final IProject project,
			final IConfiguration configuration) throws CoreException {
		Version toolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(
				configuration, false);
		// No version here means the build relies on a referenced RTSC configuration project, so
		// only those projects are checked.
		if (toolVersion == null) {
			IProject configurationProject = null;
			for (IProject referencedProject : project.getReferencedProjects()) {
				if (XDCManagedBuildCoreUtils
						.isRTSCConfigurationProject(referencedProject)) {
					// A second configuration project gives a warning naming the first one found
					// and ends the scan, so later referenced projects are not checked for errors.
					if (configurationProject != null) {
						IMarker marker = project
								.createMarker("com.ti.common.project.core.problemmarker");
						marker.setAttribute(IMarker.SEVERITY,
								IMarker.SEVERITY_WARNING);
						marker.setAttribute(IMarker.LOCATION, project.getName());
						marker.setAttribute(
								IMarker.MESSAGE,
								NLS.bind(XDCCoreMessages.preBuildValidator_multipleConfigurations, configurationProject.getName()));
						break;
					}
					configurationProject = referencedProject;
					// Errors anywhere inside the referenced project, at any depth, make this
					// project's build fail too.
					if (referencedProject
							.findMaxProblemSeverity(
									IMarker.PROBLEM, true,
									IResource.DEPTH_INFINITE) >= IMarker.SEVERITY_ERROR) {
						IMarker marker = project
								.createMarker("com.ti.common.project.core.problemmarker");
						marker.setAttribute(IMarker.SEVERITY,
								IMarker.SEVERITY_ERROR);
						marker.setAttribute(IMarker.LOCATION, project.getName());
						marker.setAttribute(
								IMarker.MESSAGE,
								NLS.bind(
										XDCCoreMessages.preBuildValidator_configurationErrors,
										referencedProject.getName()));
						return XDCCorePlugin.createStatus(IStatus.ERROR,
								0,
								NLS.bind(
										XDCCoreMessages.preBuildValidator_configurationErrors,
										referencedProject.getName()), null);
					}
				}
			}
		} else {
			// With its own tool version the project does not use referenced configuration
			// projects, so one warning is added if any exist, then the loop stops.
			for (IProject referencedProject : project.getReferencedProjects()) {
				if (XDCManagedBuildCoreUtils
						.isRTSCConfigurationProject(referencedProject)) {
					IMarker marker = project
							.createMarker("com.ti.common.project.core.problemmarker");
					marker.setAttribute(IMarker.SEVERITY,
							IMarker.SEVERITY_WARNING);
					marker.setAttribute(IMarker.LOCATION, project.getName());
					marker.setAttribute(IMarker.MESSAGE,
							XDCCoreMessages.preBuildValidator_unusableConfigurations);
					break;
				}
			}
			// Null means no installed tool can serve this version, which is fatal; a non-null but
			// different version is only a warning below.
			Version installedVersion = XDCToolDiscoveryManager
					.findSupportedToolVersion(toolVersion);
			if (installedVersion == null) {
				IMarker marker = project
						.createMarker("com.ti.common.project.core.problemmarker");
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.LOCATION, project.getName());
				marker.setAttribute(
						IMarker.MESSAGE,
						NLS.bind(XDCCoreMessages.preBuildValidator_versionNotInstalled, toolVersion));
				return XDCCorePlugin
						.createStatus(IStatus.ERROR,
								0,
								NLS.bind(XDCCoreMessages.preBuildValidator_versionNotInstalled, toolVersion),
								null);
			}
			// The same versionNotInstalled message is reused for the case where a substitute
			// version was found.
			if (!installedVersion.isEquivalentTo(toolVersion)) {
				IMarker marker = project
						.createMarker("com.ti.common.project.core.problemmarker");
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
				marker.setAttribute(IMarker.LOCATION, project.getName());
				marker.setAttribute(
						IMarker.MESSAGE,
						NLS.bind(XDCCoreMessages.preBuildValidator_versionNotInstalled, toolVersion));
			}
			// Only outputs that are not static libraries (or subtypes of one) must contain a
			// configuration script.
			if (!CTIProjectCoreUtils.getOutputType(configuration)
					.isSubTypeOf(OutputType.STATIC_LIBRARY)) {
				// One-element array so the anonymous visitor can set a flag the enclosing method
				// reads after the walk.
				final boolean[] found = new boolean[1];
				project.accept(new IResourceVisitor() {
					@Override
					public boolean visit(IResource resource)
							throws CoreException {
						// Once a script is found, returning false stops descending into any
						// further containers.
						if (found[0]) {
							return false;
						}
						// Files never have children, so every file branch returns false whether or
						// not it matched.
						if (resource.getType() == IResource.FILE) {
							if (CTIProjectCoreUtils
									.isBuildableFile((IFile) resource)
									&& !CTIProjectCoreUtils
											.isExcludedFromBuild(resource,
													configuration)) {
								// A file counts only when it is buildable, not excluded for this
								// configuration, and its name matches the configuro script content
								// type.
								IContentType cfgContentType = Platform.getContentTypeManager().getContentType("org.eclipse.rtsc.xdctools.managedbuild.core.configuroScriptFile");
								if (cfgContentType.isAssociatedWith(resource.getName())) {
									found[0] = true;
								}
							}
							return false;
						} else if (CTIProjectCoreUtils
								.isBuildableResource(resource)
								&& !CTIProjectCoreUtils.isExcludedFromBuild(
										resource, configuration)) {
							// Only buildable, non-excluded containers are entered, so scripts in
							// excluded folders are ignored.
							return true;
						} else {
							return false;
						}
					}

				});
				if (!found[0]) {
					IMarker marker = project
							.createMarker("com.ti.common.project.core.problemmarker");
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.LOCATION, project.getName());
					marker.setAttribute(IMarker.MESSAGE,
							XDCCoreMessages.preBuildValidator_noCFGFile);
					return XDCCorePlugin.createStatus(
							IStatus.ERROR, 0,
							XDCCoreMessages.preBuildValidator_noCFGFile, null);
				}
			}

			RTSCConfigurationProjectXDCPropertyProvider propertyProvider = new RTSCConfigurationProjectXDCPropertyProvider(
					configuration);
			List<IPath> xdcPath = propertyProvider.getXDCPath();
			if (xdcPath != null) {
				for (IPath repository : xdcPath) {
					// A repository on the XDC path that is not an existing directory only warns;
					// the build may still go on.
					if (!repository.toFile().isDirectory()) {
						IMarker marker = project
								.createMarker("com.ti.common.project.core.problemmarker");
						marker.setAttribute(IMarker.SEVERITY,
								IMarker.SEVERITY_WARNING);
						marker.setAttribute(IMarker.LOCATION, project.getName());
						marker.setAttribute(IMarker.MESSAGE, NLS.bind(
								XDCCoreMessages.preBuildValidator_repositoryNotFound, repository));
					}
				}
			}
			// Collects product errors so that several can be reported together.
			MultiStatus multiStatus = new MultiStatus(
					"org.eclipse.rtsc.xdctools.buildDefinitions.XDC", 0,
					XDCCoreMessages.preBuildValidator_multipleProductIssues, null);
			for (RTSCProductReference product : XDCManagedBuildCoreUtils
					.getRTSCProducts(configuration)) {
				String error = product.getError();
				if (error != null) {
					IMarker marker = project
							.createMarker("com.ti.common.project.core.problemmarker");
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.LOCATION, project.getName());
					marker.setAttribute(IMarker.MESSAGE, error);
					// Product errors are both marked and added to the status; product warnings
					// below are marked only.
					multiStatus.add(XDCCorePlugin.createStatus(IStatus.ERROR, 0, error, null));
				}
				String warning = product.getWarning();
				if (warning != null) {
					IMarker marker = project
							.createMarker("com.ti.common.project.core.problemmarker");
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
					marker.setAttribute(IMarker.LOCATION, project.getName());
					marker.setAttribute(IMarker.MESSAGE, warning);
				}
			}
			// Severity is ERROR only when at least one child was added; a single error is returned
			// unwrapped, e.g. one bad product yields its own status rather than the multi-product
			// message.
			if (multiStatus.getSeverity() == IStatus.ERROR) {
				if (multiStatus.getChildren().length == 1) {
					return multiStatus.getChildren()[0];
				} else {
					return multiStatus;
				}
			}
		}
		// Reached also on the no-version path when no referenced configuration project had errors.
		return Status.OK_STATUS;
	}

	/**
	 * No work is done before or after the build; both hooks are empty.
	 */
	public void preBuildHook(IProject project, IConfiguration configuration)
			throws CoreException {
	}

	public void postBuildHook(IProject project, IConfiguration configuration)
			throws CoreException {
	}

}
