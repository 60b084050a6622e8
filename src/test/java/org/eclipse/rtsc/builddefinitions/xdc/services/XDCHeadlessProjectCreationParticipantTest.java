/*
 * Runs HeadlessProjectCreation with command-line argument arrays, then checks both the projects it
 * creates and the text it prints. create captures standard output for the length of one run and
 * appends the returned projects to a shared list. Because of that, the index of a project in the
 * list follows the order of the calls. args builds the name, target and platform arguments that
 * most calls need. The first test covers successful creation, with version defaulting and
 * matching. The second checks that each invalid argument set prints its own error and leaves no
 * project behind.
 */
package org.eclipse.rtsc.builddefinitions.xdc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.example.HeadlessProjectCreation;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCHeadlessProjectCreationParticipantTest {

    /**
     * Product folders laid out for both tests; the version lists printed in error messages are
     * drawn from these.
     */
    private static final String[] INSTALLED = { "xdctools_3_30_04_52", "xdctools_3_20_00_21", "bios_6_40_01_15",
        "bios_6_35_04_50", "xdais_7_24_00_04" };

    /** Runs the command-line creation; what it printed. */
    private static String create(List<IProject> created, String... argv) throws Exception {
        // Keeps the real standard output, so that the finally block can restore it even when run
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Projects are appended in call order; in the first test this gives index 0 demo, 1
            // cfg, 2 kind, 3 plain and 4 equivalent, because the -help run adds nothing.
            created.addAll(HeadlessProjectCreation.run(argv));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private static String[] args(String name, String... more) {
        // Every call built with args gets the same name, target and platform prefix, followed by
        // the extra arguments for that case.
        List<String> argv = new ArrayList<String>(List.of("-ccs.name", name, "-rtsc.target", "ti.targets.elf.C674",
            "-rtsc.platform", "ti.platforms.evm6748"));
        argv.addAll(List.of(more));
        return argv.toArray(new String[0]);
    }

    @Test
    void theCommandLineCreatesAnRTSCProject(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, INSTALLED);
        List<IProject> created = new ArrayList<IProject>();

        // The configuro options string is split: -Dxdc.cfg.check.fatal=true becomes the Java
        // property entry without its -D, and --compileOptions "-g" becomes the compile option -g
        // without its quotes.
        String printed = create(created, args("demo", "-rtsc.enableRtsc", "-rtsc.products",
            "com.ti.rtsc.SYSBIOS:6.40.1.15", "-rtsc.setConfiguroOptions", "-Dxdc.cfg.check.fatal=true --compileOptions \"-g\""));

        IProject project = created.get(0);
        IConfiguration configuration = TestHost.configuration(project);
        assertEquals("demo", project.getName());
        assertTrue(project.hasNature(XDCNature.ID));
        assertTrue(printed.contains("Note: XDCtools version not specified - defaulting to '3.30.4.52'."), printed);
        assertEquals("3.30.4.52", XDCManagedBuildCoreUtils.getXDCToolVersion(configuration, false).toString());
        assertEquals("[com.ti.rtsc.SYSBIOS:6.40.1.15]", XDCManagedBuildCoreUtils.getRTSCProducts(configuration).toString());
        assertEquals("ti.targets.elf.C674", XDCManagedBuildCoreUtils.getRTSCTarget(configuration));
        assertEquals("ti.platforms.evm6748", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration));
        assertEquals("whole_program", XDCManagedBuildCoreUtils.getRTSCBuildProfile(configuration));
        assertEquals("-g", XDCManagedBuildCoreUtils.getCompileOptionsOption(
            XDCManagedBuildCoreUtils.getXDCTool(configuration)).getValue());
        assertEquals(List.of("xdc.cfg.check.fatal=true"), XDCManagedBuildCoreUtils.getJavaPropertiesOption(
            XDCManagedBuildCoreUtils.getXDCTool(configuration)).getValue());
        assertEquals("rtscApplication:executable", CTIProjectCoreUtils.getOutputType(configuration).toString());

        // Version 3.25 is not installed, and the project gets 3.20.0.21. By contrast, 4.0 fails in
        // the second test.
        create(created, args("cfg", "-rtsc.configurationOnly", "-rtsc.xdcVersion", "3.25"));
        // Asking for a configuration kind through -ccs.kind also makes a configuration project;
        // with no -rtsc.products it is expected to list both SYS/BIOS and XDAIS at their newest
        // installed versions.
        create(created, args("kind", "-ccs.kind", "ProjectKind_Configuration"));
        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(created.get(1)));
        assertEquals("3.20.0.21", XDCManagedBuildCoreUtils.getXDCToolVersion(created.get(1)).toString());
        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(created.get(2)));
        assertEquals("[com.ti.rtsc.SYSBIOS:6.40.1.15, com.ti.rtsc.XDAIS:7.24.0.4]",
            XDCManagedBuildCoreUtils.getRTSCProducts(TestHost.configuration(created.get(2))).toString());

        // Without args there is no target, no platform and no -rtsc.enableRtsc, so the project is
        // created without RTSC support.
        create(created, "-ccs.name", "plain");
        assertFalse(XDCManagedBuildCoreUtils.isRTSCProject(created.get(3)));
        assertTrue(create(created, "-help").contains("RTSC support:\n\t-rtsc.enableRtsc"));

        printed = create(created, args("equivalent", "-rtsc.xdcVersion", "3.30.4"));
        assertFalse(printed.contains("Warning"), printed);
        assertEquals("3.30.4.52", XDCManagedBuildCoreUtils.getXDCToolVersion(created.get(4)).toString());
    }

    @Test
    void invalidArgumentsPrintTheirErrorAndCreateNothing(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, INSTALLED);
        List<IProject> created = new ArrayList<IProject>();

        // The error lists each installed XDCtools version on its own tab-indented line, from
        // lowest to highest.
        String printed = create(created, args("a", "-rtsc.xdcVersion", "4.0"));
        assertTrue(printed.contains("Error: No XDCtools, compatible with the specified version '4.0', are available.")
            && printed.contains("\t3.20.0.21\n\t3.30.4.52\n"), printed);
        // The list of known product types shows each id with its display name, and leaves out
        // XDCtools and DSPBIOS.
        printed = create(created, args("b", "-rtsc.enableRtsc", "-rtsc.products", "com.ti.rtsc.NONE"));
        assertTrue(printed.contains("Unknown RTSC product-type ID 'com.ti.rtsc.NONE'")
            && printed.contains("\tcom.ti.rtsc.SYSBIOS [SYS/BIOS]") && !printed.contains("com.ti.rtsc.XDCtools")
            && !printed.contains("DSPBIOS"), printed);
        // SYS/BIOS 6.41 has no match, and the installed versions are listed from newest to oldest.
        printed = create(created, args("c", "-rtsc.enableRtsc", "-rtsc.products", "com.ti.rtsc.SYSBIOS:6.41"));
        assertTrue(printed.contains("Version 6.41 (or equivalent) of RTSC product-type 'com.ti.rtsc.SYSBIOS'")
            && printed.contains("\t6.40.1.15\n\t6.35.4.50\n"), printed);
        // Both of these runs enable RTSC but leave out one of target or platform, and each reports
        // the one that is missing.
        printed = create(created, "-ccs.name", "d", "-rtsc.enableRtsc", "-rtsc.platform", "p");
        assertTrue(printed.contains("Error: RTSC target not specified!"), printed);
        printed = create(created, "-ccs.name", "e", "-rtsc.enableRtsc", "-rtsc.target", "t");
        assertTrue(printed.contains("Error: RTSC platform not specified!"), printed);

        // A second layout under temp/none holds only SYS/BIOS, so the next run finds no XDCtools
        // at all.
        TestHost.setUp(temp.resolve("none"), "bios_6_40_01_15");
        printed = create(created, args("f", "-rtsc.enableRtsc"));
        assertTrue(printed.contains("Error: No XDCtools are currently installed!"), printed);

        // No failing run added a project to the list or left a project with its name in the
        // workspace.
        assertTrue(created.isEmpty());
        for (String name : List.of("a", "b", "c", "d", "e", "f")) {
            assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists());
        }
    }
}
