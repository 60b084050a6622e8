package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import com.ti.common.ui.BaseTIUIPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;

/** UI plugin for XDC support in Eclipse CDT MBS */
public class XDCCorePlugin extends BaseTIUIPlugin {
    /** Plugin identifier */
    public static final String PLUGIN_ID = "org.eclipse.rtsc.xdctools.buildDefinitions.XDC"; //$NON-NLS-1$

    /** XDC error parser identifier */
    public static final String XDC_ERROR_PARSER_ID = "org.eclipse.rtsc.xdctools.parsers.ErrorParser"; //$NON-NLS-1$

    // The shared instance of this plugin class.
    private static XDCCorePlugin plugin;

    /* (non-Javadoc)
     * @see com.ti.common.ui.BaseTIUIPlugin#singletonInit()
     */
    @Override
    protected void singletonInit() {
        // Called by the base class lifecycle; getDefault returns null before this runs and after
        // singletonDispose.
        plugin = this;
    }

    /* (non-Javadoc)
     * @see com.ti.common.ui.BaseTIUIPlugin#singletonDispose()
     */
    @Override
    protected void singletonDispose() {
        plugin = null;
    }

    /** Returns the shared instance of this plugin
     *
     * @return the shared instance of this plugin */
    public static XDCCorePlugin getDefault() {
        return plugin;
    }

    /** Returns an image descriptor for given path
     *
     * @param path image path
     * @return image descriptor */
    public static ImageDescriptor getImageDescriptor(final String path) {
        // Path is resolved relative to this plugin's bundle via PLUGIN_ID.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /** Creates <code>IStatus</code> instance with this plugin's identifier assigned
     *
     * @param severity status severity (e.g. <code>IStatus.OK</code>) which is described in
     * <code>IStatus</code> class.
     * @param code the plug-in-specific error code
     * @param msg the msg to be displayed to the end user
     * @param t low-level exception, or <code>null</code> if not applicable
     *
     * @return new <i>Status</i> instance */
    public static IStatus createStatus(final int severity, final int code, final String msg, final Throwable t) {
        // These static helpers dereference getDefault, so they throw NullPointerException when the
        // plugin is not active.
        return XDCCorePlugin.getDefault().doCreateStatus(severity, code, msg, t);
    }

    /** Logs <code>IStatus</code> instance with this plugin's identifier assigned
     *
     * @param status <code>IStatus</code> instance to log  */
    public static void log(final IStatus status) {
        getDefault().doLog(status);
    }

    /** Logs exception instance with this plugin's identifier assigned
     *
     * @param t <code>Throwable</code> instance to log  */
    public static void log(final Throwable t) {
        getDefault().doLog(t);
    }

    /** Logs exception with this plugin's identifier assigned
     *
     * @param message message associated with exception
     * @param t <code>Throwable</code> instance to log */
    public static void log(final String message, final Throwable t) {
        getDefault().doLog(message, t);
    }
}
