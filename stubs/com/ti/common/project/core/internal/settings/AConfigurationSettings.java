/* Stand-in for the host IDE's common project framework (com.ti.common): a configuration's settings, KEY=VALUE entries of one string-list option of its tool chain. */
package com.ti.common.project.core.internal.settings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public abstract class AConfigurationSettings {

	/** A dependency's configuration: a given one, or ACTIVE for the dependency's active one. */
	public static class ConfigurationReference {

		public static final ConfigurationReference ACTIVE = new ConfigurationReference(null);

		public final IConfiguration reference;

		public ConfigurationReference(IConfiguration reference) {
			this.reference = reference;
		}
	}

	protected final IConfiguration configuration;

	protected AConfigurationSettings(IConfiguration configuration) {
		this.configuration = configuration;
	}

	public abstract IOption getSettingsOption();

	@SuppressWarnings("unchecked")
	private List<String> entries() {
		IOption option = getSettingsOption();
		return option == null ? new ArrayList<String>() : new ArrayList<String>((List<String>) option.getValue());
	}

	/** The value of a setting, null when unset. */
	public String get(String key) {
		for (String entry : entries()) {
			if (entry.startsWith(key + '=')) {
				return entry.substring(key.length() + 1);
			}
		}
		return null;
	}

	/** Replaces the setting's entry, or adds one at the end. */
	public void set(String key, String value) {
		List<String> entries = entries();
		int index = entries.size();
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).startsWith(key + '=')) {
				index = i;
			}
		}
		if (index == entries.size()) {
			entries.add(key + '=' + value);
		} else {
			entries.set(index, key + '=' + value);
		}
		ManagedBuildManager.setOption(configuration, configuration.getToolChain(), getSettingsOption(),
				entries.toArray(new String[entries.size()]));
	}
}
