/*
 * Stand-in for the host IDE's runtime (org.eclipse.core.runtime.Platform): starts the host once per
 * process, builds the extension registry from every plugin.xml on the classpath and the host parts'
 * own declarations in host/, activates the plug-ins, and serves their content types.
 */
package org.eclipse.core.runtime;

import com.ti.common.ui.BaseTIUIPlugin;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.core.runtime.spi.RegistryStrategy;

public final class Platform {

	/** The host parts that declare extension points, each in host/ID.xml. */
	private static final String[] HOST_PARTS = { "org.eclipse.core.resources", "org.eclipse.core.contenttype",
			"org.eclipse.cdt.managedbuilder.core", "com.ti.common.project.core",
			"org.eclipse.rtsc.xdctools.managedbuild.core" };

	private static IExtensionRegistry registry;
	private static final Map<String, URL> bundleRoots = new HashMap<String, URL>();
	private static final List<BaseTIUIPlugin> activators = new ArrayList<BaseTIUIPlugin>();

	private Platform() {
	}

	/** Host entry: starts the host on first use; later calls do nothing. */
	public static synchronized void start() {
		if (registry != null) {
			return;
		}
		Object token = new Object();
		registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
		try {
			ClassLoader loader = Platform.class.getClassLoader();
			for (String hostPart : HOST_PARTS) {
				contribute(loader.getResource("host/" + hostPart + ".xml"), hostPart);
			}
			for (Enumeration<URL> e = loader.getResources("plugin.xml"); e.hasMoreElements();) {
				URL pluginXml = e.nextElement();
				URL root = new URL(pluginXml, ".");
				Manifest manifest;
				try (InputStream in = new URL(root, "META-INF/MANIFEST.MF").openStream()) {
					manifest = new Manifest(in);
				} catch (java.io.IOException ex) {
					continue;
				}
				String id = manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0].trim();
				bundleRoots.put(id, root);
				contribute(pluginXml, id);
				String activator = manifest.getMainAttributes().getValue("Bundle-Activator");
				if (activator == null) {
					continue;
				}
				Class<?> activatorClass;
				try {
					activatorClass = Class.forName(activator.trim(), false, loader);
				} catch (ClassNotFoundException ex) {
					continue;
				}
				if (BaseTIUIPlugin.class.isAssignableFrom(activatorClass)) {
					BaseTIUIPlugin plugin = (BaseTIUIPlugin) activatorClass.getDeclaredConstructor().newInstance();
					plugin.start();
					activators.add(plugin);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("The host could not start", e);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			for (BaseTIUIPlugin plugin : activators) {
				plugin.stop();
			}
		}));
	}

	private static void contribute(URL pluginXml, String id) throws java.io.IOException {
		try (InputStream in = pluginXml.openStream()) {
			registry.addContribution(in, new RegistryContributor(id, id, null, null), false, id, null, null);
		}
	}

	public static IExtensionRegistry getExtensionRegistry() {
		start();
		return registry;
	}

	/** Returns the URL of a resource of a started plug-in, or null when it has none. */
	public static URL find(String pluginId, String path) {
		start();
		URL root = bundleRoots.get(pluginId);
		if (root == null) {
			return null;
		}
		try {
			URL url = new URL(root, path);
			url.openStream().close();
			return url;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/** Creates the class of every element contributed to an extension point, in contribution order. */
	public static <T> List<T> createExecutableExtensions(String extensionPointId, Class<T> type) {
		List<T> extensions = new ArrayList<T>();
		for (IConfigurationElement element : getExtensionRegistry().getConfigurationElementsFor(extensionPointId)) {
			extensions.add(type.cast(createExecutableExtension(element, "class")));
		}
		return extensions;
	}

	/** Creates the class that the element names in the attribute; one that cannot be made stops the caller. */
	public static Object createExecutableExtension(IConfigurationElement element, String attribute) {
		try {
			return element.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException(e.getStatus().getMessage(), e);
		}
	}

	public static IContentTypeManager getContentTypeManager() {
		return new IContentTypeManager() {
			@Override
			public IContentType getContentType(final String contentTypeIdentifier) {
				for (IConfigurationElement element : getExtensionRegistry().getConfigurationElementsFor(
						"org.eclipse.core.contenttype.contentTypes")) {
					String id = element.getAttribute("id");
					id = id.indexOf('.') < 0 ? element.getNamespaceIdentifier() + '.' + id : id;
					if (!id.equals(contentTypeIdentifier)) {
						continue;
					}
					// Only file-extensions is read; Eclipse also matches names in file-names.
					final String extensions = element.getAttribute("file-extensions");
					return new IContentType() {
						@Override
						public boolean isAssociatedWith(String fileName) {
							for (String extension : extensions.split(",")) {
								if (fileName.endsWith('.' + extension.trim())) {
									return true;
								}
							}
							return false;
						}
					};
				}
				return null;
			}
		};
	}
}
