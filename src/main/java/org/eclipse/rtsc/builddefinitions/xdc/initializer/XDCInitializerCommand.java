package org.eclipse.rtsc.builddefinitions.xdc.initializer;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

/**
 * Builds and reads the argument map for XDC configuration initialization. Every getter casts an
 * untyped map value, so entries must be stored with the types the getters expect or reads throw
 * ClassCastException.
 */
public class XDCInitializerCommand extends CTIInitializerCommand
{

    // Configuration Initializer Arguments
    //
    private static final String ARG__XDC_TOOL_VERSION = "RTSC.XDC_TOOL_VERSION";
    private static final String ARG__XDC_PATH = "RTSC.XDC_PATH";
    private static final String ARG__TARGET = "RTSC.TARGET";
    private static final String ARG__PLATFORM = "RTSC.PLATFORM";
    private static final String ARG__PLATFORM_RAW = "RTSC.PLATFORM_RAW";
    private static final String ARG__BUILD_PROFILE = "RTSC.BUILD_PROFILE";
    private static final String ARG__PRODUCTS = "RTSC.PRODUCTS";
    private static final String ARG__INACTIVE_REPOS = "RTSC.INACTIVE_REPOS";
    private static final String ARG__EXPANDED_REPOS = "RTSC.EXPANDED_REPOS";

    /**
     * Null arguments are stored as null entries; consumers treat null as "not requested".
     */
    public static Map<String, Object> createArguments(
        Version xdcToolVersion,
        String target,
        String platform,
        String rawPlatform,
        String buildProfile,
        Set<RTSCProductReference> products,
        List<String> xdcPath,
        Set<String> inactiveRepositories,
        Set<String> expandedRepositories,
        boolean isConfigurationOnly)
    {
        // If XDC path is not specified, build it from the products
        if (xdcPath == null)
        {
            // With neither a path nor products the XDC path stays null, so initialization adds
            // nothing new beyond carried-over entries and the default one.
            if (products != null)
            {
                // Build the xdcPath from the products
                xdcPath = new LinkedList<String>();
                for (RTSCProductReference productRef : products)
                {
                    RTSCProductDescriptor product = productRef.getProduct();
                    // References whose product cannot be resolved add no repositories.
                    if (product == null) continue;
                    // Each product's repositories are appended in product order; duplicates across
                    // products are kept here and merged by the set built during initialization.
                    xdcPath.addAll(Arrays.asList(product.getPortablePackageRepositories()));
                }
            }
        }

        // Create the arguments
        Map<String, Object> args = new HashMap<String, Object>();

        setXDCToolVersion(xdcToolVersion, args);
        args.put(ARG__TARGET, target);
        args.put(ARG__PLATFORM, platform);
        // Defaulting raw platform to platform matches the same fallback applied when options are
        // set.
        args.put(ARG__PLATFORM_RAW, rawPlatform != null ? rawPlatform : platform);
        args.put(ARG__BUILD_PROFILE, buildProfile);
        args.put(ARG__PRODUCTS, products);
        args.put(ARG__XDC_PATH, xdcPath);
        args.put(ARG__INACTIVE_REPOS, inactiveRepositories);
        args.put(ARG__EXPANDED_REPOS, expandedRepositories);

        // The output type is only set for configuration-only outputs; otherwise it is left to the
        // base command's arguments.
        if (isConfigurationOnly)
            setOutputType(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION.createReference(), args);

        return args;
    }

    /**
     * Returns whether the output type in the specified arguments is an RTSC
     * configuration.
     */
    public static boolean isConfigurationOnly(Map<String, ?> args)
    {
        // Subtypes of the RTSC configuration output type count as configuration-only too.
        return getOutputType(args).isSubTypeOf(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION);
    }

    /**
     * Sets the XDC tool version argument in the specified arguments.
     */
    public static void setXDCToolVersion(Version version, Map<String, Object> args)
    {
        args.put(ARG__XDC_TOOL_VERSION, version);
    }

    /**
     * Returns the XDC tool version argument in the specified arguments.
     */
    public static Version getXDCToolVersion(Map<String, ?> args)
    {
        return (Version)args.get(ARG__XDC_TOOL_VERSION);
    }

    /**
     * Returns the RTSC target requested in the specified arguments.
     */
    public static String getRTSCTarget(Map<String, ?> args)
    {
        return (String)args.get(ARG__TARGET);
    }

    /**
     * Returns the RTSC platform requested in the specified arguments.
     */
    public static String getRTSCPlatform(Map<String, ?> args)
    {
        return (String)args.get(ARG__PLATFORM);
    }

    /**
     * Sets the raw RTSC platform requested in the specified arguments.
     */
    public static void setRawRTSCPlatform(String platform, Map<String, Object> args)
    {
        args.put(ARG__PLATFORM_RAW, platform);
    }

    /**
     * Returns the raw RTSC platform requested in the specified arguments.
     */
    public static String getRawRTSCPlatform(Map<String, ?> args)
    {
        return (String)args.get(ARG__PLATFORM_RAW);
    }

    /**
     * Returns the RTSC build profile requested in the specified arguments.
     */
    public static String getRTSCBuildProfile(Map<String, ?> args)
    {
        return (String)args.get(ARG__BUILD_PROFILE);
    }

    /**
     * Returns the RTSC products requested in the specified arguments.
     */
    public static Set<RTSCProductReference> getRTSCProducts(Map<String, ?> args)
    {
        return (Set<RTSCProductReference>)args.get(ARG__PRODUCTS);
    }

    /**
     * Returns the XDC path requested in the specified arguments.
     */
    public static List<String> getXDCPath(Map<String, ?> args)
    {
        return (List<String>)args.get(ARG__XDC_PATH);
    }

    /**
     * Returns the set of inactive repositories requested in the specified arguments.
     */
    public static Set<String> getInactiveRepositories(Map<String, ?> args)
    {
        return (Set<String>)args.get(ARG__INACTIVE_REPOS);
    }
    /**
     * Returns the set of expanded repositories requested in the specified arguments.
     */
    public static Set<String> getExpandedRepositories(Map<String, ?> args)
    {

        return (Set<String>)args.get(ARG__EXPANDED_REPOS);
    }

}
