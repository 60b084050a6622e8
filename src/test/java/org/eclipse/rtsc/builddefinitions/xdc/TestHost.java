/*
 * Helpers for tests that prepare the host through system properties and create projects in its
 * workspace. setUp must run first: it points the workspace, the product discovery path and the
 * base folder into a temporary folder. It also clears the XDC version and codegen root properties,
 * so values from an earlier test don't carry over. project then creates a managed project with one
 * configuration, and rtsc initializes that configuration for RTSC with a fixed target, platform
 * and build profile.
 */
package org.eclipse.rtsc.builddefinitions.xdc;

import com.ti.common.project.core.OutputType;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.builddefinitions.xdc.initializer.XDCInitializerCommand;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

/** Points the stand-in host at temporary folders and makes projects as the IDE does. */
public final class TestHost {

    private TestHost() {
    }

    /** A new workspace, and a products folder holding the given product folders. */
    public static Path setUp(Path temp, String... productFolders) throws IOException {
        System.setProperty("ide.workspace", temp.resolve("workspace").toString());
        // Each product folder gets a packages subfolder. The products folder is returned so tests
        // can resolve the paths they expect from it.
        Path products = Files.createDirectories(temp.resolve("products"));
        for (String folder : productFolders) {
            Files.createDirectories(products.resolve(folder).resolve("packages"));
        }
        System.setProperty("rtsc.discoveryPath", products.toString());
        System.setProperty("ide.base", temp.resolve("base").toString());
        System.clearProperty("rtsc.xdcVersion");
        System.clearProperty("ide.cgToolRoot");
        return products;
    }

    /** A project with the given natures and one configuration of the host's tool chain. */
    public static IProject project(String name, String... natureIds) throws CoreException {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject project = workspace.getRoot().getProject(name);
        IProjectDescription description = workspace.newProjectDescription(name);
        description.setNatureIds(natureIds);
        project.create(description, null);
        // Gives the project one configuration named Debug, which becomes its active configuration.
        ManagedBuildManager.createManagedProject(project, "Debug");
        return project;
    }

    public static IConfiguration configuration(IProject project) {
        return CTIProjectCoreUtils.getActiveBuildConfiguration(project);
    }

    /** Initializes the project's configuration for RTSC, as the host does for a new one. */
    public static IConfiguration rtsc(IProject project, String xdcVersion, boolean configurationOnly,
        List<String> xdcPath, RTSCProductReference... products) {
        // LinkedHashSet keeps the products in argument order and drops duplicates.
        Set<RTSCProductReference> productSet = new LinkedHashSet<RTSCProductReference>(List.of(products));
        // Target ti.targets.elf.C674, platform ti.platforms.evm6748 and profile release are fixed
        // for every test. The null arguments are left to the initializer.
        Map<String, Object> args = XDCInitializerCommand.createArguments(Version.parse(xdcVersion),
            "ti.targets.elf.C674", "ti.platforms.evm6748", null, "release", productSet, xdcPath, null, null,
            configurationOnly);
        // Only a full application gets the RTSC application output type wrapping an executable. A
        // configuration-only project keeps what createArguments set.
        if (!configurationOnly) {
            CTIInitializerCommand.setOutputType(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION
                .createReference(OutputType.EXECUTABLE.createReference()), args);
        }
        // The null source makes the configuration initialize from the arguments alone, not copy
        // from another configuration. The configuration is fetched again for the return value.
        AConfigurationInitializer.initialize(configuration(project), null, args);
        return configuration(project);
    }
}
