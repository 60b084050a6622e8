/*
 * Checks how projects that carry the legacy XDC nature are migrated, either when
 * ManagedBuildManager.openProject is called on them or through the explicit legacy conversion
 * call. Each test first calls TestHost.setUp to lay out the named product folders under a
 * temporary directory, which later version and product lookups resolve against. The tests then
 * build projects with legacyProject and run the migration. They check the nature, the help file,
 * the XDC path, the version tag, the artifact name and the compiler and linker option values that
 * result. The last test drives the XDC path option's value handler directly and traces when its
 * value type is converted.
 */
package org.eclipse.rtsc.builddefinitions.xdc.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.internal.legacy.ALegacyProjectMigrationParticipant;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImplicitLegacyProjectMigratorTest {

    /**
     * Nature id that every legacyProject fixture carries in place of XDCNature.ID; the first test
     * expects opening to leave XDCNature.ID on the project.
     */
    private static final String LEGACY_NATURE = "com.ti.rtsc.buildDefinitions.XDC.xdcNature";

    /** A project as older RTSC support left it: legacy nature, untagged settings, an XDC tool. */
    private static IConfiguration legacyProject(String name, String outputType) throws Exception {
        // Builds a project as older RTSC support left it: the legacy nature, untagged settings and
        // an XDC tool.
        IConfiguration configuration = TestHost.configuration(TestHost.project(name, LEGACY_NATURE));
        // Written straight through the settings, so no RTSC MBS version tag is stored; after
        // opening, the first test expects the tag 2.2.0 to have been added.
        new XDCConfigurationSettings(configuration).set("OUTPUT_TYPE", outputType);
        // Creates the XDC tool from the extension tool definition; the test bodies later fetch
        // this tool with getXDCTool.
        configuration.getToolChain().createTool(
            ManagedBuildManager.getExtensionTool("com.ti.rtsc.buildDefinitions.XDC_3.16.tool"), name + ".xdc", "XDC",
            false);
        return configuration;
    }

    /**
     * Returns the option that setOption reports as changed rather than the option passed in, so
     * later calls such as setValueType act on the option the configuration actually holds.
     */
    private static IOption set(IConfiguration configuration, ITool tool, IOption option, String... values) {
        return ManagedBuildManager.setOption(configuration, tool, option, values);
    }

    @Test
    void openingAnOlderRTSCProjectMigratesIt(@TempDir Path temp) throws Exception {
        // The first test sets up a configuration project cfg and an application app that depends
        // on it, whose compiler and linker options point at files generated under cfg, plus a
        // project plain without any nature.
        TestHost.setUp(temp, "xdctools_3_30_04_52");
        IConfiguration cfg = legacyProject("cfg", "rtscConfiguration");
        ITool cfgTool = XDCManagedBuildCoreUtils.getXDCTool(cfg);
        set(cfg, cfgTool, XDCManagedBuildCoreUtils.getXDCPathOption(cfgTool), "/repo");
        cfg.setArtifactExtension("PHONY");
        IConfiguration app = legacyProject("app", "rtscApplication:executable");
        // The dependency links app to cfg, whose configPkg outputs are referenced by app's
        // compiler and linker options below.
        CTIProjectCoreUtils.setDependency((IProject) app.getOwner(), (IProject) cfg.getOwner());
        ITool compiler = CTIProjectCoreUtils.getCompilerTools(app.getToolChain())[0];
        ITool linker = CTIProjectCoreUtils.getLinkerTool(app.getToolChain());
        set(app, compiler, CTIProjectCoreUtils.getCompilerOptionsFileOption(compiler),
            "\"${workspace_loc:/cfg/Debug/configPkg/compiler.opt}\"", "\"other.opt\"");
        set(app, linker, CTIProjectCoreUtils.getLinkerLibraryOption(linker), "\"lib.a\"",
            "\"${workspace_loc:/cfg/Release/configPkg/linker.cmd}\"");
        IProject plain = TestHost.project("plain");

        ManagedBuildManager.openProject((IProject) cfg.getOwner());
        ManagedBuildManager.openProject((IProject) cfg.getOwner());
        ManagedBuildManager.openProject((IProject) app.getOwner());
        ManagedBuildManager.openProject(plain);

        IProject cfgProject = (IProject) cfg.getOwner();
        assertTrue(cfgProject.hasNature(XDCNature.ID) && cfgProject.getFile(".xdchelp").exists());
        assertEquals(List.of("/repo", "${TARGET_CONTENT_BASE}"), XDCManagedBuildCoreUtils.getXDCPath(cfg));
        assertEquals("2.2.0", XDCManagedBuildCoreUtils.getRTSCMBSVersionTag(cfg).toString());
        assertEquals("configPkg/linker.cmd", cfg.getArtifactName() + "." + cfg.getArtifactExtension());
        assertEquals(List.of("${TARGET_CONTENT_BASE}"), XDCManagedBuildCoreUtils.getXDCPath(app));
        // Only the quoted entries that point into cfg's configPkg are dropped; "other.opt" and
        // "lib.a" remain as the only values.
        assertEquals(List.of("\"other.opt\""), CTIProjectCoreUtils.getCompilerOptionsFileOption(compiler).getValue());
        assertEquals(List.of("\"lib.a\""), CTIProjectCoreUtils.getLinkerLibraryOption(linker).getValue());
        assertFalse(plain.hasNature(XDCNature.ID) || plain.getFile(".xdchelp").exists());
    }

    @Test
    void convertingALegacyProjectAddsXDAIS(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, "xdais_7_24_00_04");
        IProject project = TestHost.project("legacy");
        IConfiguration configuration = TestHost.configuration(project);

        ALegacyProjectMigrationParticipant.convertLegacyProject(project);

        assertEquals("com.ti.rtsc.XDAIS:latest;", new XDCConfigurationSettings(configuration).get("RTSC_PRODUCTS"));
        assertEquals("[com.ti.rtsc.XDAIS:7.24.0.4]", XDCManagedBuildCoreUtils.getRTSCProducts(configuration).toString());
        ITool compiler = CTIProjectCoreUtils.getCompilerTools(configuration.getToolChain())[0];
        assertEquals(List.of("${XDAIS_CG_ROOT}/packages/ti/xdais"),
            CTIProjectCoreUtils.getCompilerIncludePathOption(compiler).getValue());
    }

    @Test
    void openingConvertsTheLegacyXDCPathValueType(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, "xdctools_3_30_04_52");
        IConfiguration configuration = legacyProject("app", "rtscApplication:executable");
        ITool tool = XDCManagedBuildCoreUtils.getXDCTool(configuration);
        IOption xdcPath = set(configuration, tool, XDCManagedBuildCoreUtils.getXDCPathOption(tool), "/repo");
        xdcPath.setValueType(IOption.INCLUDE_PATH);
        IManagedOptionValueHandler handler = xdcPath.getValueHandler();

        assertFalse(handler.handleValue(configuration, tool, xdcPath, null, 2));
        assertEquals(IOption.INCLUDE_PATH, xdcPath.getValueType());
        assertFalse(handler.handleValue(configuration, tool, xdcPath.getSuperClass(), null, 1));
        ManagedBuildManager.openProject((IProject) configuration.getOwner());
        assertEquals(IOption.STRING_LIST, xdcPath.getValueType());
        assertFalse(handler.handleValue(configuration, tool, xdcPath, null, 1));
        xdcPath.setValueType(IOption.INCLUDE_PATH);
        assertTrue(handler.handleValue(configuration, tool, xdcPath, null, 1));
        assertEquals(IOption.STRING_LIST, xdcPath.getValueType());
    }
}
