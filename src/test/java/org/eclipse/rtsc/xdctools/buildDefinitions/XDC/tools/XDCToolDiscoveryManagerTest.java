/*
 * Checks that tool discovery reads the XDC tools from a product folder made by TestHost.setUp and
 * ignores the SYS/BIOS product there. The test covers the version list oldest first, the highest
 * version, matching a requested version to an installed one, the tool definition version, the
 * tool's location, initializer and XDCROOT macro, and resolving SYS/BIOS product references. A
 * second test expects Version.ZERO and empty results when no XDC tools are installed.
 */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.Version;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.builddefinitions.xdc.initializer.VersionedConfigurationInitializerDelegate;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCToolDiscoveryManagerTest {

    /**
     * Needed for the cast to the deprecated version type further down.
     */
    @SuppressWarnings("deprecation")
    @Test
    void installedToolsAreFoundAndMatchedByVersion(@TempDir Path temp) throws Exception {
        Path products = TestHost.setUp(temp, "xdctools_3_30_04_52", "xdctools_3_20_00_21", "bios_6_40_01_15");
        Version highest = Version.parse("3.30.4.52");

        // The list is sorted oldest first even though the newer tool is named first to setUp.
        assertEquals(List.of(Version.parse("3.20.0.21"), highest), XDCToolDiscoveryManager.getToolVersions2());
        assertEquals(XDCToolDiscoveryManager.getToolVersions2(), XDCToolDiscoveryManager.getToolVersions());
        assertEquals(highest, XDCToolDiscoveryManager.getHighestAvailableVersion());
        assertEquals(highest, XDCToolDiscoveryManager.getHighestAvailableToolVersion());
        assertEquals(Version.parse("3.20.0.21"), XDCToolDiscoveryManager.findSupportedToolVersion(Version.parse("3.25")));
        assertNull(XDCToolDiscoveryManager.findSupportedToolVersion(Version.parse("2.9")));
        assertEquals("3.16", XDCToolDiscoveryManager.getToolDefinitionVersion(highest).toString());

        RTSCProductDescriptor tool = XDCToolDiscoveryManager.getTool(highest);
        assertEquals(products.resolve("xdctools_3_30_04_52").toString(), tool.getLocation().toOSString());
        // The cast selects the other getTool overload, which must find the same installation.
        assertEquals(tool.getLocation(),
            XDCToolDiscoveryManager.getTool((com.ti.common.managedbuild.core.Version) highest).getLocation());
        assertInstanceOf(VersionedConfigurationInitializerDelegate.class, tool.getConfigurationInitializerDelegate());
        // XDCROOT must be the tool's install folder even when getMacros is given a null
        // configuration.
        assertEquals(tool.getLocation().toOSString(),
            tool.getConfigurationBuildMacroSupplierDelegate().getMacros(null).get("XDCROOT").getStringValue());

        RTSCProductReference missing = new RTSCProductReference("com.ti.rtsc.SYSBIOS", Version.parse("6.41"));
        assertNull(missing.getProduct());
        assertTrue(missing.getError() != null && missing.getWarning() == null);
        RTSCProductReference equivalent = new RTSCProductReference("com.ti.rtsc.SYSBIOS", Version.parse("6.40.1.9"));
        assertEquals(Version.parse("6.40.1.15"), equivalent.getProduct().getVersion());
        assertTrue(equivalent.getError() == null && equivalent.getWarning() != null);
    }

    @Test
    void withoutInstalledToolsTheHighestIsZero(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp, "bios_6_40_01_15");

        // The shared ZERO constant itself is expected, not just an equal version.
        assertSame(Version.ZERO, XDCToolDiscoveryManager.getHighestAvailableVersion());
        assertTrue(XDCToolDiscoveryManager.getToolVersions2().isEmpty());
        // Looking up a version that was installed in the other test gives null here, so no
        // discovery result is carried over between tests.
        assertNull(XDCToolDiscoveryManager.getTool(Version.parse("3.30.4.52")));
    }
}
