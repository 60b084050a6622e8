package org.eclipse.rtsc.builddefinitions.xdc.settings;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductType;

/** Captures build-specific settings
 *
 */
public class XDCConfigurationSettings extends AConfigurationSettings {
    /** Version of this tool integration plugin */
    public static final Version RTSC_MBS_VERSION = Version.parse("2.2.0");

    /** RTSC-MBS version property model identifier */
    private static final String STG__RTSC_MBS_VERSION = "RTSC_MBS_VERSION"; //$NON-NLS-1$

    /** XDC version property model identifier */
    private static final String STG__XDCTOOLS_VERSION = "XDC_VERSION"; //$NON-NLS-1$

    /** RTSC products property model identifier */
    private static final String STG__RTSC_PRODUCTS = "RTSC_PRODUCTS"; //$NON-NLS-1$

    /** Inactive repositories property model identifier */
    private static final String STG__INACTIVE_REPOS = "INACTIVE_REPOS"; //$NON-NLS-1$

    /** Expanded repositories property model identifier */
    private static final String STG__EXPANDED_REPOS = "EXPANDED_REPOS"; //$NON-NLS-1$

    /** 'Latest' well-known product version */
    private static final String STR_LATEST = "latest"; //$NON-NLS-1$

    /**
     * Stays null when the configuration has no settings yet, so getSettingsOption can return null.
     */
    private IOption settingsOption;

    /** Constructs model using given configuration
     *
     * @param configuration <code>IConfiguration</code> context */
    public XDCConfigurationSettings(final IConfiguration configuration) {
        super(configuration);

        // Extract Settings option if already exists
        final AConfigurationSettings settings = CTIProjectCoreUtils.getConfigurationSettings(configuration);
        // Reuses the option already held by the configuration's existing settings object, so this
        // instance reads and writes the same option.
        if (settings != null) {
            settingsOption = settings.getSettingsOption();
        }
    }

    /* (non-Javadoc)
     * @see com.ti.common.project.core.internal.settings.AConfigurationSettings#getSettingsOption()
     */
    @Override
    public IOption getSettingsOption() {
        return settingsOption;
    }

    /** Records version of this tool integration in project model */
    public void tagWithCurrentRTSCMBSVersion() {
        set(STG__RTSC_MBS_VERSION, RTSC_MBS_VERSION.toString());
    }

    /** @return version of tool integration that configuration was created with originally */
    public Version getRTSCMBSVersion() {
        final String versionValue = get(STG__RTSC_MBS_VERSION);
        // An unparseable or absent value falls back to ZERO, so configurations never tagged
        // compare as older than any real version.
        Version version = Version.parse(versionValue);
        if (version == null) {
            version = Version.ZERO;
        }
        return version;
    }

    /** Sets preferred XDC version
     *
     * @param version preferred version for XDC */
    public void setXDCToolVersion(final Version version) {
        set(STG__XDCTOOLS_VERSION, version.toString());
    }

    /** @return preferred XDC version */
    public Version getXDCToolVersion() {
        // Returns whatever Version.parse yields; unlike getRTSCMBSVersion there is no ZERO
        // fallback here.
        return Version.parse(get(STG__XDCTOOLS_VERSION));
    }

    /**
     * Sets preferred RTSC products. Resets <i>rebuildState</i> property of XDC configuration tool.
     *
     * @param products preferred set of RTSC products
     */
    public void setRTSCProducts(final Set<RTSCProductReference> products) {
        final StringBuilder sb = new StringBuilder();

        for (final RTSCProductReference product : products) {
            // Stored format is "typeId:version;" per product, e.g. two products give
            // "a:1.0;b:2.3;". getRTSCProducts parses exactly this shape.
            sb.append(product.getTypeId() + ':' + product.getVersion() + ';');
        }

        set(STG__RTSC_PRODUCTS, sb.toString());
        // Changing the product set marks the XDC tool for rebuild; addRTSCProduct does not do
        // this.
        XDCManagedBuildCoreUtils.getXDCTool(configuration).setRebuildState(true);
    }

    /**
     * @param product the {@link RTSCProductDescriptor} to set
     */
    public void addRTSCProduct(final RTSCProductDescriptor product) {
        addRTSCProduct(product.getDefinition().getType(), product.getVersion());
    }

    /**
     * @param productType the {@link RTSCProductType} to set
     * @param productVersion version of product to set, <code>null</code> is latest available
     */
    public void addRTSCProduct(final RTSCProductType productType, final Version productVersion) {
        final StringBuilder sb = new StringBuilder();
        String value = get(STG__RTSC_PRODUCTS);
        if (value != null && value.trim().length() != 0) {
            // Matches "typeId:" only at the start of an entry, so a type id that ends another id
            // (e.g. "x.A" inside "y.x.A") does not match inside that longer entry.
            final int start = (';' + value).indexOf(';' + productType.getId() + ':');
            if (start != -1) {
                // The entry is removed up to and including its ';'; the stored value is assumed to
                // end every entry with ';', otherwise end is -1 and the rest of the string is
                // kept.
                final int end = value.indexOf(';', start);
                // Dropping the old entry first keeps one entry per type, with the new one appended
                // at the end.
                value = value.substring(0, start) + value.substring(end + 1, value.length());
            }
            sb.append(value);
        }
        if (productVersion == null) {
            // A null version is stored as the literal "latest" and resolved only when read back.
            sb.append(productType.getId() + ':' + STR_LATEST + ';');
        } else {
            sb.append(productType.getId() + ':' + productVersion + ';');
        }
        set(STG__RTSC_PRODUCTS, sb.toString());
    }

