/*
 * Checks how RTSC settings are stored and read back. XDCConfigurationSettings keeps them as
 * KEY=value strings in one list-valued settings option. XDCManagedBuildCoreUtils reads those
 * entries back, resolving stored versions against the installed product folders. The first test
 * writes through both classes and compares the raw entries with the resolved values, including the
 * mapping of a legacy DSPBIOS_VERSION entry. The second test checks the XDC tool option accessors,
 * and how configuration, hybrid, master and plain projects are classified and linked.
 */
package org.eclipse.rtsc.builddefinitions.xdc.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCConfigurationSettingsTest {

    private static final String SYSBIOS = "com.ti.rtsc.SYSBIOS";

    @Test
    void settingsAreStoredAsEntriesAndReadBack(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, "xdctools_3_20_00_21", "xdctools_3_30_04_52", "bios_6_40_01_15", "bios_6_35_04_50",
            "xdais_7_24_00_04");
        IConfiguration configuration = TestHost.configuration(TestHost.project("app"));
        // A configuration with no version tag answers the Version.ZERO instance itself.
        assertSame(Version.ZERO, XDCManagedBuildCoreUtils.getRTSCMBSVersionTag(configuration));
        configuration.getToolChain().createTool(
            ManagedBuildManager.getExtensionTool("com.ti.rtsc.buildDefinitions.XDC_3.16.tool"), "xdc.1", "XDC", false);

        XDCManagedBuildCoreUtils.tagWithCurrentRTSCMBSVersion(configuration);
        XDCConfigurationSettings settings = new XDCConfigurationSettings(configuration);
        // 3.25 is stored as given; getXDCToolVersion with false returns it unchanged, while the
        // one-argument form resolves it to the installed 3.20.0.21.
        settings.setXDCToolVersion(Version.parse("3.25"));
        // SYS/BIOS is inserted before IPC, yet the stored entry lists IPC, then SYS/BIOS, then
        // XDAIS, so entries are written in id order rather than insertion order.
        Set<RTSCProductReference> products = new LinkedHashSet<RTSCProductReference>();
        products.add(new RTSCProductReference(SYSBIOS, Version.parse("6.35.4.50")));
        products.add(new RTSCProductReference("com.ti.rtsc.IPC", Version.parse("1.25")));
        XDCManagedBuildCoreUtils.setRTSCProducts(configuration, products);
        RTSCManagedBuildCorePlugin core = RTSCManagedBuildCorePlugin.getDefault();
        XDCManagedBuildCoreUtils.addRTSCProduct(configuration, core.getProductType(SYSBIOS), null);
        XDCManagedBuildCoreUtils.addRTSCProduct(configuration, core.getProductType("com.ti.rtsc.XDAIS"),
            Version.parse("7.24"));
        XDCManagedBuildCoreUtils.setInactiveRepositories(configuration, Set.of("/opt/repo"));
        XDCManagedBuildCoreUtils.setExpandedRepositories(configuration, Set.of(SYSBIOS));

        // The raw option value is the list of KEY=value entries that the assertions below search.
        List<?> entries = (List<?>) settings.getSettingsOption().getValue();
        assertTrue(entries.contains("RTSC_MBS_VERSION=2.2.0"), entries.toString());
        assertTrue(entries.contains("XDC_VERSION=3.25"), entries.toString());
        assertTrue(entries.contains("RTSC_PRODUCTS=com.ti.rtsc.IPC:1.25;com.ti.rtsc.SYSBIOS:latest;"
            + "com.ti.rtsc.XDAIS:7.24;"), entries.toString());
        assertEquals(Version.parse("2.2.0"), XDCManagedBuildCoreUtils.getRTSCMBSVersionTag(configuration));
        assertEquals("3.25", XDCManagedBuildCoreUtils.getXDCToolVersion(configuration, false).toString());
        assertEquals("3.20.0.21", XDCManagedBuildCoreUtils.getXDCToolVersion(configuration).toString());
        assertEquals("[com.ti.rtsc.IPC:1.25, com.ti.rtsc.SYSBIOS:6.40.1.15, com.ti.rtsc.XDAIS:7.24]",
            XDCManagedBuildCoreUtils.getRTSCProducts(configuration).toString());
        assertTrue(XDCManagedBuildCoreUtils.getXDCTool(configuration).needsRebuild());
        assertEquals(Set.of("/opt/repo"), XDCManagedBuildCoreUtils.getInactiveRepositories(configuration));
        assertEquals(Set.of(SYSBIOS), XDCManagedBuildCoreUtils.getExpandedRepositories(configuration));

        IConfiguration legacy = TestHost.configuration(TestHost.project("legacy"));
        new XDCConfigurationSettings(legacy).set("DSPBIOS_VERSION", "6.21");
        assertEquals("[com.ti.rtsc.SYSBIOS:6.21]", XDCManagedBuildCoreUtils.getRTSCProducts(legacy).toString());
        IConfiguration older = TestHost.configuration(TestHost.project("older"));
        new XDCConfigurationSettings(older).set("DSPBIOS_VERSION", "5.41");
        assertTrue(XDCManagedBuildCoreUtils.getRTSCProducts(older).isEmpty());
    }

    @Test
    void toolOptionsAndProjectKindsAnswerFromTheConfiguration(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, "xdctools_3_30_04_52", "bios_6_40_01_15");
        IProject configurationProject = TestHost.project("cfg");
        IConfiguration configuration = TestHost.rtsc(configurationProject, "3.30.4.52", true,
            List.of("\"${BIOS_CG_ROOT}/packages\""));
        ITool xdcTool = XDCManagedBuildCoreUtils.getXDCTool(configuration);
        assertEquals("com.ti.rtsc.buildDefinitions.XDC_3.16.tool", xdcTool.getSuperClass().getId());
        assertEquals("--xdcpath", XDCManagedBuildCoreUtils.getXDCPathOption(xdcTool).getCommand());
        // The platform is set with a :ext suffix; the one-argument getRTSCPlatform returns the
        // full value, and passing false returns it without the suffix.
        ManagedBuildManager.setOption(configuration, xdcTool, XDCManagedBuildCoreUtils.getXDCPlatformOption(xdcTool),
            "ti.platforms.evm6748:ext");
        assertEquals(List.of("${BIOS_CG_ROOT}/packages", "${TARGET_CONTENT_BASE}"),
            XDCManagedBuildCoreUtils.getXDCPath(configuration));
        assertEquals("ti.targets.elf.C674", XDCManagedBuildCoreUtils.getRTSCTarget(configuration));
        assertEquals("ti.platforms.evm6748:ext", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration));
        assertEquals("ti.platforms.evm6748", XDCManagedBuildCoreUtils.getRTSCPlatform(configuration, false));
        assertEquals("release", XDCManagedBuildCoreUtils.getRTSCBuildProfile(configuration));

        IProject hybrid = TestHost.project("hybrid");
        TestHost.rtsc(hybrid, "3.30.4.52", false, null);
        IProject plain = TestHost.project("plain");
        IProject master = TestHost.project("master");
        // master gets only the nature and an application output type, with no XDC version, and is
        // classed as an RTSC application that is not hybrid.
        XDCNature.addXDCNature(master);
        new XDCConfigurationSettings(TestHost.configuration(master)).set("OUTPUT_TYPE", "rtscApplication:executable");
        // Dependencies are added for plain, then hybrid, then the configuration project;
        // findReferencedRTSCConfiguration on master still returns the configuration project's own
        // IConfiguration instance.
        CTIProjectCoreUtils.setDependency(master, plain);
        CTIProjectCoreUtils.setDependency(master, hybrid);
        CTIProjectCoreUtils.setDependency(master, configurationProject);

        assertTrue(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configurationProject));
        assertFalse(XDCManagedBuildCoreUtils.isRTSCApplicationProject(configurationProject));
        assertTrue(XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(hybrid));
        assertTrue(XDCManagedBuildCoreUtils.isRTSCApplicationProject(master));
        assertFalse(XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(master));
        assertFalse(XDCManagedBuildCoreUtils.isRTSCApplicationProject(plain));
        // Neither the configuration project itself, the hybrid project nor plain finds a
        // referenced RTSC configuration.
        assertNull(XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(configuration));
        assertNull(XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(TestHost.configuration(hybrid)));
        assertSame(configuration, XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(
            TestHost.configuration(master)));
        assertNull(XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(TestHost.configuration(plain)));
    }
}
