/*
 * Turns the RTSC command-line arguments of a headless project-creation run into an XDC extension
 * on the project command. processArguments decides whether RTSC applies and, if so, fills the
 * cmdExt field from the arguments and keeps the raw product list in the products field.
 * validateArguments then checks that extension and resolves the product list into installed
 * product references, and getApplicableTools maps the chosen XDC version to its Configuro tool.
 * Both later steps do nothing useful until cmdExt exists, so processArguments (or the enabling
 * constructor) must come first.
 */
package org.eclipse.rtsc.builddefinitions.xdc.services;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.services.AHeadlessProjectCreationParticipant;
import com.ti.common.project.core.internal.services.IProjectModificationCommand;
import com.ti.common.project.core.services.AServiceCallback;
import com.ti.common.project.core.services.IServiceCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCoreConstants;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

/**
 * This is a sub-class of {@link AHeadlessProjectCreationParticipant} that knows
 * how to process RTSC-related command-line parameters during a "headless"
 * project-creation session.
 * 
 */
public class XDCHeadlessProjectCreationParticipant extends AHeadlessProjectCreationParticipant {

    /**
     * Prefix shared by every argument below, so each takes the form "-rtsc.<name>", for example
     * "-rtsc.target".
     */
    private static final String ARG_NAMESPACE = "-rtsc";
    
    public static final String ARG__ENABLE_RTSC = ARG_NAMESPACE + ".enableRtsc";
    public static final String ARG__XDC_VERSION = ARG_NAMESPACE + ".xdcVersion";
    public static final String ARG__TARGET = ARG_NAMESPACE + ".target";
    public static final String ARG__PLATFORM = ARG_NAMESPACE + ".platform";
    public static final String ARG__BUILD_PROFILE = ARG_NAMESPACE + ".buildProfile";
    public static final String ARG__PRODUCTS = ARG_NAMESPACE + ".products";
    public static final String ARG__SET_CONFIGURO_OPTIONS = ARG_NAMESPACE + ".setConfiguroOptions";
    public static final String ARG__CONFIGURATION_ONLY = ARG_NAMESPACE + ".configurationOnly";

    /**
     * Each argument line is followed by its tab-indented description lines and then an empty
     * string, which prints as a blank separator line.
     */
    private static final String[] HELP = {
    	ARG__ENABLE_RTSC,
        "\tEnable RTSC support.",
        "",
        ARG__XDC_VERSION + " <version>",
        "\tXDCtools version (optional).",
        "\tDefaults to highest available version, when '" + ARG__ENABLE_RTSC + "' is specified.",
        "",
        ARG__TARGET + " <id>",
        "\tRTSC target (optional).",
        "\tWill be auto-set by default.",
        "",
        ARG__PLATFORM + " <id>",
        "\tRTSC platform (optional).",
        "\tWill be left blank by default.",
        "",
        ARG__BUILD_PROFILE + " <profile>",
        "\tRTSC build-profile (optional).",
        "\tDefaults to 'whole_program'.",
        "",
        ARG__PRODUCTS + " \"[<id>[:<version>];]+\"",
        "\tList of RTSC products to enable (optional).",
        "",
        ARG__SET_CONFIGURO_OPTIONS + " \"<options>\"",
        "\tSpace-separated list of options to set on the created project's Configuro tool (optional)",
        "\t(use backslash '\\' to escape all double-quotes in <options>).",
        "",
        ARG__CONFIGURATION_ONLY,
        "\tGenerate a reusable RTSC Configuration project (optional)." };

    /**
     * Null means RTSC is not enabled for this run; processArguments, validateArguments and
     * getApplicableTools all test it first.
     */
    private XDCProjectModificationCommandExtension cmdExt;
    /**
     * Raw, unparsed products argument, kept until validateArguments can resolve it against the
     * installed products.
     */
    private String products;

    public XDCHeadlessProjectCreationParticipant() {
        // empty default constructor
    }

    /**
     * Creates the extension up front, so processArguments skips argument parsing and only attaches
     * it to the command; products then stays null.
     */
    public XDCHeadlessProjectCreationParticipant(boolean enableRtsc) {
        if (enableRtsc) {
            cmdExt = new XDCProjectModificationCommandExtension();
        }
    }

