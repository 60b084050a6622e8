/* Stand-in for the host IDE's RTSC core (org.eclipse.rtsc.project.core): the RTSC properties of a project template, each named after its getter. */
package org.eclipse.rtsc.project.core.templates;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.templates.IProjectTemplate;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductReference;

public class RTSCProjectTemplateReference {

	private final IProjectTemplate template;

	public RTSCProjectTemplateReference(IProjectTemplate template) {
		this.template = template;
	}

	public Version getXDCtoolsVersion() {
		return Version.parse(template.getProperty("XDCtoolsVersion"));
	}

	public String getTarget() {
		return template.getProperty("target");
	}

	public String getPlatform() {
		return template.getProperty("platform");
	}

	public String getRawPlatform() {
		return template.getProperty("rawPlatform");
	}

	public String getBuildProfile() {
		return template.getProperty("buildProfile");
	}

	/** The products property, "id:version;" entries. */
	public Set<RTSCProductReference> getProducts() {
		Set<RTSCProductReference> products = new LinkedHashSet<RTSCProductReference>();
		String value = template.getProperty("products");
		for (String entry : value == null ? new String[0] : value.split(";")) {
			String[] tokens = entry.trim().split(":", 2);
			if (!tokens[0].isEmpty()) {
				products.add(new RTSCProductReference(tokens[0], tokens.length == 2 ? Version.parse(tokens[1]) : null));
			}
		}
		return products;
	}

	/** The XDCPath property, ";"-separated; null when unset. */
	public List<String> getXDCPath() {
		String value = template.getProperty("XDCPath");
		return value == null ? null : Arrays.asList(value.split(";"));
	}

	public String getConfiguroOptions() {
		return template.getProperty("configuroOptions");
	}

	public boolean isHybrid() {
		return Boolean.parseBoolean(template.getProperty("isHybrid"));
	}

	public boolean isOpaque() {
		return Boolean.parseBoolean(template.getProperty("isOpaque"));
	}

	public List<IProjectTemplate.FileData> getFiles() {
		return template.getFiles();
	}
}
