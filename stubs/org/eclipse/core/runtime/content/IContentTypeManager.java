/* Stand-in for the host IDE's content types (org.eclipse.core.runtime.content). */
package org.eclipse.core.runtime.content;

public interface IContentTypeManager {

	IContentType getContentType(String contentTypeIdentifier);
}
