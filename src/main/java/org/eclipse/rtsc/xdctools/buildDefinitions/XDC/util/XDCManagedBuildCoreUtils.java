package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettings;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

/**
 * This class contains utility functionality for working with XDC Managed Build Definitions.
 */
public class XDCManagedBuildCoreUtils
    extends CTIProjectCoreUtils
{
    /**
     * The XDC Tool ID format.
     */
    public static final String FMT__XDC_TOOL_ID = "com.ti.rtsc.buildDefinitions.XDC_{0}.tool";

    /**
     * @param project - the project to check.
     * 
     * @return <code>true</code> if the specified project is an RTSC project.
     */
    public static boolean isRTSCProject(IProject project)
    {
        // A failed nature lookup, such as on a closed or missing project, is reported as "not
        // RTSC" instead of being thrown.
        try
        {
            // Both nature IDs are accepted, so projects tagged with either the org.eclipse or the
            // com.ti nature are recognised.
            if(project.hasNature("org.eclipse.rtsc.xdctools.buildDefinitions.XDC.xdcNature"))
            {
                return true;
            }

            return project.hasNature("com.ti.rtsc.buildDefinitions.XDC.xdcNature");
        }
        catch(CoreException e)
        {
            return false;
        }
    }

    /**
     * @param project - the project to check.
     * 
     * @return <code>true</code> if the specified project is an RTSC project with an output type
     * of Application RTSC.
     */
    public static boolean isRTSCApplicationProject(IProject project)
    {
        // A project without an active build configuration is never treated as an RTSC application.
        IConfiguration configuration = getActiveBuildConfiguration(project);
        if(configuration != null)
        {
            return isRTSCApplicationProject(configuration);
        }

        return false;
    }

    /**
     * @param configuration - the build configuration to check.
     * 
     * @return <code>true</code> if the specified build configuration is an RTSC project with
     * an output type of Application RTSC.
     */
    public static boolean isRTSCApplicationProject(IConfiguration configuration)
    {
        // The nature check comes first so getOutputType is only consulted for RTSC projects.
        if(!isRTSCProject(configuration.getOwner().getProject()))
        {
            return false;
        }

        // isSubTypeOf also accepts output types derived from the RTSC application type, not just
        // that exact type.
        return getOutputType(configuration).isSubTypeOf(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION);
    }

    /**
     * @param project - project to check.
     * 
     * @return <code>true</code> if the specified project is an RTSC project with an output type
     * of Configuration RTSC.
     */
    public static boolean isRTSCConfigurationProject(IProject project)
    {
        // A project without an active build configuration is never treated as an RTSC
        // configuration project.
        IConfiguration configuration = getActiveBuildConfiguration(project);
        if(configuration != null)
        {
            return isRTSCConfigurationProject(configuration);
        }

        return false;
    }

    /**
     * @param configuration - the build configuration to check.
     * 
     * @return <code>true</code> if the specified build configuration is an RTSC project with
     * an output type of Configuration RTSC.
     */
    public static boolean isRTSCConfigurationProject(IConfiguration configuration)
    {
        // The nature check comes first so getOutputType is only consulted for RTSC projects.
        if(!isRTSCProject(configuration.getOwner().getProject()))
        {
            return false;
        }

        return getOutputType(configuration).isSubTypeOf(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION);
    }

    /**
     * @param project - project to check.
     * 
     * @return <code>true</code> if the specified project is an RTSC project in hybrid mode with an output type
     * of Application RTSC.
     */
    public static boolean isHybridRTSCApplicationProject(IProject project)
    {
        IConfiguration configuration = getActiveBuildConfiguration(project);
        if(configuration != null)
        {
            return isHybridRTSCApplicationProject(configuration);
        }

        return false;
    }

    /**
     * @param configuration - build configuration to check.
     * 
     * @return <code>true</code> if the specified build configuration is an RTSC project in hybrid mode with an
     * output type of Application RTSC.
     */
    public static boolean isHybridRTSCApplicationProject(IConfiguration configuration)
    {
        // This repeats the check inside isRTSCApplicationProject; the order of checks sets the
        // cost but not the result.
        if(!isRTSCProject(configuration.getOwner().getProject()))
        {
            return false;
        }

        if(!isRTSCApplicationProject(configuration))
        {
            return false;
        }

        // Hybrid means the configuration stores its own XDCtools version. Any stored version
        // counts, even one with no supported match, because the lookup falls back to the stored
        // value.
        if(getXDCToolVersion(configuration) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * @param configuration - the configuration to process.
     * 
     * @return The RTSC MBS version the provided configuration is tagged with.
     */
    public static Version getRTSCMBSVersionTag(IConfiguration configuration)
    {
        // A new settings wrapper is built on each call, so nothing is cached between calls.
        return new XDCConfigurationSettings(configuration).getRTSCMBSVersion();
    }

    /**
     * Tags the passed in configuration with the current version of the RTSC MBS Plugin.
     * 
     * @param configuration - the configuration to tag.
     */
    public static void tagWithCurrentRTSCMBSVersion(IConfiguration configuration)
    {
        new XDCConfigurationSettings(configuration).tagWithCurrentRTSCMBSVersion();
    }

    /**
     * Finds the project's XDC Build Configuration reference.
     * 
     * If the provided configuration is an RTSC Configuration project or a hybrid RTSC Application project,
     * <code>null</code> is returned. Otherwise the dependencies of the build configuration are searched - if a
     * dependent managed build project has an RTSC Configuration, that configuration will be returned. If no RTSC
     * Configuration reference is found a <code>null</code> value is returned.
     * 
     * @param configuration - the configuration to process.
     * 
     * @return the referenced RTSC Configuration, or <code>null</code> if none is found.
     */
    public static IConfiguration findReferencedRTSCConfiguration(IConfiguration configuration)
    {
        // an RTSC Configuration Project does not reference another RTSC Configuration.
        if(isRTSCConfigurationProject(configuration))
        {
            // Configuration projects are checked first because they do not point at another RTSC
            // configuration.
            return null;
        }

        // if this is a hybrid project, then this configuration does not reference
        // another RTSC Configuration.
        if(isHybridRTSCApplicationProject(configuration))
        {
            // A hybrid application carries its own XDCtools version and so does not point at
            // another RTSC configuration.
            return null;
        }

        // iterate through the dependent projects of this project
        Map<IProject, AConfigurationSettings.ConfigurationReference> dependencies = getDependencies(configuration);
        // The first matching dependency in map iteration order wins, so with several RTSC
        // configuration dependencies the result depends on the map's order.
        for(Map.Entry<IProject, AConfigurationSettings.ConfigurationReference> e : dependencies.entrySet())
        {
            IProject referencedProject = e.getKey();
            AConfigurationSettings.ConfigurationReference configurationReference = e.getValue();

            // Only managed build projects have build configurations to inspect.
            if(!isManagedBuildProject(referencedProject))
            {
                continue;
            }

            // A dependency with no configuration reference cannot be resolved and is skipped.
            if(configurationReference == null)
            {
                continue;
            }

            IConfiguration referencedConfiguration = null;
            // ACTIVE is a sentinel compared by identity. It means the referenced project's active
            // configuration is looked up now instead of being stored.
            if(configurationReference == AConfigurationSettings.ConfigurationReference.ACTIVE)
            {
                referencedConfiguration = getActiveBuildConfiguration(referencedProject);
            }
            else
            {
                referencedConfiguration = configurationReference.reference;
            }

            // The referenced configuration may be null, for example when a project has no active
            // configuration, so it is checked before the RTSC test.
            if(referencedConfiguration != null && isRTSCConfigurationProject(referencedConfiguration))
            {
                return referencedConfiguration;
            }
        }

        return null;
    }

    /**
     * @param project - the project from which the tool version
     * will be retrieved.
     * 
     * @return The XDC Tool Version for the project. This method returns <code>null</code> if
     * the tool version was not found.
     */
    public static Version getXDCToolVersion(IProject project)
    {
        // Defaults to searching for a supported version.
        return getXDCToolVersion(project, true);
    }

    /**
     * This version of the <code>getXDCToolVersion(IConfiguration, boolean)</code> method
     * searches for the closest ("equal or below") supported version of the XDCtools - if the
     * "searchForSupportedVersion" flag is set to <code>true</code> and if no supported XDCtools
     * version could be found, then the version returned by this method will be exactly the
     * same like the version specified in the build configuration.
     *
     * @param project - the project from which the tool version
     * will be retrieved.
     * @param searchForSupportedVersion - if set, a (supported)
     * XDC Tool Version "equal or below" the given XDC Tool
     * Version is searched for.
     * 
     * @return The xdc Tool Version for the project. This method returns <code>null</code> if
     * the tool version was not found.
     */
    public static Version getXDCToolVersion(IProject project, boolean searchForSupportedVersion)
    {
        // A project with no active configuration yields null rather than an error.
        IConfiguration configuration = getActiveBuildConfiguration(project);
        if(configuration == null)
        {
            return null;
        }

        return getXDCToolVersion(configuration, searchForSupportedVersion);
    }

    /**
     * This version of the {@link #getXDCToolVersion(IConfiguration, boolean)} method
     * searches for the closet ("equal or below") supported version
     * of the XDCtools.
     * 
     * @param configuration - the configuration for which the xdc tool version is to be returned.
     * 
     * @return The XDC Tool Version for the configuration or <code>null</code> if no version was
     * set.
     */
    public static Version getXDCToolVersion(IConfiguration configuration)
    {
        // Defaults to searching for a supported version.
        return getXDCToolVersion(configuration, true);
    }

    /**
     * This method searches for a closet ("equal or below") supported version of the XDCtools - 
     * if the "searchForSupportedVersion" flag is set to <code>true</code> and if no supported
     * XDCtools version could be found, then the version returned by this method will be exactly the
     * same like the version specified in the build configuration.
     * 
     * @param configuration - the configuration for which the xdc tool version is to be returned.
     * @param searchForSupportedVersion - if set, a (supported) XDC Tool Version
     * "equal or below" the given XDC Tool Version
     * is searched for.
     * 
     * @return The xdc Tool Version for the configuration or <code>null</code> if no version was
     * set.
     */
    public static Version getXDCToolVersion(IConfiguration configuration, boolean searchForSupportedVersion)
    {
        // A null result means no version is stored in the configuration; the search flag does not
        // change this.
        Version toolVersion = new XDCConfigurationSettings(configuration).getXDCToolVersion();
        if(toolVersion == null)
        {
            return null;
        }

        if(searchForSupportedVersion)
        {
            Version supportedToolVersion = XDCToolDiscoveryManager.findSupportedToolVersion(toolVersion);
            // When no supported version at or below this one exists, the version stored in the
            // configuration is returned unchanged.
            if(supportedToolVersion != null)
            {
                toolVersion = supportedToolVersion;
            }
        }

        return toolVersion;
    }

    /**
     * @param configuration - the configuration from which the xdc.path
     * will be retrieved from.
     * 
     * @return The unquoted XDC Path entries, in order. This method will
     * return null if no XDC Tool can be found.
     */
    public static List<String> getXDCPath(IConfiguration configuration)
    {
        // A null result means the configuration has no tool derived from the XDC base tool. This
        // is different from an empty path, which means the tool exists but has no entries.
        ITool xdcTool = getXDCTool(configuration);
        if(xdcTool == null)
        {
            return null;
        }

        IOption xdcPathOption = getXDCPathOption(xdcTool);

        List<String> xdcPath = new LinkedList<String>();
        // The option value is assumed to be a list of strings; entry order is kept and each entry
        // is unquoted one at a time.
        for(String pathEntry : (List<String>) xdcPathOption.getValue())
        {
            xdcPath.add(unquote(pathEntry));
        }

        return xdcPath;
    }

    /**
     * @param configuration - the configuration from which the RTSC
     * Target will be retrieved from.
     * 
     * @return The RTSC Target for the given configuration. This
     * method will return null if the RTSC Target has not been set.
     */
    public static String getRTSCTarget(IConfiguration configuration)
    {
        // Returns null when there is no XDC tool; the option value itself may also be null when
        // the target is unset.
        ITool xdcTool = getXDCTool(configuration);
        if(xdcTool == null)
        {
            return null;
        }

        IOption xdcTargetOption = getXDCTargetOption(xdcTool);
        return (String) xdcTargetOption.getValue();
    }

    /**
     * This method ensures that the environment variables that
     * the platform property contains are expanded as necessary.
     * 
     * @param configuration - the configuration from which the RTSC
     * Platform will be retrieved from.
     * 
     * @return The RTSC Platform for the given configuration. This
     * method will return null if the RTSC Platform has not been set.
     */
    public static String getRTSCPlatform(IConfiguration configuration)
    {
        return getRTSCPlatform(configuration, true);
    }

    /**
     * @param configuration - the configuration from which the RTSC
     * Platform will be retrieved from.
     * 
     * @return The RTSC Platform for the given configuration. This
     * method will return null if the RTSC Platform has not been set.
     */
    public static String getRTSCPlatform(IConfiguration configuration, boolean returnExpandedValue)
    {
        ITool xdcTool = getXDCTool(configuration);
        if(xdcTool == null)
        {
            return null;
        }

        // PLATFORM holds the expanded value and PLATFORM_RAW holds the value as entered, with
        // variables still in place.
        IOption xdcPlatformOption = returnExpandedValue ? getXDCPlatformOption(xdcTool) : getRawXDCPlatformOption(xdcTool);
        return (String) xdcPlatformOption.getValue();
    }

    /**
     * @param configuration - the configuration from which the RTSC
     * Build Profile will be retrieved from.
     * 
     * @return The RTSC Build Profile for the given configuration. This
     * method will return null if the RTSC Build Profile has not been set.
     */
    public static String getRTSCBuildProfile(IConfiguration configuration)
    {
        // Returns null when there is no XDC tool; the option value itself may also be null when
        // the profile is unset.
        ITool xdcTool = getXDCTool(configuration);
        if(xdcTool == null)
        {
            return null;
        }

        IOption rtscBuildProfileOption = getRTSCBuildProfileOption(xdcTool);
        return (String) rtscBuildProfileOption.getValue();
    }

    /**
     * This method associates the specified RTSC Products with the provided configuration.
     * 
     * @param configuration - build configuration that will be associated
     * with (a number of) RTSC Products.
     * @param products - a set of products to associate the provided configuration with.
     */
    public static void setRTSCProducts(IConfiguration configuration, Set<RTSCProductReference> products)
    {
        // Changes go through a new settings wrapper on each call, so no state is kept in this
        // class.
        new XDCConfigurationSettings(configuration).setRTSCProducts(products);
    }

    /**
     * This method associates the provided RTSC product to the configuration.
     * 
     * @param configuration - build configuration that will be associated with the specified
     * RTSC Product.
     * @param product - product to associate with the provided configuration.
     */
    public static void addRTSCProduct(IConfiguration configuration, RTSCProductDescriptor product)
    {
        new XDCConfigurationSettings(configuration).addRTSCProduct(product);
    }

    /**
     * This method associates the provided RTSC product to the configuration.
     * 
     * @param configuration - build configuration that will be associated with the specified
     * RTSC Product.
     * @param productType - the type of the product to associate with the provided configuration.
     * @param productVersion - version of the specified product to associate with the provided configuration.
     */
    public static void addRTSCProduct(IConfiguration configuration, RTSCProductType productType, Version productVersion)
    {
        new XDCConfigurationSettings(configuration).addRTSCProduct(productType, productVersion);
    }

    /**
     * This method returns the RTSC Products that are currently associated with 
     * the given build configuration.
     * 
     * @param configuration - build configuration for which the RTSC Products are to be queried.
     * 
     * @return Set of RTSC Products the given configuration is associated to.
     */
    public static Set<RTSCProductReference> getRTSCProducts(IConfiguration configuration)
    {
        return new XDCConfigurationSettings(configuration).getRTSCProducts();
    }

    /**
     * This method sets the list of inactive RTSC Product Types to the specified
     * managed build project.
     * 
     * @param configuration - the build configuration for which the repositories
     * are to be associated with.
     * @param repositories - set of inactive RTSC Product Types that the configuration
     * is to be associated with.
     */
    public static void setInactiveRepositories(IConfiguration configuration, Set<String> repositories)
    {
        new XDCConfigurationSettings(configuration).setInactiveRepositories(repositories);
    }

    /**
     * Returns the list of inactive IDs of RTSC Product Types that are associated with a managed
     * build project.
     * 
     * @param configuration - the build configuration for which the repositories
     * are to be returned.
     * 
     * @return set of IDs of inactive RTSC Product Types the given configuration is associated to.
     */
    public static Set<String> getInactiveRepositories(IConfiguration configuration)
    {
        return new XDCConfigurationSettings(configuration).getInactiveRepositories();
    }

    /**
     * This method sets the list of expanded RTSC Product Types to the specified
     * managed build project.
     * 
     * @param configuration - the build configuration for which the expanded repositories
     * are to be associated with.
     * @param productTypeIds - set of expanded RTSC Product Types that the configuration
     * is to be associated with.
     */
    public static void setExpandedRepositories(IConfiguration configuration, Set<String> productTypeIds)
    {
        new XDCConfigurationSettings(configuration).setExpandedRepositories(productTypeIds);
    }

    /**
     * @param configuration - the build configuration for which the
     * expanded repositories are to be returned.
     * 
     * @return Set of IDs of exanded RTSC Product Types the given configuration is associated to.
     */
    public static Set<String> getExpandedRepositories(IConfiguration configuration)
    {
        return new XDCConfigurationSettings(configuration).getExpandedRepositories();
    }

    /**
     * Search helper that composes an XDC Tool ID from a given
     * Builder Definition Version.
     * 
     * @param buildDefinitionVersion - the BuildDefinition Version used to generate the XDC Tool ID.
     * 
     * @return A composed XDC Tool ID
     */
    public static String composeXDCToolID(Version buildDefinitionVersion)
    {
        // MessageFormat formats the Version object into the {0} slot through its string form,
        // giving an ID such as "com.ti.rtsc.buildDefinitions.XDC_<version>.tool".
        return MessageFormat.format(FMT__XDC_TOOL_ID, buildDefinitionVersion);
    }

    /**
     * @param configuration - the configuration from which the XDC
     * tool will be retrieved from.
     * 
     * @return The XDC Tool associated with the given configuration.
     * This method will return null if no XDC Tool can be found.
     */
    public static ITool getXDCTool(IConfiguration configuration)
    {
        // Tools are matched by their base-class ID, so versioned XDC tools that derive from the
        // base tool are found, and only the first match is returned.
        return getFirstToolBySuperClassId(configuration.getTools(), XDCToolDiscoveryManager.XDC_BASETOOL_ID);
    }

    /**
     * Option lookups go by tag rather than by ID, so they work for every versioned XDC tool
     * definition.
     */
    public static IOption getXDCPathOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "XDC_PATH");
    }

    public static IOption getXDCBuildConfigurationFileOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "BUILD_CONFIGURATION_FILE");
    }

    public static IOption getConfigurationScriptArgumentsOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "CFG_ARGS");
    }

    public static IOption getCompileOptionsOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "COMPILE_OPTIONS");
    }

    public static IOption getLinkOptionsOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "LINK_OPTIONS");
    }

    public static IOption getXDCTargetOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "TARGET");
    }

    public static IOption getXDCPlatformOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "PLATFORM");
    }

    public static IOption getRawXDCPlatformOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "PLATFORM_RAW");
    }

    public static IOption getRTSCBuildProfileOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "BUILD_PROFILE");
    }

    public static IOption getCodegenToolDirOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "CODEGEN_TOOL_DIR");
    }

    public static IOption getJavaPropertiesOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "JAVA_PROPERTIES");
    }

    public static IOption getReadTCFOption(ITool xdcTool)
    {
        return getOptionByTag(xdcTool, "READ_TCF");
    }

}
