/*
 * Holds the localized user-visible strings for XDC support, pre-build validation, the
 * configuration properties page and legacy project templates. The static block asks the Eclipse
 * NLS utility to fill every public static String field from the message bundle, matching field
 * names to keys.
 */
package org.eclipse.rtsc.builddefinitions.xdc;

import org.eclipse.osgi.util.NLS;

public class XDCCoreMessages extends NLS {

    /**
     * Bundle base name resolved by NLS; the matching properties resource must sit at this package
     * path or no field gets its text.
     */
    private static final String BUNDLE_NAME = "org.eclipse.rtsc.builddefinitions.xdc.messages"; //$NON-NLS-1$

    public static String grpXDCSupport_label;


    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, XDCCoreMessages.class);
    }

    /**
     * Fields declared after the static block are still filled, because a static field without an
     * initializer is never reassigned when its declaration is reached in textual order.
     */
    public static String txtXDCToolVersion_label;

    /**
     * Message templates with placeholders are filled through NLS.bind by the validator, for
     * example with a project name or tool version.
     */
    public static String preBuildValidator_configurationErrors;

    public static String preBuildValidator_multipleConfigurations;

    public static String preBuildValidator_unusableConfigurations;

    public static String preBuildValidator_versionNotInstalled;

    public static String preBuildValidator_noCFGFile;

    public static String preBuildValidator_repositoryNotFound;

    public static String preBuildValidator_multipleProductIssues;

    public static String configurationPropertiesPage_error_noTools;

    public static String configurationPropertiesPage_error_noTarget;

    public static String configurationPropertiesPage_error_noTarget__3_30;

    public static String configurationPropertiesPage_error_noPlatform;

    public static String configurationPropertiesPage_error_selectPlatform;

    public static String configurationPropertiesPage_error_selectBuildProfile;

    public static String legacyProjectTemplateProvider_emptyRTSCApplicationProject_name;

    public static String legacyProjectTemplateProvider_emptyRTSCApplicationProject_description;

    public static String legacyProjectTemplateProvider_emptyRTSCConfiguration_name;

    public static String legacyProjectTemplateProvider_emptyRTSCConfiguration_description;

}
