/* Stand-in for the host IDE's common project framework (com.ti.common): the template a project is made from, such as a .projectspec project. */
package com.ti.common.project.core.templates;

import java.net.URI;
import java.util.List;
import java.util.Map;

public interface IProjectTemplate {

	/** A file of the template: its location as written and as resolved against the template's folder. */
	class FileData {

		private final URI rawLocation;
		private final URI location;
		private final Map<String, String> properties;

		public FileData(URI rawLocation, URI location, Map<String, String> properties) {
			this.rawLocation = rawLocation;
			this.location = location;
			this.properties = properties;
		}

		public URI getRawLocation() {
			return rawLocation;
		}

		public URI getLocation() {
			return location;
		}

		public String getProperty(String name) {
			return properties.get(name);
		}
	}

	/** Null when the template does not have it. */
	String getProperty(String name);

	List<FileData> getFiles();
}
