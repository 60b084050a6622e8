/*
 * Checks how the RTSC natures are added. The XDC nature is added once through a configuration and
 * once through its project, and the external-project nature is added twice; each must end up
 * present only once, ahead of the project's own natures, after which the project counts as RTSC. A
 * project with only the legacy nature id also counts as RTSC. A second test adds both natures to a
 * project that does not exist and expects log entries instead of exceptions, with nothing created.
 */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.rtsc.builddefinitions.xdc.TestHost;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCNatureTest {

    @Test
    void naturesGoFirstOnceAndMakeTheProjectRTSC(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp);
        IProject project = TestHost.project("app", "a.nature", "b.nature");
        // Two unrelated natures are there from the start, so the checks below show both where the
        // new natures go and that the old order is kept.
        assertFalse(XDCManagedBuildCoreUtils.isRTSCProject(project));

        // The configuration overload and the project overload are both called, so the test checks
        // that they do not add the nature twice.
        XDCNature.addXDCNature(TestHost.configuration(project));
        XDCNature.addXDCNature(project);
        XDCExternalProjectNature.addNature(project);
        XDCExternalProjectNature.addNature(project);

        // The nature added last comes first: external, then XDC, then the original a and b in
        // their own order.
        assertArrayEquals(new String[] { XDCExternalProjectNature.ID, XDCNature.ID, "a.nature", "b.nature" },
            project.getDescription().getNatureIds());
        assertTrue(XDCManagedBuildCoreUtils.isRTSCProject(project));
        // The old nature id alone is enough to count as RTSC.
        assertTrue(XDCManagedBuildCoreUtils.isRTSCProject(
            TestHost.project("legacy", "com.ti.rtsc.buildDefinitions.XDC.xdcNature")));
    }

    @Test
    void aMissingProjectIsLoggedNotThrown(@TempDir Path temp) throws Exception {
        TestHost.setUp(temp);
        IProject missing = ResourcesPlugin.getWorkspace().getRoot().getProject("missing");

        XDCNature.addXDCNature(missing);
        XDCExternalProjectNature.addNature(missing);

        String log = Files.readString(temp.resolve("workspace/.metadata/.log"));
        // Splitting on the message gives three pieces when it occurs exactly twice with text after
        // the last one, that is, one entry per call.
        assertTrue(log.split("Project 'missing' does not exist").length == 3, log);
        assertFalse(XDCManagedBuildCoreUtils.isRTSCProject(missing));
        // The failed calls must not create the project.
        assertFalse(missing.exists());
    }
}
