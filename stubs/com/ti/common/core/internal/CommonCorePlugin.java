/* Stand-in for the host IDE's common project framework (com.ti.common): the IDE's services and content type checks. */
package com.ti.common.core.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;

public class CommonCorePlugin {

	private static final CommonCorePlugin PLUGIN = new CommonCorePlugin();

	/** The services of the running IDE. */
	public static class IDEServices {

		/** The IDE's base package repository, the ide.base setting; null when unset. */
		public IPath getBasePackageRepository() {
			String base = System.getProperty("ide.base");
			return base == null ? null : new Path(base);
		}
	}

	public static CommonCorePlugin getDefault() {
		Platform.start();
		return PLUGIN;
	}

	public IDEServices getIDEServices() {
		return new IDEServices();
	}

	public static boolean isFileOfContentType(String fileName, String contentTypeId) {
		IContentType contentType = Platform.getContentTypeManager().getContentType(contentTypeId);
		return contentType != null && fileName != null && contentType.isAssociatedWith(fileName);
	}
}