    public boolean processArguments(Map<String, List<String>> args,
            IProjectModificationCommand cmd, IServiceCallback callback) {

        if (cmdExt == null) {
            // RTSC is switched on by any of four signals: the enable flag, an explicit XDC
            // version, an RTSC output type on the command, or a configuration-only project.
            boolean enableRtsc = testApplicability(args);
            // An explicit XDC version implies RTSC even without the enable flag.
            String arg_xdcVersion = getStringArg(
                    XDCHeadlessProjectCreationParticipant.ARG__XDC_VERSION, args);
            if (arg_xdcVersion != null) {
                enableRtsc = true;
            }

            if (isRTSCEnabled(cmd)) {
                enableRtsc = true;
            }

            boolean isConfigurationOnly = getFlagArg(
                    XDCHeadlessProjectCreationParticipant.ARG__CONFIGURATION_ONLY, args);
            // A "-ccs.kind" value ending in "ProjectKind_Configuration" also marks a
            // configuration-only project, but it is only consulted when the explicit flag is
            // absent.
            String arg_projectKind = getStringArg("-ccs.kind", args);
            if (!isConfigurationOnly && (arg_projectKind != null)) {
                isConfigurationOnly = arg_projectKind
                        .endsWith("ProjectKind_Configuration");
            }
            if (isConfigurationOnly) {
                enableRtsc = true; // supports only RTSC enabled
                // configurations
            }

            // RTSC does not apply: the command is left without the extension and true lets the
            // session continue.
            if (!enableRtsc) {
                return true;
            }

            cmdExt = new XDCProjectModificationCommandExtension();
            cmdExt.xdcVersion = Version.parse(arg_xdcVersion);
            cmdExt.target = getStringArg(XDCHeadlessProjectCreationParticipant.ARG__TARGET, args);
            cmdExt.platform = getStringArg(XDCHeadlessProjectCreationParticipant.ARG__PLATFORM,
                    args);
            cmdExt.buildProfile = getStringArg(
                    XDCHeadlessProjectCreationParticipant.ARG__BUILD_PROFILE, args);
            cmdExt.configuroOptions = getStringArg(
                    XDCHeadlessProjectCreationParticipant.ARG__SET_CONFIGURO_OPTIONS, args);
            // Null rather than FALSE, so the extension records the setting only when a
            // configuration-only project was requested.
            cmdExt.isConfigurationOnly = isConfigurationOnly ? Boolean.TRUE : null;
            products = getStringArg(XDCHeadlessProjectCreationParticipant.ARG__PRODUCTS, args);
        }

        // Reached both for a freshly built extension and for one created by the enabling
        // constructor.
        cmd.addExtension(cmdExt);

        return true;
    }

    public boolean validateArguments(Map<String, List<String>> args,
            IProjectModificationCommand cmd, IServiceCallback callback) {

        if (cmdExt == null) {
            return true;
        }

        // The anonymous callback routes the extension's validation messages to this class's print
        // helpers by severity.
        boolean isCommandValid = cmdExt.validate(cmd, new AServiceCallback() {

            @Override
            public void handleError(String msg, int code, Object... args) {
                // An unavailable XDCtools version lists the available versions so the user can
                // pick one.
                switch (code) {
                    // An unavailable XDCtools version gets an extra hint plus the list of
                    // installed versions, followed by a blank line.
                    case XDCProjectModificationCommandExtension.ERROR__TOOL_VERSION_UNAVAILABLE: {
                        XDCHeadlessProjectCreationParticipant
                                .printError(
                                        msg,
                                        "Omit the '"
                                                + ARG__XDC_VERSION
                                                + "' argument to select the highest version, or refer to the following"
                                                + " list of available tool versions:");
                        for (Version version : XDCToolDiscoveryManager.getToolVersions2()) {
                            XDCHeadlessProjectCreationParticipant.printLine("\t" + version);
                        }
                        XDCHeadlessProjectCreationParticipant.printLine();
                        break;
                    }
                    default: {
                        XDCHeadlessProjectCreationParticipant.printError(msg);
                    }
                }
            }

            @Override
            public void handleWarning(String msg, int code, Object... args) {
                XDCHeadlessProjectCreationParticipant.printWarning(msg);
            }

            @Override
            public void handleInfo(String msg, int code, Object... args) {
                XDCHeadlessProjectCreationParticipant.printNote(msg);
            }

        });

        // Product resolution is skipped once the basic settings fail validation.
        if (!isCommandValid) {
            return false;
        }

        if (products != null) {
            // Insertion order is kept, so the resolved products follow their order on the command
            // line.
            Set<RTSCProductReference> products = new LinkedHashSet<RTSCProductReference>();
            // "a:1.2;b" yields the pairs "a:1.2" and "b"; the limit of 2 on the colon split keeps
            // everything after the first colon as the version. An empty entry such as the middle
            // of "a;;b" gives an empty ID and fails as unknown.
            String[] toupleTokens = this.products.split(";");
            for (String toupleToken : toupleTokens) {
                String[] tokens = toupleToken.split(":", 2);
                String productTypeId = tokens[0];
                RTSCProductType productType = RTSCManagedBuildCorePlugin.getDefault()
                        .getProductType(productTypeId);
                if (productType == null) {
                    printError("Unknown RTSC product-type ID '" + productTypeId + "'!",
                            "Refer to the following list of available RTSC product-type"
                                    + " IDs (the display-names in square brackets"
                                    + " are for reference only):");
                    // Two product-type IDs are left out of this list; the others print as "<id>
                    // [<name>]".
                    for (RTSCProductType availableProductType : RTSCProductDiscoveryManager.INSTANCE
                            .getProductTypes()) {
                        if (!availableProductType.getId().equals("com.ti.rtsc.XDCtools")
                                && !availableProductType.getId().equals("com.ti.rtsc.DSPBIOS")) {
                            printLine("\t" + availableProductType.getId() + " ["
                                    + availableProductType.getName() + "]");
                        }
                    }
                    printLine();
                    return false;
                }
                Version highestProductVersion = RTSCProductDiscoveryManager.INSTANCE
                        .getHighestAvailableVersion(productType);
                // Version.ZERO is what the discovery manager returns for a type with nothing
                // installed, compared here by identity.
                if (highestProductVersion == Version.ZERO) {
                    printError("No RTSC products of type '" + productTypeId
                            + "' are currently installed!");
                    return false;
                }
                Version productVersion = highestProductVersion;
                // Two tokens mean a version was given; otherwise the highest installed version is
                // used and a note says so.
                if (tokens.length == 2) {
                    productVersion = Version.parse(tokens[1]);
                } else {
                    printNote("Version for RTSC product-type '" + productTypeId
                            + "' not specified - defaulting to '" + productVersion + "'.");
                }
                RTSCProductDescriptor product = RTSCProductDiscoveryManager.INSTANCE.getProduct(
                        productType, productVersion);
                // The requested version only needs to be equivalent to an installed one; any
                // mismatch lists the installed versions and stops validation.
                if (product == null || !product.getVersion().isEquivalentTo(productVersion)) {
                    printError("Version " + productVersion + " (or equivalent) of RTSC product-type"
                            + " '" + productTypeId + "' is not currently installed!",
                            "Refer to the following list of available '" + productTypeId
                                    + "' versions:");
                    for (RTSCProductDescriptor availableProduct : RTSCProductDiscoveryManager.INSTANCE
                            .getProducts(productType)) {
                        printLine("\t" + availableProduct.getVersion());
                    }
                    printLine();
                    return false;
                }
                // NOTE: Always use canonical product version
                products.add(new RTSCProductReference(product));
            }
            // Every error path returns before this point, so a product list is stored only when
            // every entry resolved.
            cmdExt.setProducts(products);
        } else {
            // With a template the product set is left unset; without one, each
            // package-contributing type adds the first descriptor the discovery manager returns
            // for it, and types with nothing installed are skipped.
            if (cmd.getTemplate() == null) {
                // leave the list of products empty if template is specified
                Set<RTSCProductReference> products = new LinkedHashSet<RTSCProductReference>();
                // automatically select highest available, package-contributing
                // product versions
                for (RTSCProductType productType : RTSCProductDiscoveryManager.INSTANCE
                        .getPackageContributingProductTypes(false)) {
                    Set<RTSCProductDescriptor> availableProducts = RTSCProductDiscoveryManager.INSTANCE
                            .getProducts(productType);
                    if (!availableProducts.isEmpty()) {
                        products.add(new RTSCProductReference(availableProducts.iterator().next()));
                    }
                }
                cmdExt.setProducts(products);
            }
        }

        return true;
    }

