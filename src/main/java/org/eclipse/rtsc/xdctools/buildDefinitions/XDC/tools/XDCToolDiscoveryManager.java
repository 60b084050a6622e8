package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools;

import com.ti.common.project.core.Version;

import java.util.List;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

/**
 * The XDC Tool Discovery Manager.
 * 
 * This class provides functionality to discover RTSC Product of {@link RTSCProductType} "com.ti.rtsc.XDCtools".
 */
public class XDCToolDiscoveryManager
{

    /**
     * The Base Tool ID.
     */
    public static final String XDC_BASETOOL_ID = "com.ti.rtsc.buildDefinitions.XDC.baseTool";

    /**
     * The XDC Product Type
     */
    public static final RTSCProductType XDC_PRODUCT_TYPE =
        RTSCManagedBuildCorePlugin.getDefault().getProductType("com.ti.rtsc.XDCtools");

    /**
     * Private Ctor.
     */
    private XDCToolDiscoveryManager()
    {}

    /**
     * @param toolVersion The version of the tool to look for.
     * 
     * @return The RTSC Product for the specificied version of the RTSC Tool or <code>null</code> if not found.
     */
    public static RTSCProductDescriptor getTool(Version toolVersion)
    {
        // Returns null when no XDCtools product of exactly this version is known to the discovery
        // manager.
        return RTSCProductDiscoveryManager.INSTANCE.getProduct(XDC_PRODUCT_TYPE, toolVersion);
    }

    /**
     * @param toolVersion The version of the tool to look for.
     * 
     * @return The RTSC Product for the specificied version of the RTSC Tool or <code>null</code> if not found.
     * @deprecated use {@link RTSCProductDiscoveryManager#getProduct(RTSCProductType, Version)} instead.
     */
    @Deprecated
    public static RTSCProductDescriptor getTool(com.ti.common.managedbuild.core.Version toolVersion)
    {
        // The deprecated Version type is cast to the newer one, so this overload only works for
        // arguments that are instances of the newer Version class.
        return getTool((Version)toolVersion);
    }

    /**
     * Returns the versions of all XDCtools products known to the discovery manager.
     */
    public static List<Version> getToolVersions2()
    {
        return RTSCProductDiscoveryManager.INSTANCE.getProductVersions2(XDC_PRODUCT_TYPE);
    }

    /**
     * @return The versions (ordered by RTSC Product Version) of all the available XDCtools Products.
     * @deprecated use {@link RTSCProductDiscoveryManager#getProductVersions2(RTSCProductType)} instead.
     */
    @Deprecated
    public static List<com.ti.common.managedbuild.core.Version> getToolVersions()
    {
        // The raw cast reuses the same list without copying it, so every element must also be an
        // instance of the deprecated Version type or callers will fail with a ClassCastException
        // on access.
        return (List<com.ti.common.managedbuild.core.Version>)(List) getToolVersions2();
    }

    /**
     * Returns the highest XDCtools version the discovery manager can find.
     */
    public static Version getHighestAvailableVersion()
    {
        return RTSCProductDiscoveryManager.INSTANCE.getHighestAvailableVersion(XDC_PRODUCT_TYPE);
    }

    /**
     * @return The latest (hosted) version of XDCtools.
     * @deprecated use {@link RTSCProductDiscoveryManager#getHighestAvailableVersion(RTSCProductType)} instead.
     */
    @Deprecated
    public static com.ti.common.managedbuild.core.Version getHighestAvailableToolVersion()
    {
        // Returned without conversion, so this relies on the newer Version type being assignable
        // to the deprecated one.
        return getHighestAvailableVersion();
    }

    /**
     * Maps an XDCtools version to the version of the build definition that supports it.
     */
    public static Version getToolDefinitionVersion(Version toolVersion)
    {
        return RTSCProductDiscoveryManager.INSTANCE.getProductDefinitionVersion(XDC_PRODUCT_TYPE, toolVersion);
    }

    /**
     * @param toolVersion - the version of the tool we want to find the closest ("equal or below") version for.
     * 
     * @return closest ("equal or below") version of the XDCtools supported, or <code>null</code> if no tool version is found.
     */
    public static Version findSupportedToolVersion(Version toolVersion)
    {
        // For example, a request for 3.20 might return 3.16 when no newer supported version is at
        // or below 3.20.
        return RTSCProductDiscoveryManager.INSTANCE.findSupportedToolVersion(XDC_PRODUCT_TYPE, toolVersion);
    }
}
