/*
 * Checks that, once the platform is started on a temporary workspace, the plug-in's shared
 * instance exists. It checks that createStatus carries the plug-in id, severity, code, message and
 * cause it is given, and that each of the three log overloads lands in the workspace's
 * .metadata/.log. Image lookup must find a file that exists in the bundle and give null for a
 * missing one.
 */
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XDCCorePluginTest {

    @Test
    void theHostActivatesThePluginThatLogsToTheWorkspace(@TempDir Path workspace) throws Exception {
        // Set before Platform.start so the started host works in the temporary folder; the log
        // asserted below is read from that folder.
        System.setProperty("ide.workspace", workspace.toString());
        Platform.start();

        XDCCorePlugin plugin = XDCCorePlugin.getDefault();
        assertNotNull(plugin);
        Exception cause = new IllegalStateException("cause");
        IStatus status = XDCCorePlugin.createStatus(IStatus.WARNING, 7, "careful", cause);
        assertEquals(XDCCorePlugin.PLUGIN_ID, status.getPlugin());
        assertEquals(IStatus.WARNING, status.getSeverity());
        assertEquals(7, status.getCode());
        assertEquals("careful", status.getMessage());
        assertSame(cause, status.getException());

        XDCCorePlugin.log(status);
        // A CoreException is logged by way of its status, so its status message is expected as the
        // entry's !MESSAGE.
        XDCCorePlugin.log(new CoreException(XDCCorePlugin.createStatus(IStatus.ERROR, 0, "core failure", null)));
        // Both the given message and the exception's own text are expected in the log.
        XDCCorePlugin.log("with message", new RuntimeException("plain failure"));
        String log = Files.readString(workspace.resolve(".metadata/.log"));
        // Each check passes the whole log as the failure message, so a mismatch shows what was
        // actually written.
        assertTrue(log.contains("!MESSAGE careful"), log);
        assertTrue(log.contains("!MESSAGE core failure"), log);
        assertTrue(log.contains("!MESSAGE with message") && log.contains("plain failure"), log);

        // plugin.xml is used because it is a path that exists in the bundle; the missing icon path
        // must give null, not throw.
        assertNotNull(XDCCorePlugin.getImageDescriptor("plugin.xml"));
        assertNull(XDCCorePlugin.getImageDescriptor("icons/missing.gif"));
    }
}
