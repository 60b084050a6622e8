/*
 * Tests how the XDC configuration initializer sets up a new configuration: nature, help file, tool
 * version and superclass, RTSC target, platform and profile, XDC path order, error parsers and
 * products. It also checks that a configuration-only project builds just the configuration
 * package. Finally it checks that a configuration made from a source either appends to or replaces
 * the source's XDC settings. Each test makes a fresh temporary host with one XDCtools, one
 * SYS/BIOS and one XDAIS folder.
 */
package org.eclipse.rtsc.builddefinitions.xdc.initializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCConfigurationInitializerDelegateTest {

    private static final RTSCProductReference BIOS = new RTSCProductReference("com.ti.rtsc.SYSBIOS",
        Version.parse("6.40.1.15"));
    private static final RTSCProductReference XDAIS = new RTSCProductReference("com.ti.rtsc.XDAIS",
        Version.parse("7.24.0.4"));

    private static void setUp(Path temp) throws Exception {
        TestHost.setUp(temp, "xdctools_3_30_04_52", "bios_6_40_01_15", "xdais_7_24_00_04");
    }

    @Test
    void aNewConfigurationGetsTheXDCToolAndSettings(@TempDir Path temp) throws Exception {
        setUp(temp);
        IProject project = TestHost.project("app");
        // ${TARGET_CONTENT_BASE} is passed second but comes out last; the order of the other
        // entries is kept.
        IConfiguration configuration = TestHost.rtsc(project, "3.30.4.52", false, List.of("/repo", "${TARGET_CONTENT_BASE}",
            "/other"), BIOS);

        assertTrue(project.hasNature(XDCNature.ID));
        // The initializer creates an empty .xdchelp file in the project.
        assertEquals(0, Files.size(project.getLocation().append(".xdchelp").toFile().toPath()));
        assertEquals("2.2.0", XDCManagedBuildCoreUtils.getRTSCMBSVersionTag(configuration).toString());
        assertEquals("3.30.4.52", XDCManagedBuildCoreUtils.getXDCToolVersion(configuration, false).toString());
        ITool xdcTool = XDCManagedBuildCoreUtils.getXDCTool(configuration);
        // The tool's superclass is the XDC_3.16 tool even though the XDCtools version is
        // 3.30.4.52.
        assertEquals("com.ti.rtsc.buildDefinitions.XDC_3.16.tool", xdcTool.getSuperClass().getId());
        assertEquals("\"${CG_TOOL_ROOT}\"", XDCManagedBuildCoreUtils.getCodegenToolDirOption(xdcTool).getValue());
        assertEquals("ti.targets.elf.C674", XDCManagedBuildCoreUtils.getRTSCTarget(configuration));
        assertEquals("ti.platforms.evm6748", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration));
        assertEquals("ti.platforms.evm6748", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration, false));
        assertEquals("release", XDCManagedBuildCoreUtils.getRTSCBuildProfile(configuration));
        assertEquals(List.of("/repo", "/other", "${TARGET_CONTENT_BASE}"), XDCManagedBuildCoreUtils.getXDCPath(configuration));
        assertEquals("org.eclipse.rtsc.xdctools.parsers.ErrorParser;com.ti.common.project.core.errorParser",
            configuration.getErrorParserIds());
        assertEquals(Set.of(BIOS), XDCManagedBuildCoreUtils.getRTSCProducts(configuration));

        // With no XDC path given, the path is built from the products, one packages entry each in
        // the order passed, with ${TARGET_CONTENT_BASE} last.
        IConfiguration byProducts = TestHost.rtsc(TestHost.project("byProducts"), "3.30.4.52", false, null, BIOS,
            XDAIS);
        assertEquals(List.of("${BIOS_CG_ROOT}/packages", "${XDAIS_CG_ROOT}/packages", "${TARGET_CONTENT_BASE}"),
            XDCManagedBuildCoreUtils.getXDCPath(byProducts));

        // When the XDCtools version is not installed, the project gets neither the nature nor an
        // XDC tool.
        IProject missing = TestHost.project("missing");
        TestHost.rtsc(missing, "9.9", false, null, BIOS);
        assertFalse(missing.hasNature(XDCNature.ID));
        assertNull(XDCManagedBuildCoreUtils.getXDCTool(TestHost.configuration(missing)));
        assertNull(XDCManagedBuildCoreUtils.getXDCToolVersion(TestHost.configuration(missing)));
    }

    @Test
    void aConfigurationOnlyOneBuildsTheConfigurationPackage(@TempDir Path temp) throws Exception {
        setUp(temp);
        IConfiguration configuration = TestHost.rtsc(TestHost.project("cfg"), "3.30.4.52", true, null, BIOS);

        // A configuration-only project targets the XDC tool itself, and its artifact is
        // configPkg/linker.cmd. It gets only the common error parser, without the XDC parser an
        // application has.
        assertEquals(XDCManagedBuildCoreUtils.getXDCTool(configuration).getId(),
            configuration.getToolChain().getTargetToolIds());
        assertEquals("configPkg/linker", configuration.getArtifactName());
        assertEquals("cmd", configuration.getArtifactExtension());
        assertEquals("com.ti.common.project.core.errorParser", configuration.getErrorParserIds());
        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configuration));
    }

    @Test
    void aConfigurationMadeFromASourceCopiesItsXDCOptions(@TempDir Path temp) throws Exception {
        setUp(temp);
        IConfiguration source = TestHost.rtsc(TestHost.project("source"), "3.30.4.52", false,
            List.of("\"${BIOS_CG_ROOT}/packages\""), BIOS);
        ITool sourceTool = XDCManagedBuildCoreUtils.getXDCTool(source);
        ManagedBuildManager.setOption(source, sourceTool, XDCManagedBuildCoreUtils.getCompileOptionsOption(sourceTool),
            "-g");

        IConfiguration appended = TestHost.configuration(TestHost.project("appended"));
        // With append settings on, the null version and target come from the source, while the
        // platform is overridden. The products are merged with the source's first. The source's
        // quoted path entry comes back unquoted, before /extra, with ${TARGET_CONTENT_BASE} added
        // last.
        Map<String, Object> args = XDCInitializerCommand.createArguments(null, null, "ti.platforms.other", null, null,
            Set.of(XDAIS), List.of("/extra"), null, null, false);
        CTIInitializerCommand.setAppendSettings(true, args);
        AConfigurationInitializer.initialize(appended, source, args);

        ITool appendedTool = XDCManagedBuildCoreUtils.getXDCTool(appended);
        assertEquals("3.30.4.52", XDCManagedBuildCoreUtils.getXDCToolVersion(appended, false).toString());
        assertEquals("-g", XDCManagedBuildCoreUtils.getCompileOptionsOption(appendedTool).getValue());
        assertEquals("ti.targets.elf.C674", XDCManagedBuildCoreUtils.getRTSCTarget(appended));
        assertEquals("ti.platforms.other", XDCManagedBuildCoreUtils.getRTSCPlatform(appended));
        assertEquals(List.of(BIOS, XDAIS), List.copyOf(XDCManagedBuildCoreUtils.getRTSCProducts(appended)));
        assertEquals(List.of("${BIOS_CG_ROOT}/packages", "/extra", "${TARGET_CONTENT_BASE}"),
            XDCManagedBuildCoreUtils.getXDCPath(appended));

        // Without append settings, only the products and path from the arguments remain, and no
        // ${TARGET_CONTENT_BASE} is added. The ARM device family also selects
        // ti.targets.arm.elf.M4F in place of the source's C674 target.
        IConfiguration replaced = TestHost.configuration(TestHost.project("replaced"));
        args = XDCInitializerCommand.createArguments(null, null, null, null, null, Set.of(XDAIS), List.of("/extra"),
            null, null, false);
        args.put(ProjectAttributes.ARG__DEVICE_FAMILY, "ARM");
        AConfigurationInitializer.initialize(replaced, source, args);
        assertEquals("ti.targets.arm.elf.M4F", XDCManagedBuildCoreUtils.getRTSCTarget(replaced));
        assertEquals(Set.of(XDAIS), XDCManagedBuildCoreUtils.getRTSCProducts(replaced));
        assertEquals(List.of("/extra"), XDCManagedBuildCoreUtils.getXDCPath(replaced));
    }
}