    @Override
    public int getNumRequiredParameters(String arg) {
        // The Configuro options arrive as one quoted string, so this argument consumes exactly one
        // parameter; the others follow the base class's rule.
        if (ARG__SET_CONFIGURO_OPTIONS.equals(arg)) {
            return 1;
        }
        return super.getNumRequiredParameters(arg);
    }

    /**
     * Returns null when RTSC is off; otherwise the XDC version is mapped to a build-definition
     * version, whose composed tool ID yields a one-element set.
     */
    public Set<ITool> getApplicableTools() {
        if (cmdExt == null) {
            return null;
        }

        Version buildDefinitionVersion = XDCToolDiscoveryManager
                .getToolDefinitionVersion(cmdExt.xdcVersion);
        return new LinkedHashSet<ITool>(Arrays.asList(ManagedBuildManager
                .getExtensionTool(XDCManagedBuildCoreUtils
                        .composeXDCToolID(buildDefinitionVersion))));
    }

    public void printHelp() {
        // heading
        printLine("RTSC support:");
        // help text
        for (String s : HELP) {
            // The tab indents every entry under the heading, so description lines that already
            // start with a tab end up two levels deep.
            printLine('\t' + s);
        }
    }

    /**
     * Determine whether or not the RTSC enable flag is present.
     * 
     * @param args
     *            the parsed command-line arguments
     */
    public static boolean testApplicability(Map<String, List<String>> args) {
        // Only the enable flag is tested here; the other arguments are read separately.
        return getFlagArg(ARG__ENABLE_RTSC, args);
    }

    /**
     * Determine whether or not RTSC is enabled.
     */
    private static boolean isRTSCEnabled(IProjectModificationCommand cmd) {
        // With no output type the command carries no RTSC signal of its own.
        OutputTypeReference outputType = cmd.getOutputType();
        if (outputType == null) {
            return false;
        }

        // Output-type references are compared by identity against the two RTSC constants,
        // application and configuration.
        if ((outputType.getReference() == RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_APPLICATION)
                || (outputType.getReference() == RTSCManagedBuildCoreConstants.OUTPUT_TYPE__RTSC_CONFIGURATION)) {
            return true;
        }
        return false;
    }

}
