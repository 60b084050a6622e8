/*
 * Sends each configuration-initialization phase to the delegate of the XDC tools product that
 * matches the XDC tool version in the argument map. collectInitializerArguments fills that version
 * from the source configuration's settings when the caller gave none, which lets the later phases
 * find a product. Each phase first resolves the product; if there is none, preInitialize returns
 * true and every other phase does nothing. initializeConfiguration also adds the XDC nature, tags
 * the MBS version and creates an empty .xdchelp file before delegating.
 */
package org.eclipse.rtsc.builddefinitions.xdc.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializerDelegate;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCNature;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class XDCConfigurationInitializerDelegate extends AConfigurationInitializerDelegate
{

    /**
     * A version already present in out_args is kept; only a missing one is filled from the version
     * stored in the source configuration's settings.
     */
    public void collectInitializerArguments(IConfiguration s_configuration,
        Map<String, Object> out_args)
    {
        // Gather data from the configuration
        XDCConfigurationSettings s_settings = new XDCConfigurationSettings(s_configuration);

        // XDC Tool version
        Version xdcToolVersion = XDCInitializerCommand.getXDCToolVersion(out_args);
        if (xdcToolVersion == null)
            XDCInitializerCommand.setXDCToolVersion(s_settings.getXDCToolVersion(), out_args);
    }

    @Override
    public boolean preInitialize(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, Object> args,
        AConfigurationInitializer initializer)
    {
        RTSCProductDescriptor product = getXDCToolsProduct(args);
        // With no matching product, true is returned without consulting any product delegate.
        if (product == null) return true;

        return product.getConfigurationInitializerDelegate().preInitialize(t_configuration, s_configuration, args, initializer);
    }

    @Override
    public void postInitialize(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        RTSCProductDescriptor product = getXDCToolsProduct(args);
        if (product == null) return;

        product.getConfigurationInitializerDelegate().postInitialize(t_configuration, s_configuration, args, initializer);
    }

    @Override
    public void initializeConfiguration(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        RTSCProductDescriptor product = getXDCToolsProduct(args);
        // When no product matches, none of the steps below run, including the nature, the tagging
        // and the .xdchelp file.
        if (product == null) return;

        // Set Natures
        XDCNature.addXDCNature(t_configuration);

        // Tag with current MBS version information
        XDCManagedBuildCoreUtils.tagWithCurrentRTSCMBSVersion(t_configuration);

        // Create an empty .xdchelp file in the project if it is missing
        IFile xdcHelpFile = t_configuration.getOwner().getProject().getFile(".xdchelp");
        // The file is created empty with force set to true. A CoreException is swallowed, so
        // initialization goes on without the file.
        if (!xdcHelpFile.exists())
            try { xdcHelpFile.create(new ByteArrayInputStream(new byte[0]), true, null); } catch (CoreException ex) { /* ignored */ }

        // The product delegate runs only after the nature, the version tag and the .xdchelp file
        // are in place.
        product.getConfigurationInitializerDelegate().initializeConfiguration(t_configuration, s_configuration, args, initializer);
    }

    @Override
    public void copyBuildOptions(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        RTSCProductDescriptor product = getXDCToolsProduct(args);
        if (product == null) return;
        product.getConfigurationInitializerDelegate().copyBuildOptions(t_configuration, s_configuration, args, initializer);
    }

    @Override
    public void initializeBuildOptions(IConfiguration t_configuration,
        IConfiguration s_configuration, Map<String, ?> args,
        AConfigurationInitializer initializer)
    {
        RTSCProductDescriptor product = getXDCToolsProduct(args);
        if (product == null) return;
        product.getConfigurationInitializerDelegate().initializeBuildOptions(t_configuration, s_configuration, args, initializer);
    }

    /**
     * Returns null when args holds no XDC tool version, and otherwise whatever getTool finds for
     * that version. Every caller treats a null result as no product and skips its delegation.
     */
    private RTSCProductDescriptor getXDCToolsProduct(Map<String, ?> args)
    {
        Version xdcToolVersion = XDCInitializerCommand.getXDCToolVersion(args);
        if (xdcToolVersion == null) return null;
        return XDCToolDiscoveryManager.getTool(xdcToolVersion);
    }

}
