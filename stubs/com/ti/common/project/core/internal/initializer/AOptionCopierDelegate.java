/* Stand-in for the host IDE's common project framework (com.ti.common): maps a source option's id to the id it has on the target tool. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.project.core.Version;

import org.eclipse.cdt.managedbuilder.core.ITool;

public abstract class AOptionCopierDelegate {

	public abstract String convertOptionId(String s_id, ITool t_tool);

	/** Puts the version into the id in place of the version after the "_" of its versioned part. */
	protected String replaceOptionVersion(String id, Version version) {
		return id.replaceFirst("_\\d+(\\.\\d+)*\\.", "_" + version + '.');
	}
}
