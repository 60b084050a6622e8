/*
 * Carries the XDCtools settings of a project creation or modification command and applies them to
 * the project. validate fills each field in two stages: first from any XDC extension on the
 * overriding command, then from the template for anything still null. It then pins the tools
 * version to an installed compatible one and builds the repository index that getFileDataResolver
 * needs. getFileDataResolver returns null until validate has run. getInitializerData turns the
 * fields into initializer arguments. modifyProject either writes configuro options into the
 * project itself or, for a non-hybrid application template, creates a separate configuration
 * project, makes the master depend on it and copies selected template files into it.
 */
package org.eclipse.rtsc.builddefinitions.xdc.services;

import com.ti.common.core.internal.CommonCorePlugin;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.internal.options.ToolArgumentParser;
import com.ti.common.project.core.internal.services.AProjectCreationService;
import com.ti.common.project.core.internal.services.AProjectService;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.internal.services.IProjectModificationCommand;
import com.ti.common.project.core.internal.services.IProjectModificationCommandExtension;
import com.ti.common.project.core.internal.services.ProjectServiceFactory;
import com.ti.common.project.core.services.IServiceCallback;
import com.ti.common.project.core.templates.IProjectTemplate;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.rtsc.builddefinitions.xdc.initializer.XDCInitializerCommand;
import org.eclipse.rtsc.project.core.RTSCProjectCorePreferences;
import org.eclipse.rtsc.project.core.templates.RTSCProjectTemplateReference;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.XDCCorePlugin;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.eclipse.ui.PlatformUI;

/**
 * Project modification command extension for XDCtools-enabled projects.
 */
