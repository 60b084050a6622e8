/*
 * Checks that the XDC property providers give the same answers whether they start from a
 * configuration project, from its IConfiguration, from a master project that depends on it, or
 * from the default providers initialised on either project. Each provider in the loop must report
 * the same tool location, code generation root, target, platform and repository path. A hybrid
 * project answers from its own settings instead, and a project with no RTSC setup answers null for
 * every property.
 */
package org.eclipse.rtsc.builddefinitions.xdc.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.properties.DefaultProjectPropertyProvider;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCPropertyProviderTest {

    /**
     * Turns a java.nio Path into an Eclipse IPath, so that expected values compare equal to the
     * IPath objects the providers return.
     */
    private static IPath path(Path path) {
        return new org.eclipse.core.runtime.Path(path.toString());
    }

    @SuppressWarnings("deprecation")
    @Test
    void providersAnswerFromTheProjectThatHoldsTheProperties(@TempDir Path temp) throws Exception {
        Path products = TestHost.setUp(temp, "xdctools_3_30_04_52", "xdctools_3_20_00_21", "bios_6_40_01_15");
        // The code generation root is expected to come from this system property; it stays set in
        // the JVM once the test ends.
        System.setProperty("ide.cgToolRoot", temp.resolve("cgt").toString());
        RTSCProductReference bios = new RTSCProductReference("com.ti.rtsc.SYSBIOS", Version.parse("6.40.1.15"));
        IProject cfg = TestHost.project("cfg");
        // Per the other tests, passing true makes cfg an RTSC configuration project; the target
        // and platform the providers report here come from this helper, since the test sets
        // neither itself.
        IConfiguration configuration = TestHost.rtsc(cfg, "3.30.4.52", true, null, bios);
        IProject hybrid = TestHost.project("hybrid");
        TestHost.rtsc(hybrid, "3.20.0.21", false, null);
        IProject master = TestHost.project("master");
        // master has no RTSC settings of its own, so the master and default-project providers
        // built on it can answer only through this dependency on cfg.
        CTIProjectCoreUtils.setDependency(master, cfg);

        // Five providers are checked: two on cfg, two on master, and the default provider
        // initialised on cfg.
        for (IXDCPropertyProvider provider : List.of(new RTSCConfigurationProjectXDCPropertyProvider(cfg),
            new RTSCConfigurationProjectXDCPropertyProvider(configuration), new RTSCMasterProjectXDCPropertyProvider(master),
            init(new DefaultXDCPropertyProvider(), cfg), new DefaultProjectPropertyProvider(master))) {
            assertEquals(path(products.resolve("xdctools_3_30_04_52")), provider.getXDCToolLocation());
            assertEquals(path(temp.resolve("cgt")), provider.getCodegenToolLocation());
            assertEquals("ti.targets.elf.C674", provider.getXDCTarget());
            assertEquals("ti.platforms.evm6748", provider.getXDCPlatform());
            // The repository path lists the SYS/BIOS package folder first and the base folder
            // under temp after it.
            assertEquals(List.of(path(products.resolve("bios_6_40_01_15/packages")), path(temp.resolve("base"))),
                provider.getXDCPath());
            assertEquals(List.of(), provider.getJavaProperties());
        }
        // The hybrid project uses XDCtools 3.20 and lists no products, so its path holds only the
        // base folder and is not taken from cfg.
        IXDCPropertyProvider hybridProvider = init(new DefaultXDCPropertyProvider(), hybrid);
        assertEquals(path(products.resolve("xdctools_3_20_00_21")), hybridProvider.getXDCToolLocation());
        assertEquals(List.of(path(temp.resolve("base"))), hybridProvider.getXDCPath());

        IXDCPropertyProvider none = init(new DefaultXDCPropertyProvider(), TestHost.project("none"));
        assertNull(none.getXDCToolLocation());
        assertNull(none.getCodegenToolLocation());
        assertNull(none.getXDCTarget());
        assertNull(none.getXDCPlatform());
        assertNull(none.getXDCPath());
        assertNull(none.getXDCBuildConfigurationFile());
        assertNull(none.getConfigurationScriptArguments());
        assertNull(none.getJavaProperties());
        assertNull(none.getAdditionalCompilerOptions());
    }

    /**
     * Calls init before returning the provider, so that it can be built and initialised inside a
     * single expression.
     */
    private static IXDCPropertyProvider init(IXDCPropertyProvider provider, IProject project) {
        provider.init(project);
        return provider;
    }
}
