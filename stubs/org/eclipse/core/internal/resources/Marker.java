/* Stand-in for the host IDE's Eclipse workspace (org.eclipse.core.resources), kept on disk under ide.workspace. */
package org.eclipse.core.internal.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

public class Marker implements IMarker {

	final Resource resource;
	private final String type;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	Marker(Resource resource, String type) {
		this.resource = resource;
		this.type = type;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public IResource getResource() {
		return resource;
	}

	/**
	 * Attributes stay readable and writable after the marker is deleted; Eclipse throws
	 * CoreException for a marker that no longer exists.
	 */
	@Override
	public synchronized Object getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	@Override
	public void setAttribute(String attributeName, int value) {
		setAttribute(attributeName, Integer.valueOf(value));
	}

	@Override
	public synchronized void setAttribute(String attributeName, Object value) {
		attributes.put(attributeName, value);
	}
}
