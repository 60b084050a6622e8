/*
 * Builds .projectspec XML files and product trees under a temporary directory, then creates
 * projects either through HeadlessProjectCreation with -ccs.projectSpec or through the creation
 * service's parseProjectSpec and run calls. It checks that a non-hybrid RTSC application spec
 * yields a master project plus a referenced configuration project, and which settings and files go
 * to each. It also checks that command-line options take precedence over spec attributes. setUp
 * writes an app.cfg with the same name but different text into the SYS/BIOS and XDAIS package
 * trees, so reading a copied file shows which repository it came from.
 */
package org.eclipse.rtsc.builddefinitions.xdc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.internal.services.AProjectCreationService;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.internal.services.ProjectServiceFactory;
import com.ti.common.project.core.services.AServiceCallback;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.example.HeadlessProjectCreation;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCProjectSpecParserParticipantTest {

    private static final String RTSC = " XDCtoolsVersion=\"3.30.4.52\" target=\"ti.targets.elf.C674\""
        + " platform=\"ti.platforms.evm6748\" products=\"com.ti.rtsc.SYSBIOS:6.40.1.15;com.ti.rtsc.XDAIS:7.24.0.4\""
        + " buildProfile=\"debug\" configuroOptions=\"--compileOptions -g\"";

    private static Path setUp(Path temp) throws Exception {
        Path products = TestHost.setUp(temp, "xdctools_3_30_04_52", "bios_6_40_01_15", "xdais_7_24_00_04");
        write(products.resolve("bios_6_40_01_15/packages/ti/demo/app.cfg"), "bios");
        write(products.resolve("xdais_7_24_00_04/packages/ti/demo/app.cfg"), "xdais");
        write(products.resolve("xdctools_3_30_04_52/packages/ti/xdc/tool.cfg"), "xdctools");
        // notes.txt and main.c sit next to the spec file, while the .cfg files exist only inside
        // product package trees.
        write(temp.resolve("spec/notes.txt"), "notes");
        write(temp.resolve("spec/main.c"), "int main() { return 0; }");
        return products;
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static Path spec(Path temp, String projects) throws Exception {
        // Every spec is written to the same file, so each call replaces the previous spec.
        Path spec = temp.resolve("spec/demo.projectspec");
        write(spec, "<projectSpec>" + projects + "</projectSpec>");
        return spec;
    }

    private static String read(IProject project, String file) throws Exception {
        // Reads the copy from the project's location on the file system.
        return Files.readString(project.getLocation().append(file).toFile().toPath());
    }

    @Test
    void anApplicationSpecMakesAProjectPair(@TempDir Path temp) throws Exception {
        setUp(temp);
        TestHost.project("pair_configuration");
        Path spec = spec(temp, "<project name=\"pair\" outputType=\"rtscApplication:executable\"" + RTSC
            + " XDCPath=\"${XDAIS_CG_ROOT}/packages;${BIOS_CG_ROOT}/packages\">"
            + "<file path=\"ti/demo/app.cfg\"/><file path=\"ti/xdc/tool.cfg\"/><file path=\"main.c\"/>"
            + "<file path=\"./notes.txt\" copyIntoConfiguration=\"true\"/></project>");

        // The command line sets build profile release and target M4F, and these replace the spec's
        // debug and C674; the platform still comes from the spec.
        IProject master = HeadlessProjectCreation.run(new String[] { "-ccs.projectSpec", spec.toString(),
            "-rtsc.buildProfile", "release", "-rtsc.target", "ti.targets.arm.elf.M4F" }).get(0);

        IProject configurationProject = ResourcesPlugin.getWorkspace().getRoot().getProject("pair_configuration1");
        // The master project references exactly one project, the configuration project, and is not
        // hybrid itself.
        assertEquals(List.of(configurationProject), List.of(master.getReferencedProjects()));
        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configurationProject));
        assertFalse(XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(master));
        IConfiguration configuration = TestHost.configuration(configurationProject);
        assertEquals("3.30.4.52", XDCManagedBuildCoreUtils.getXDCToolVersion(configuration, false).toString());
        assertEquals("release", XDCManagedBuildCoreUtils.getRTSCBuildProfile(configuration));
        assertEquals("ti.targets.arm.elf.M4F", XDCManagedBuildCoreUtils.getRTSCTarget(configuration));
        assertEquals("ti.platforms.evm6748", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration));
        assertEquals("[com.ti.rtsc.SYSBIOS:6.40.1.15, com.ti.rtsc.XDAIS:7.24.0.4]",
            XDCManagedBuildCoreUtils.getRTSCProducts(configuration).toString());
        // The spec's XDCPath entries are kept in order, and ${TARGET_CONTENT_BASE} is appended
        // after them.
        assertEquals(List.of("${XDAIS_CG_ROOT}/packages", "${BIOS_CG_ROOT}/packages", "${TARGET_CONTENT_BASE}"),
            XDCManagedBuildCoreUtils.getXDCPath(configuration));
        assertEquals("-g", XDCManagedBuildCoreUtils.getCompileOptionsOption(
            XDCManagedBuildCoreUtils.getXDCTool(configuration)).getValue());
        assertEquals("xdais", read(configurationProject, "app.cfg"));
        assertEquals("xdctools", read(configurationProject, "tool.cfg"));
        assertEquals("notes", read(configurationProject, "notes.txt"));
        assertFalse(configurationProject.getFile("main.c").exists());
        assertTrue(master.getFile("main.c").exists());

        // This spec asks for release, while the command line asks for debug; the project is
        // expected to end up with debug and with the output type rtscConfiguration.
        Path cfgSpec = spec(temp, "<project name=\"cfg\" outputType=\"rtscConfiguration\"" + RTSC.replace("debug", "release") + "/>");
        IProject cfg = HeadlessProjectCreation.run(new String[] { "-ccs.projectSpec", cfgSpec.toString(),
            "-rtsc.buildProfile", "debug" }).get(0);
        assertEquals("rtscConfiguration", CTIProjectCoreUtils.getOutputType(TestHost.configuration(cfg)).toString());
        assertEquals("debug", XDCManagedBuildCoreUtils.getRTSCBuildProfile(TestHost.configuration(cfg)));
    }

    @Test
    void otherSpecsMakeOneProjectOrNone(@TempDir Path temp) throws Exception {
        setUp(temp);
        Path spec = spec(temp, "<project name=\"hybrid\" outputType=\"rtscApplication:executable\" isHybrid=\"true\""
            + RTSC + "><file path=\"ti/demo/app.cfg\"/></project>"
            + "<project name=\"cfg\" outputType=\"rtscConfiguration\"" + RTSC + "/>"
            + "<project name=\"wizard\" outputType=\"rtscApplication:executable\" platform=\"p\"/>"
            + "<project name=\"plain\" outputType=\"executable\"/>");
        AProjectCreationService service = ProjectServiceFactory.INSTANCE.getProjectCreationService();
        // Anonymous callbacks that override nothing, so parsing and running use the callback's
        // default behaviour.
        List<IProjectCreationCommand> commands = service.parseProjectSpec(spec.toFile(), new AServiceCallback() {
        });

        IProject hybrid = service.run(commands.get(0), new AServiceCallback() {
        }, null);
        // isHybrid="true" keeps the application as one project with no references; with no XDCPath
        // attribute, its app.cfg is expected to be the SYS/BIOS copy.
        assertTrue(XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(hybrid));
        assertEquals(0, hybrid.getReferencedProjects().length);
        assertEquals("rtscApplication:executable", CTIProjectCoreUtils.getOutputType(TestHost.configuration(hybrid)).toString());
        assertEquals("bios", read(hybrid, "app.cfg"));
        assertEquals("-g", XDCManagedBuildCoreUtils.getCompileOptionsOption(
            XDCManagedBuildCoreUtils.getXDCTool(TestHost.configuration(hybrid))).getValue());
        IProject configurationProject = service.run(commands.get(1), new AServiceCallback() {
        }, null);
        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configurationProject));
        // An RTSC output type with only a platform yields a command that launches the wizard and
        // carries no extensions; a plain executable yields neither.
        assertTrue(commands.get(2).getLaunchWizard() && commands.get(2).getExtensions().isEmpty());
        assertTrue(!commands.get(3).getLaunchWizard() && commands.get(3).getExtensions().isEmpty());
    }
}
