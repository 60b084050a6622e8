/*
 * Names the files the configuro tool produces for a given set of inputs. Both methods look for the
 * first input whose name matches the configuration script content type and decide by whether the
 * tool's configuration belongs to an RTSC configuration project. getOutputNames reports the
 * primary output used by the build, while getAllOutputNames also lists the compiler options file
 * and the package folder.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.internal.build.IXManagedOutputNameProvider;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

public class OutputNameProvider implements IXManagedOutputNameProvider {

	/**
	 * Paths are relative to the build directory; for example OUTPUT__LINKER_CMD is configPkg
	 * followed by the separator and linker.cmd.
	 */
	public static final String OUTPUT__COMPILER_OPT = "configPkg" + Path.SEPARATOR + "compiler.opt";
	public static final String OUTPUT__LINKER_CMD = "configPkg" + Path.SEPARATOR + "linker.cmd";
	public static final String OUTPUT_PKG_FOLDER = "configPkg";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.common.project.core.internal.build.
	 * IXManagedOutputNameProvider
	 * #getOutputNames(org.eclipse.cdt.managedbuilder.core.ITool,
	 * org.eclipse.core.runtime.IPath[])
	 */
	public IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames) {
		// Only the first matching script input decides the result; later inputs are not examined.
		for (IPath inputName : primaryInputNames) {
			if (CommonCorePlugin.isFileOfContentType(inputName.lastSegment(),
					"org.eclipse.rtsc.xdctools.managedbuild.core.configuroScriptFile")) {
				IConfiguration configuration = CTIProjectCoreUtils
						.getConfiguration(tool);
				if (XDCManagedBuildCoreUtils
						.isRTSCConfigurationProject(configuration)) {
					// An RTSC configuration project declares no primary output here, unlike other
					// projects that get the linker command file.
					return new IPath[0];
				}
				return new IPath[] { new Path(OUTPUT__LINKER_CMD) };

			}
		}
		// Null when no input is a configuration script.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.common.project.core.internal.build.
	 * IXManagedOutputNameProvider
	 * #getAllOutputNames(org.eclipse.cdt.managedbuilder.core.ITool,
	 * org.eclipse.core.runtime.IPath[])
	 */
	public IPath[] getAllOutputNames(ITool tool, IPath[] primaryInputNames) {
		for (IPath inputName : primaryInputNames) {
			if (CommonCorePlugin.isFileOfContentType(inputName.lastSegment(),
					"org.eclipse.rtsc.xdctools.managedbuild.core.configuroScriptFile")) {
				IConfiguration configuration = CTIProjectCoreUtils
						.getConfiguration(tool);
				if (XDCManagedBuildCoreUtils
						.isRTSCConfigurationProject(configuration)) {
					// For an RTSC configuration project only the package folder is reported; the
					// trailing separator marks it as a directory.
					return new IPath[] { new Path(OUTPUT_PKG_FOLDER + Path.SEPARATOR)};
				}
				return new IPath[] { new Path(OUTPUT__LINKER_CMD),
						new Path(OUTPUT__COMPILER_OPT),
						new Path(OUTPUT_PKG_FOLDER + Path.SEPARATOR) };
			}
		}
		// Null when no input is a configuration script, as in getOutputNames.
		return null;
	}

}