public class XDCProjectModificationCommandExtension implements
    IProjectModificationCommandExtension {

    /**
     * Error constant raised when no XDCtools compatible with *xdcVersion* are
     * available.
     */
    public final static int ERROR__TOOL_VERSION_UNAVAILABLE = 100;

    /**
     * Requested XDCtools version; null means unspecified, and validate replaces it with the
     * compatible installed version it finds, so after a successful validate it always names an
     * available tool.
     */
    public Version xdcVersion;
    public String target;
    public String platform;
    public String buildProfile;
    /**
     * Final and insertion-ordered, so duplicates are dropped and iteration follows the order
     * products were added; callers fill it through setProducts or addAll, never by reassignment.
     */
    public final Set <RTSCProductReference> products = new LinkedHashSet <RTSCProductReference>();
    /**
     * Repository search-path entries, possibly quoted; when non-empty they take precedence over
     * the products in file resolution, and each entry is unquoted before lookup in the repository
     * index.
     */
    public List <String> xdcPath;
    public Set <String> expandedRepositories;
    /**
     * Raw option line for the XDC tools, parsed by setConfiguroOptions and applied to every
     * project configuration.
     */
    public String configuroOptions;

    /**
     * A Boolean rather than a boolean so that null can mean not yet decided, letting the
     * overriding command and then the template fill it; validate sets it to false if it is still
     * null at the end.
     */
    public Boolean isConfigurationOnly;

    /**
     * Maps a repository key (a macro reference or a portable repository string) to physical paths;
     * it stays null until validate reaches step 6, which is what makes getFileDataResolver return
     * null beforehand.
     */
    private Map <String, IPath[]> resolvedRepositoryIndex;
    /**
     * Created lazily on the first getFileDataResolver call and then reused, so every caller shares
     * one resolver that reads this object's fields at resolution time.
     */
    private AProjectService.IResolver fileDataResolver;

    /**
     * Set the list of products in the project command
     *
     * @param products - the products to set in the project command
     */
    public void setProducts(Set <RTSCProductReference> products) {
        // A null argument is ignored, and the new products are added to those already present
        // rather than replacing them, so repeated calls accumulate.
        if (products != null)
            this.products.addAll(products);
    }

    /**
     * Sets the RTSC-component search-path in the project command
     *
     * @param xdcPath - the RTSC-component search-path to set
     */
    public void setXDCPath(List <String> xdcPath) {
        // Keeps the caller's list reference as given, so later changes to that list are seen by
        // validate and the resolver.
        this.xdcPath = xdcPath;
    }

    /**
     * Set the expanded component repositories of the project's 'xdc.path'
     *
     * @param productTypeIds - the expanded component repositories
     */
    public void setExpandedRepositories(Set <String> productTypeIds) {
        // Only stored here; it is passed on to the initializer arguments and to a created
        // configuration project.
        expandedRepositories = productTypeIds;
    }

    /**
     * @see IProjectModificationCommandExtension#validate(IProjectModificationCommand,
     *      IServiceCallback)
     */
    @Override
    public boolean validate(IProjectModificationCommand cmd,
        IServiceCallback callback) {

        //  1. Check the overriding command
        if (cmd.getOverridingCmd() != null) {
            // Each XDC extension of the overriding command is merged in turn, so if several exist,
            // a later one overrides values set by an earlier one.
            for (IProjectModificationCommandExtension ext : cmd.getOverridingCmd()
                .getExtensions()) {

                //  1.1 consider only extensions of the same type, that is an RTSC extension
                if (!(ext instanceof XDCProjectModificationCommandExtension))
                    continue;

                
                XDCProjectModificationCommandExtension overridingCmdExt =
                    (XDCProjectModificationCommandExtension) ext;
                
                //  1.2 populate non-null values only into "this" object
                if (overridingCmdExt.xdcVersion != null)
                    this.xdcVersion = overridingCmdExt.xdcVersion;

                if (overridingCmdExt.target != null)
                    this.target = overridingCmdExt.target;

                // The raw platform text in the command data is copied together with the resolved
                // platform, so the two stay consistent in what the initializer receives.
                if (overridingCmdExt.platform != null) {
                    this.platform = overridingCmdExt.platform;
                    XDCInitializerCommand.setRawRTSCPlatform(
                        XDCInitializerCommand.getRawRTSCPlatform(cmd.getOverridingCmd().getData()),
                        cmd.getData());
                }

                
                if (overridingCmdExt.buildProfile != null)
                    this.buildProfile = overridingCmdExt.buildProfile;

                // An empty product set counts as unspecified; a non-empty one replaces the current
                // products wholesale instead of merging with them.
                if (!overridingCmdExt.products.isEmpty()) {
                    this.products.clear();
                    this.products.addAll(overridingCmdExt.products);
                }

                if (overridingCmdExt.xdcPath != null)
                    this.xdcPath = overridingCmdExt.xdcPath;

                if (overridingCmdExt.configuroOptions != null)
                    this.configuroOptions = overridingCmdExt.configuroOptions;

                if (overridingCmdExt.isConfigurationOnly != null)
                    this.isConfigurationOnly = overridingCmdExt.isConfigurationOnly;
            }
        }

        //  2. Check the template
        if (cmd.getTemplate() != null) {
            
            // The template only supplies values still null after step 1, so anything set on this
            // object or by the overriding command wins over the template.
            RTSCProjectTemplateReference rtscTemplate = new RTSCProjectTemplateReference(cmd.getTemplate());

            
            if (this.xdcVersion == null)
                this.xdcVersion = rtscTemplate.getXDCtoolsVersion();

            
            if (this.target == null)
                this.target = rtscTemplate.getTarget();

            
            if (this.platform == null) {
                this.platform = rtscTemplate.getPlatform();
                // The template's unresolved platform string is recorded in the command data next
                // to the resolved platform.
                XDCInitializerCommand.setRawRTSCPlatform(rtscTemplate.getRawPlatform(),
                    cmd.getData());
            }

            
            if (this.buildProfile == null)
                this.buildProfile = rtscTemplate.getBuildProfile();

            
            // Like the other fields, products come from the template only when none were set, with
            // emptiness standing in for null.
            if (products.isEmpty())
                products.addAll(rtscTemplate.getProducts());


            if (xdcPath == null)
                xdcPath = rtscTemplate.getXDCPath();

            
            if (configuroOptions == null)
                configuroOptions = rtscTemplate.getConfiguroOptions();

            
            // Taken from the command's output type, not from the template: it is true only when
            // the output type is the RTSC configuration type.
            if (isConfigurationOnly == null)
                isConfigurationOnly = isConfigurationOnly(cmd);
        }

        // 3.1 get highest available version
        Version highestAvailableVersion = XDCToolDiscoveryManager.getHighestAvailableVersion();


        // 3.2 check the highest installed version
        if (highestAvailableVersion == null || highestAvailableVersion == Version.ZERO) {
            // Validation stops here, before any version choice, when discovery reports no
            // installed version at all (null or the ZERO constant, compared by identity).
            callback.handleError("No XDCtools are currently installed!", 0);
            return false;
        }


        // 3.3 if XDCtools version is unspecified, take the preferred version, or else the most recent one
        if (xdcVersion == null) {
            // The preferred version from the preferences is mapped to a supported installed
            // version; only if none matches does the highest installed version become the default.
            Version preferredXDCVersion = XDCToolDiscoveryManager.findSupportedToolVersion(RTSCProjectCorePreferences.getXDCVersion());
            if (preferredXDCVersion != null) {
                // supported version matching the preferred XDCtools version
                xdcVersion = preferredXDCVersion;
            }
            else {
                // most recent available XDCtools version
                xdcVersion = highestAvailableVersion;
            }

            // Reported as information only, so an unspecified version never fails validation by
            // itself.
            callback.handleInfo("XDCtools version not specified - defaulting to '" + xdcVersion + "'.", 0);
        }

        
        // 3.4 get compatible tools version available
        Version compatibleXDCVersion = XDCToolDiscoveryManager.findSupportedToolVersion(xdcVersion);

        // Fails with ERROR__TOOL_VERSION_UNAVAILABLE (100) so callers can tell a missing
        // compatible version apart from the other errors, which use code 0.
        if (compatibleXDCVersion == null) {
            callback.handleError("No XDCtools, compatible with the specified version '" + xdcVersion + "', are available.",
                ERROR__TOOL_VERSION_UNAVAILABLE);
            return false;
        }


        // 3.5 warn if only a compatible, but not an equivalent, version is available
        if (compatibleXDCVersion.isCompatibleWith(xdcVersion) && !compatibleXDCVersion.isEquivalentTo(xdcVersion)) {
            // For example, if the requested version is not installed but a compatible one is, this
            // warns and continues; the compatible version then overwrites xdcVersion for
            // everything below.
            callback.handleWarning("No XDCtools, equivalent to the specified version '" + xdcVersion + "', are available - defaulting to '" + compatibleXDCVersion + "'.",
                0);
        }


        // 3.6 use the compatible version
        xdcVersion = compatibleXDCVersion;


        //  4. check the 'target' and 'platform'
        if (target == null && !PlatformUI.isWorkbenchRunning()) {
            // A missing target is fatal only when no workbench is running; with a workbench,
            // validation continues so the value can still be supplied interactively.
            callback.handleError("RTSC target not specified!", 0);
            return false;
        }

        // The same headless-only rule applies to the platform.
        if (platform == null && !PlatformUI.isWorkbenchRunning()) {
            callback.handleError("RTSC platform not specified!", 0);
            return false;
        }


        // 5. If undefined by user or template, set 'isConfigurationOnly' to false.
        if (isConfigurationOnly == null)
            isConfigurationOnly = false;



        // 6. Build a repository index, which allows the service to resolve resources to their physical location.
        resolvedRepositoryIndex = new HashMap <String, IPath[]>();

        // For each product, the index gets two kinds of keys: the macro reference of its
        // repository macro name, mapped to all of the product's physical repositories, and each
        // portable repository string, mapped to the single matching physical path.
        for (RTSCProductReference productRef : this.products) {
            
            RTSCProductDescriptor product = productRef.getProduct();
            if (product == null) {
                // An unrecognized product type aborts validation, and the index is left partly
                // built.
                callback.handleError("Product-type '" + productRef.getTypeId() + "' is unrecognized - please install at least one product of this type before creating this project.", 0);
                return false;
            }
            // Products whose type has no repository macro name get only the per-repository
            // portable keys.
            final String repoMacroName = product.getDefinition().getType().getRepoMacroName();
            if (repoMacroName != null)
                resolvedRepositoryIndex.put(CTIProjectCoreUtils.createMacroRef(repoMacroName),
                    product.getPackageRepositories());


            // Pairs the portable and physical repository arrays by position, so entry i of one
            // must describe the same repository as entry i of the other.
            for (int i = 0; i < product.getPackageRepositories().length; i++)
                resolvedRepositoryIndex.put(product.getPortablePackageRepositories(true)[i],
                    new IPath[] {product.getPackageRepositories()[i]});
        }

        //  X. Return result
        return true;
    }

    /**
     * @see IProjectModificationCommandExtension#getFileDataResolver()
     */
    @Override
    public AProjectService.IResolver getFileDataResolver() {
        // Without the index built by validate there is nothing to resolve against, so no resolver
        // is offered.
        if (resolvedRepositoryIndex == null)
            return null;

        if (fileDataResolver == null) {
            // The anonymous resolver reads xdcPath, products, xdcVersion and the index when it is
            // called, not when it is created.
            fileDataResolver = new AProjectService.IResolver() {
                @Override
                public URI resolveLocation(IProjectTemplate.FileData fileData, boolean priorityPass) {
                    //  0. Do not resolve in priority pass.
                    if (priorityPass)
                        return null;

                    //  1. Retrieve raw location - return if empty.
                    final URI rawLocation = fileData.getRawLocation();
                    // Empty raw locations are not resolved, so the caller's own handling applies
                    // to them.
                    if (CTIProjectCoreUtils.isEmpty(rawLocation))
                        return null;

                    //  2. Only plain relative paths are resolved here; absolute and
                    //     './'-relative locations are left unresolved.
                    if (rawLocation.isAbsolute() || rawLocation.toString()
                        .startsWith("./"))
                        return null;

                    //  3. Attempt to resolve relative path either by searching through
                    //     xdc.path or through the product's repositories index.
                    if (xdcPath != null && !xdcPath.isEmpty()) {
                        // Entries are tried in path order and the first existing file wins;
                        // entries with no index key are skipped. For example, an entry mapped to
                        // /repo and raw location pkg/app.cfg gives /repo/pkg/app.cfg if that file
                        // exists.
                        for (String repository : xdcPath) {
                            final IPath[] resolvedRepositories = resolvedRepositoryIndex.get(CTIProjectCoreUtils.unquote(repository));
                            if (resolvedRepositories == null)
                                continue;
                            for (IPath resolvedRepository : resolvedRepositories) {
                                final File testFile = resolvedRepository.append(rawLocation.toString())
                                    .toFile();
                                if (testFile.exists())
                                    return testFile.toURI();
                            }
                        }
                    }
                    else if (products != null && !products.isEmpty()) {
                        // Products are searched only when xdcPath is null or empty; products with
                        // an unresolved descriptor and null repository paths are skipped.
                        for (RTSCProductReference productRef : products) {
                            
                            RTSCProductDescriptor product = productRef.getProduct();
                            if (product == null)
                                continue;

                            for (IPath resolvedRepository : product.getPackageRepositories()) {
                                if (resolvedRepository != null) {
                                    final File testFile = resolvedRepository.append(rawLocation.toString())
                                        .toFile();
                                    if (testFile.exists())
                                        return testFile.toURI();
                                }
                            }
                        }
                    }

                    //  4. Attempt a last-ditch resolution by looking through the XDCtools repositories
                    final RTSCProductDescriptor xdcToolsProduct = XDCToolDiscoveryManager.getTool(xdcVersion);
                    // Reached whenever the earlier searches found nothing, including when a
                    // non-empty xdcPath matched no index key; the tools repositories of the
                    // validated version are the last candidates.
                    if (xdcToolsProduct != null)
                        for (IPath repository : xdcToolsProduct.getPackageRepositories()) {
                            File testFile = repository.append(rawLocation.toString())
                                .toFile();
                            if (testFile.exists())
                                return testFile.toURI();
                        }

                    //  X. Return result
                    return null;
                }
            };
        }

        return fileDataResolver;
    }

    /**
     * @see IProjectModificationCommandExtension#getInitializerData(IProjectModificationCommand)
     */
    @Override
    public Map <String, Object> getInitializerData(IProjectModificationCommand cmd) {

        // Initializer data is produced when there is no template, or when the command is
        // configuration-only, a hybrid application or an opaque application; for a project-pair
        // application it stays false and null is returned.
        boolean isRTSCEnabledProject = false;
        if (cmd.getTemplate() != null) {

            RTSCProjectTemplateReference rtscTemplate = new RTSCProjectTemplateReference(cmd.getTemplate());

            isRTSCEnabledProject =
                isConfigurationOnly(cmd) ||
                    isHybrid(cmd, rtscTemplate) ||
                    isOpaqueHybrid(cmd, rtscTemplate);
        }
        else
            isRTSCEnabledProject = true;

        if (isRTSCEnabledProject) {

            final Map <String, Object> args =
                XDCInitializerCommand.createArguments(xdcVersion, target, platform, XDCInitializerCommand.getRawRTSCPlatform(cmd.getData()), buildProfile,
                    products, xdcPath, null, expandedRepositories, isConfigurationOnly);

            // Unboxes isConfigurationOnly, so it relies on validate having given it a value first;
            // only an application project gets the RTSC application output type set in its
            // arguments.
            if (!isConfigurationOnly)
                CTIInitializerCommand.setOutputType(
                    RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION.createReference(cmd.getOutputType()),
                    args);

            return args;

        }

        // Null tells the caller that this extension contributes no initializer data for this
        // command.
        return null;
    }

    /**
     * @see IProjectModificationCommandExtension#modifyProject(IProjectModificationCommand,
     *      IServiceCallback, IProgressMonitor)
     */
    @Override
    public void modifyProject(IProjectModificationCommand cmd,
        IServiceCallback callback, IProgressMonitor monitor)
        throws CoreException {

        // Ten units of work in total, of which five are handed to the configuration project
        // creation in the project-pair case.
        monitor.beginTask("", 10);

        try {
            if (cmd.getTemplate() != null) {

                RTSCProjectTemplateReference rtscTemplate = new RTSCProjectTemplateReference(cmd.getTemplate());

                // The checks are tried in this order, so an opaque template for an application
                // that is not hybrid is treated as opaque here and never reaches isProjectPair.
                if (isConfigurationOnly(cmd) ||
                    isHybrid(cmd, rtscTemplate) ||
                    isOpaqueHybrid(cmd, rtscTemplate)) {

                    // For a single-project case, the template's configuro options go straight into
                    // the project being modified.
                    setConfiguroOptions(rtscTemplate.getConfiguroOptions(), cmd.getProject());

                }
                else if (isProjectPair(cmd, rtscTemplate)) {

                    // Project-pair case: the command's own project stays the master, and a
                    // separate configuration project is created for it.
                    final IProject masterProject = cmd.getProject();
                    final IProject configurationProject =
                        createRTSCConfigurationProject(masterProject, cmd, callback, new SubProgressMonitor(monitor, 5));

                    // The master project depends on the new configuration project.
                    CTIProjectCoreUtils.setDependency(masterProject, configurationProject);


                    // In the project-pair case, the template's configuro options go to the
                    // configuration project, not the master.
                    setConfiguroOptions(rtscTemplate.getConfiguroOptions(), configurationProject);


                    // Only template files accepted by the filter below are copied into the
                    // configuration project, with locations resolved through this extension's
                    // resolver.
                    AProjectService.addCopiedResources(rtscTemplate.getFiles(), configurationProject,
                        callback, getFileDataResolver(),
                        new AProjectService.IFilter() {
                            @Override
                            public boolean select(IProjectTemplate.FileData fileData) {
                                // Configuro script files are recognized by the content type of
                                // their location's last segment.
                                if (CommonCorePlugin.isFileOfContentType(
                                    URIUtil.lastSegment(fileData.getLocation()),
                                    "org.eclipse.rtsc.xdctools.managedbuild.core.configuroScriptFile"))
                                    return true;

                                // Any other file is copied only when its copyIntoConfiguration
                                // property parses as true; a missing property parses as false.
                                if (Boolean.parseBoolean(fileData.getProperty("copyIntoConfiguration"))
                                    )
                                    return true;

                                return false;
                            }
                        });
                }
            }


            // Runs in every case, after any template options, so options on this object are
            // applied to the command's project last; since validate may have filled them from the
            // template, template options can be applied a second time here.
            setConfiguroOptions(configuroOptions, cmd.getProject());
        }

        finally {
            // In finally, so the monitor is completed even when project creation throws.
            monitor.done();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //  RTSC Internals
    ////////////////////////////////////////////////////////////////////////

    private IProject createRTSCConfigurationProject(IProject masterProject,
        IProjectModificationCommand cmd, IServiceCallback callback,
        IProgressMonitor monitor)
        throws CoreException {

        //  1.1 Get the creation service
        final AProjectCreationService creationService = ProjectServiceFactory.INSTANCE.getProjectCreationService();
        

        //  1.2 Create the command
        final String configurationProjectName = getConfigurationProjectName(masterProject);
        // A sibling folder of the master project, or null when the master uses the default
        // location.
        final IPath configurationProjectLocation =
            getConfigurationProjectLocation(configurationProjectName, masterProject);


        final IProjectCreationCommand newCmd =
            creationService
                .createCommand(configurationProjectName, masterProject);


        newCmd.setLocation(configurationProjectLocation);


        // Marking the new project with the configuration output type makes isConfigurationOnly
        // true for its command.
        newCmd.setOutputType(RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION
            .createReference());


        //  Transfer the data of the origin-command into the new command
        newCmd.setData(cmd.getData());


        //  1.3 add the extension
        final XDCProjectModificationCommandExtension cmdExt =
            new XDCProjectModificationCommandExtension();

        // All settings except configuroOptions are copied onto the child extension;
        // isConfigurationOnly is forced to true so the child is initialized as a configuration
        // project.
        cmdExt.xdcVersion = this.xdcVersion;
        cmdExt.target = this.target;
        cmdExt.platform = this.platform;
        cmdExt.buildProfile = this.buildProfile;
        cmdExt.setProducts(this.products);
        cmdExt.setXDCPath(this.xdcPath);
        cmdExt.setExpandedRepositories(this.expandedRepositories);
        cmdExt.isConfigurationOnly = true;

        newCmd.addExtension(cmdExt);

        //  1.4 Run command
        return creationService.run(newCmd, callback, monitor);
    }

    /**
     * Picks the first free workspace name. For example, for master foo it tries foo_configuration,
     * then foo_configuration1, foo_configuration2 and so on until no project of that name exists.
     */
    private String getConfigurationProjectName(IProject masterProject) {
        //  1. Check if default name is available
        final IWorkspaceRoot wr = ResourcesPlugin.getWorkspace()
            .getRoot();
        final String baseName = masterProject.getName() + "_configuration";
        if (!wr.getProject(baseName)
            .exists())
            return baseName;
        //  2. Add incrementing suffix to make unique.
        String name = baseName;
        boolean uniqueNameFound = false;
        // The loop ends only when a free name is found; the suffix grows by one per taken name.
        for (int i = 1; !uniqueNameFound; i++) {
            name = baseName + i;
            uniqueNameFound = !wr.getProject(name)
                .exists();
        }
        return name;
    }

    private IPath getConfigurationProjectLocation(String configurationProjectName,
        IProject masterProject)
        throws CoreException {

        // A null location URI in the description marks a project at the default location, and null
        // is then returned as the location.
        if (masterProject.getDescription().getLocationURI() == null) return null;

        // Places the configuration project beside the master. For example, a master at /work/foo
        // gives /work/foo_configuration.
        return masterProject.getLocation()
            .removeLastSegments(1).append(configurationProjectName);
    }

    ////////////////////////////////////////////////////////////////////////
    //  Helpers
    ////////////////////////////////////////////////////////////////////////

    private static boolean isApplication(IProjectModificationCommand cmd) {
        // The output-type check compares references by identity with the RTSC application
        // constant.
        if (cmd.getOutputType()
            .getReference() == RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION)
            return true;
        return false;
    }

    private static boolean isConfigurationOnly(IProjectModificationCommand cmd) {
        if (cmd.getOutputType()
            .getReference() == RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION)
            return true;
        return false;
    }

    private static boolean isOpaqueHybrid(IProjectModificationCommand cmd,
        RTSCProjectTemplateReference template) {
        if (isApplication(cmd) &&
            template.isOpaque())
            return true;

        return false;
    }

    /**
     * True only for an application command whose template declares itself hybrid.
     */
    private static boolean isHybrid(IProjectModificationCommand cmd,
        RTSCProjectTemplateReference template) {
        if (isApplication(cmd) &&
            template.isHybrid())
            return true;
        return false;
    }

    /**
     * True for any application whose template is not hybrid; modifyProject checks the opaque case
     * first, so this decides only the remaining non-opaque templates.
     */
    private static boolean isProjectPair(IProjectModificationCommand cmd,
        RTSCProjectTemplateReference template) {
        if (isApplication(cmd) &&
            !template.isHybrid())
            return true;
        return false;
    }

    private static void setConfiguroOptions(String optionSettingsLine,
        IProject project) {

        // A null pre-parse result, such as for a missing option line, leaves the project
        // unchanged.
        final List <String> preParsedLine = ToolArgumentParser.preParseLine(optionSettingsLine);
        if (preParsedLine == null)
            return;

        // Options are applied to every configuration of the project and to each of its tools
        // derived from the XDC base tool, so a multi-configuration project gets the same settings
        // everywhere.
        for (IConfiguration configuration : CTIProjectCoreUtils.getManagedProject(project)
            .getConfigurations())
            for (ITool tool : CTIProjectCoreUtils.getToolsByBaseId(configuration.getToolChain(),
                "com.ti.rtsc.buildDefinitions.XDC.baseTool"))
                for (ToolArgumentParser.Arg arg : new ToolArgumentParser(preParsedLine, tool).parseAll()) {
                    try {
                        final IOption option = arg.getOption();
                        // An argument that maps to no option is logged as a build exception, and
                        // the loop continues with the remaining arguments, tools and
                        // configurations.
                        if (option != null)
                            CTIProjectCoreUtils.setBuildOption(tool, option, arg.getValue());
                        else
                            throw new BuildException("Configuration '" + configuration.getName() + "' - build-option setting '" + arg + "' is not recognized. Ignoring...");
                    }
                    catch (BuildException bx) {
                        XDCCorePlugin.log(null, bx);
                    }
                }
    }
}
