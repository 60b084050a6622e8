/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.xdctools.managedbuild.core): a kind of RTSC product. */
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.Version;

import java.util.Arrays;
import java.util.List;

public final class RTSCProductType {

	public static final Version MIN_SYSBIOS_VERSION = Version.parse("6.0.0");

	/** The known types: id, name, install folder prefix (null: not installed as a folder), repository macro. */
	static final List<RTSCProductType> TYPES = Arrays.asList(
			new RTSCProductType("com.ti.rtsc.XDCtools", "XDCtools", "xdctools", "XDC_CG_ROOT", true),
			new RTSCProductType("com.ti.rtsc.SYSBIOS", "SYS/BIOS", "bios", "BIOS_CG_ROOT", true),
			new RTSCProductType("com.ti.rtsc.DSPBIOS", "DSP/BIOS", null, "DSPBIOS_CG_ROOT", false),
			new RTSCProductType("com.ti.rtsc.XDAIS", "XDAIS", "xdais", "XDAIS_CG_ROOT", true),
			new RTSCProductType("com.ti.rtsc.IPC", "IPC", "ipc", "IPC_CG_ROOT", true));

	private final String id;
	private final String name;
	final String installPrefix;
	private final String repoMacroName;
	final boolean packageContributing;

	private RTSCProductType(String id, String name, String installPrefix, String repoMacroName,
			boolean packageContributing) {
		this.id = id;
		this.name = name;
		this.installPrefix = installPrefix;
		this.repoMacroName = repoMacroName;
		this.packageContributing = packageContributing;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRepoMacroName() {
		return repoMacroName;
	}
}