    /**
     * Returns the recorded RTSC products, or, if none are recorded, SYS/BIOS derived from the legacy DSP/BIOS
     * version setting.
     *
     * @return recorded RTSC products or default
     */
    public Set<RTSCProductReference> getRTSCProducts() {
        // Keyed by type id so a repeated type keeps its first position but the later entry's
        // version; insertion order is preserved.
        final Map<String, RTSCProductReference> products = new LinkedHashMap<String, RTSCProductReference>();

        final String value = get(STG__RTSC_PRODUCTS);
        // Only a missing value takes the legacy path; an empty recorded value yields an empty set.
        if (value != null) {
            for (String toupleToken : value.split(";")) {
                toupleToken = toupleToken.trim();
                if (toupleToken.length() != 0) {
                    // Limit 2 keeps any further ':' inside the version text.
                    final String[] tokens = toupleToken.split(":", 2);
                    tokens[0] = tokens[0].trim();
                    if (tokens[0].length() != 0) {
                        final String productTypeId = tokens[0];
                        // ZERO remains when no version is given and the product type is unknown to
                        // the plugin.
                        Version productVersion = Version.ZERO;
                        // A token with no ':' is treated like "latest".
                        if (tokens.length >= 2 && !STR_LATEST.equals(tokens[1])) {
                            productVersion = Version.parse(tokens[1]);
                        } else {
                            final RTSCProductType productType = RTSCManagedBuildCorePlugin.getDefault().getProductType(
                                    productTypeId);
                            if (productType != null) {
                                // "latest" is resolved at read time, so the result can change as
                                // products are installed.
                                productVersion = RTSCProductDiscoveryManager.INSTANCE
                                        .getHighestAvailableVersion(productType);
                            }
                        }
                        products.put(productTypeId, new RTSCProductReference(productTypeId, productVersion));
                    }
                }
            }
        } else {
            // Legacy setting, read only when no product list was ever recorded.
            final String biosVersionString = get("DSPBIOS_VERSION");
            if (biosVersionString != null) {
                final Version biosVersion = Version.parse(biosVersionString);
                // Versions older than the SYS/BIOS minimum produce no default product.
                if (!biosVersion.isOlderThan(RTSCProductType.MIN_SYSBIOS_VERSION)) {
                    products.put("com.ti.rtsc.SYSBIOS", new RTSCProductReference("com.ti.rtsc.SYSBIOS",
                            biosVersion));
                }
            }
        }

        return new LinkedHashSet<RTSCProductReference>(products.values());
    }

    /**
     * Sets inactive repositories (identified by absolute file system path).
     *
     * @param repositories preferred set of repositories (by path) to set
     */
    public void setInactiveRepositories(final Set<String> repositories) {
        final StringBuilder sb = new StringBuilder();

        if (repositories != null) {
            for (final String repository : repositories) {
                // Paths are joined with ';', so a path containing ';' would be split into separate
                // entries on read.
                sb.append(repository + ';');
            }
        }

        set(STG__INACTIVE_REPOS, sb.toString());
    }

    /**
     * Retrieves inactive repositories (identified by absolute file system path).
     *
     * @return current set of inactive repositories
     */
    public Set<String> getInactiveRepositories() {
        final Set<String> repositories = new LinkedHashSet<String>();

        // Null or blank values give an empty set; blank tokens and surrounding whitespace are
        // dropped.
        final String value = get(STG__INACTIVE_REPOS);
        if (value != null) {
            for (String token : value.split(";")) {
                token = token.trim();
                if (token.length() != 0) {
                    repositories.add(token);
                }
            }
        }

        return repositories;
    }

    /**
     * Records identifiers of 'expanded' product types
     * 
     * @param productTypeIds identifiers to persist
     */
    public void setExpandedRepositories(final Set<String> productTypeIds) {
        final StringBuilder sb = new StringBuilder();

        if (productTypeIds != null) {
            for (final String productTypeId : productTypeIds) {
                // Same ';'-separated format as inactive repositories; a null set stores an empty
                // string.
                sb.append(productTypeId + ';');
            }
        }

        set(STG__EXPANDED_REPOS, sb.toString());
    }

    /**
     * @return identifiers of 'expanded' product types
     */
    public Set<String> getExpandedRepositories() {
        final Set<String> productTypeIds = new LinkedHashSet<String>();

        final String value = get(STG__EXPANDED_REPOS);
        if (value != null) {
            for (String token : value.split(";")) {
                token = token.trim();
                if (token.length() != 0) {
                    productTypeIds.add(token);
                }
            }
        }

        return productTypeIds;
    }
}
