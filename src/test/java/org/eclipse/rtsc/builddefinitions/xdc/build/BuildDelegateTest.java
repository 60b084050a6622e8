/*
 * Tests that building RTSC projects yields the expected outputs, macros, environment and problem
 * markers. They also check that pre-build validation turns configuration problems into errors or
 * warnings. Each test sets up a fresh temporary host with two XDCtools and two SYS/BIOS folders,
 * plus an RTSC application project holding an empty app.cfg. Markers are compared as
 * "severity:message" strings, where 1 is IMarker.SEVERITY_WARNING and 2 is SEVERITY_ERROR.
 */
package org.eclipse.rtsc.builddefinitions.xdc.build;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.build.CTIManagedBuilder;
import com.ti.common.project.core.internal.build.IXManagedOutputNameProvider;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildDelegateTest {

    private static final RTSCProductReference BIOS = new RTSCProductReference("com.ti.rtsc.SYSBIOS",
        Version.parse("6.40.1.15"));

    /**
     * Set by rtscProject, so the assertions can resolve the expected product folders from the
     * current temporary host.
     */
    private static Path products;

    private static IProject rtscProject(Path temp, String name, String version, boolean configurationOnly)
        throws Exception {
        products = TestHost.setUp(temp, "xdctools_3_30_04_52", "xdctools_3_20_00_21", "bios_6_40_01_15",
            "bios_6_35_04_50");
        IProject project = TestHost.project(name);
        TestHost.rtsc(project, version, configurationOnly, List.of("\"${BIOS_CG_ROOT}/packages\""), BIOS);
        // An empty app.cfg at the root is enough for validation to find a configuration file. The
        // broken project in the second test has none and gets the noCFGFile error.
        project.getFile("app.cfg").create(new ByteArrayInputStream(new byte[0]), true, null);
        return project;
    }

    /** The project's problem markers as "severity:message". */
    private static List<String> markers(IProject project) throws Exception {
        List<String> markers = new ArrayList<String>();
        for (IMarker marker : project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE)) {
            // The severity attribute is an Integer, so it is concatenated as 1 or 2.
            markers.add(marker.getAttribute(IMarker.SEVERITY) + ":" + marker.getAttribute(IMarker.MESSAGE));
        }
        return markers;
    }

    private static IPath path(String path) {
        return new org.eclipse.core.runtime.Path(path);
    }

    private static String macro(IConfiguration configuration, String name) {
        IBuildMacro macro = CTIConfigurationBuildMacroSupplier.getMacros(configuration).get(name);
        return macro == null ? null : macro.getStringValue();
    }

    @Test
    void aValidProjectBuildsWithItsMacrosEnvironmentAndOutputs(@TempDir Path temp) throws Exception {
        IProject project = rtscProject(temp, "app", "3.30.4.52", false);
        IConfiguration configuration = TestHost.configuration(project);

        // The base folder is never created in this test. The build still succeeds, with only a
        // severity-1 marker for the missing repository.
        assertTrue(CTIManagedBuilder.build(project).isOK());
        // A normal build names only linker.cmd, while a clean also removes compiler.opt and the
        // configPkg folder.
        assertEquals(List.of(path("configPkg/linker.cmd")), CTIManagedBuilder.getOutputNames(configuration, false));
        assertEquals(List.of(path("configPkg/linker.cmd"), path("configPkg/compiler.opt"), path("configPkg/")),
            CTIManagedBuilder.getOutputNames(configuration, true));
        assertEquals(List.of("1:" + "The package repository '" + temp.resolve("base") + "' does not exist."),
            markers(project));
        String xdctools = products.resolve("xdctools_3_30_04_52").toString();
        assertEquals(temp.resolve("base").toString(), macro(configuration, "TARGET_CONTENT_BASE"));
        assertEquals(xdctools, macro(configuration, "XDC_CG_ROOT"));
        assertEquals(xdctools, macro(configuration, "XDCROOT"));
        assertEquals(products.resolve("bios_6_40_01_15").toString(), macro(configuration, "BIOS_CG_ROOT"));
        // The XDC tools get the running JVM's java.home as XDCTOOLS_JAVA_HOME.
        assertEquals(System.getProperty("java.home"), CTIConfigurationEnvironmentSupplier.getVariables(configuration)
            .get("XDCTOOLS_JAVA_HOME").getValue());

        IProject configurationProject = TestHost.project("cfg");
        TestHost.rtsc(configurationProject, "3.20.0.21", true, null, BIOS);
        IProject master = TestHost.project("master");
        XDCNature.addXDCNature(master);
        IConfiguration masterConfiguration = TestHost.configuration(master);
        new XDCConfigurationSettings(masterConfiguration).set("OUTPUT_TYPE", "rtscApplication:executable");
        new XDCConfigurationSettings(masterConfiguration).set("RTSC_PRODUCTS", "com.ti.rtsc.SYSBIOS:6.35.4.50;");
        CTIProjectCoreUtils.setDependency(master, configurationProject);
        assertEquals(products.resolve("xdctools_3_20_00_21").toString(), macro(masterConfiguration, "XDCROOT"));
        assertEquals(products.resolve("bios_6_40_01_15").toString(), macro(masterConfiguration, "BIOS_CG_ROOT"));
        assertTrue(CTIConfigurationEnvironmentSupplier.getVariables(masterConfiguration).isEmpty());
        new XDCConfigurationSettings(masterConfiguration).set("XDC_VERSION", "9.9");
        assertNull(macro(masterConfiguration, "TARGET_CONTENT_BASE"));

        // The name provider answers only for .cfg inputs and gives null for main.c, and the
        // input's src/ folder does not appear in the output paths. For the configuration-only
        // tool, a build yields no outputs but a clean still removes configPkg/.
        ITool xdcTool = XDCManagedBuildCoreUtils.getXDCTool(configuration);
        IXManagedOutputNameProvider names = (IXManagedOutputNameProvider) xdcTool.getOutputTypes()[0].getNameProvider();
        IPath[] cfg = { path("src/app.cfg") };
        assertArrayEquals(new IPath[] { path("configPkg/linker.cmd") }, names.getOutputNames(xdcTool, cfg));
        assertArrayEquals(new IPath[] { path("configPkg/linker.cmd"), path("configPkg/compiler.opt"),
            path("configPkg/") }, names.getAllOutputNames(xdcTool, cfg));
        assertNull(names.getOutputNames(xdcTool, new IPath[] { path("main.c") }));
        ITool configurationTool = XDCManagedBuildCoreUtils.getXDCTool(TestHost.configuration(configurationProject));
        assertEquals(0, names.getOutputNames(configurationTool, cfg).length);
        assertArrayEquals(new IPath[] { path("configPkg/") }, names.getAllOutputNames(configurationTool, cfg));
    }

    @Test
    void validationReportsWhatKeepsTheBuildFromWorking(@TempDir Path temp) throws Exception {
        IProject project = rtscProject(temp, "app", "3.30.4.52", false);
        // Creating the base folder keeps the missing-repository warning out, so the markers show
        // only the problems made below.
        new java.io.File(temp.toFile(), "base").mkdirs();
        IConfiguration configuration = TestHost.configuration(project);
        XDCConfigurationSettings settings = new XDCConfigurationSettings(configuration);

        // Excluding app.cfg fails an application build with an error, and its single error marker
        // carries the status message. With the static-library output type, the same excluded file
        // no longer fails the build.
        configuration.createResourceConfiguration(project.getFile("app.cfg")).setExclude(true);
        IStatus status = CTIManagedBuilder.build(project);
        assertEquals(IStatus.ERROR, status.getSeverity());
        assertEquals(List.of("2:" + status.getMessage()), markers(project));
        settings.set("OUTPUT_TYPE", "rtscApplication:staticLibrary");
        assertTrue(CTIManagedBuilder.build(project).isOK());

        // An uninstalled XDCtools version is an error for 2.0 but only a warning for 3.31.
        settings.set("XDC_VERSION", "2.0");
        assertEquals("XDCtools version '2.0' is not installed.", CTIManagedBuilder.build(project).getMessage());
        settings.set("XDC_VERSION", "3.31");
        ManagedBuildManager.setOption(configuration, XDCManagedBuildCoreUtils.getXDCTool(configuration),
            XDCManagedBuildCoreUtils.getXDCPathOption(XDCManagedBuildCoreUtils.getXDCTool(configuration)),
            new String[] { "/missing/repository" });
        XDCManagedBuildCoreUtils.setRTSCProducts(configuration, Set.of(new RTSCProductReference(
            "com.ti.rtsc.SYSBIOS", Version.parse("6.40.1.9"))));
        assertTrue(CTIManagedBuilder.build(project).isOK());
        assertEquals(List.of("1:XDCtools version '3.31' is not installed.",
            "1:The package repository '/missing/repository' does not exist.",
            "1:" + new RTSCProductReference("com.ti.rtsc.SYSBIOS", Version.parse("6.40.1.9")).getWarning()),
            markers(project));

        // A product with no installed folder at all is an error. Adding a second such product,
        // XDAIS 7.0, gives a status with two children and a combined message.
        RTSCProductReference missing = new RTSCProductReference("com.ti.rtsc.IPC", Version.parse("3.0"));
        XDCManagedBuildCoreUtils.setRTSCProducts(configuration, Set.of(missing));
        assertEquals(missing.getError(), CTIManagedBuilder.build(project).getMessage());
        XDCManagedBuildCoreUtils.addRTSCProduct(configuration,
            org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin.getDefault().getProductType(
                "com.ti.rtsc.XDAIS"), Version.parse("7.0"));
        status = CTIManagedBuilder.build(project);
        assertEquals(2, status.getChildren().length);
        assertEquals("Several RTSC products are not usable.", status.getMessage());

        // broken is a configuration-only project without app.cfg, and second is one with it. An
        // application project that references second still builds, but gets the
        // unusableConfigurations warning.
        IProject broken = TestHost.project("broken");
        TestHost.rtsc(broken, "3.30.4.52", true, null);
        IProject second = TestHost.project("second");
        TestHost.rtsc(second, "3.30.4.52", true, null);
        second.getFile("app.cfg").create(new ByteArrayInputStream(new byte[0]), true, null);
        CTIProjectCoreUtils.setDependency(project, second);
        XDCManagedBuildCoreUtils.setRTSCProducts(configuration, Set.of(BIOS));
        assertTrue(CTIManagedBuilder.build(project).isOK());
        assertTrue(markers(project).contains("1:" + org.eclipse.rtsc.builddefinitions.xdc.XDCCoreMessages
            .preBuildValidator_unusableConfigurations), markers(project).toString());

        // With two configuration projects referenced, the build warns and uses second, the first
        // one referenced.
        IProject master = TestHost.project("master");
        CTIProjectCoreUtils.setDependency(master, second);
        CTIProjectCoreUtils.setDependency(master, broken);
        assertTrue(CTIManagedBuilder.build(master).isOK());
        assertEquals(List.of("1:More than one RTSC configuration project is referenced; 'second' is used."),
            markers(master));
        // Referencing only broken makes the dependent build fail with a message naming it. broken
        // itself carries the noCFGFile error marker.
        IProject other = TestHost.project("other");
        CTIProjectCoreUtils.setDependency(other, broken);
        status = CTIManagedBuilder.build(other);
        assertEquals("The referenced RTSC configuration project 'broken' has errors.", status.getMessage());
        assertFalse(markers(other).isEmpty());
        assertEquals(List.of("2:" + org.eclipse.rtsc.builddefinitions.xdc.XDCCoreMessages.preBuildValidator_noCFGFile),
            markers(broken));
    }
}
