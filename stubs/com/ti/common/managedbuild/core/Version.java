/* Stand-in for the host IDE's common project framework (com.ti.common): the deprecated version type, kept for old callers. */
package com.ti.common.managedbuild.core;

/** @deprecated use {@link com.ti.common.project.core.Version} */
@Deprecated
public abstract class Version {
}
