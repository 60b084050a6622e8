package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/** XDC nature for the project */
public class XDCNature implements IProjectNature {
    /** Project nature identifier */
    public static final String ID = XDCCorePlugin.PLUGIN_ID + ".xdcNature"; //$NON-NLS-1$

    private IProject project;

    /**
     * Adds XDC nature to the project referenced by the configuration passed in
     *
     * @param configuration reference project
     */
    public static void addXDCNature(final IConfiguration configuration) {
        // Resolves the owning project of the managed build configuration.
        addXDCNature(configuration.getManagedProject().getOwner().getProject());
    }

    /**
     * Adds XDC nature to the project
     * 
     * @param project reference project
     */
    public static void addXDCNature(final IProject project) {
        try {
            // Nothing is written when the nature already exists, which avoids a needless
            // description save.
            if (project.hasNature(ID)) {
                return;
            }

            final IWorkspace ws = ResourcesPlugin.getWorkspace();
            // Restore XDC nature to the project if none exists
            ws.run(new IWorkspaceRunnable() {
                @Override
                public void run(final IProgressMonitor monitor) throws CoreException {
                    IProjectDescription projectDescription = project.getDescription();
                    List<String> natures = new LinkedList<String>(Arrays.asList(projectDescription.getNatureIds())); // copy
                                                                                                                    // existing
                    natures.add(0, ID);
                    projectDescription.setNatureIds(natures.toArray(new String[natures.size()]));
                    // Passes the AVOID_NATURE_CONFIG update flag instead of the monitor-only
                    // overload used for the external nature.
                    project.setDescription(projectDescription, IResource.AVOID_NATURE_CONFIG, monitor);
                }
            }, ws.getRuleFactory().modifyRule(project), IWorkspace.AVOID_UPDATE, null);

        } catch (CoreException cx) {
            // CoreException is logged only, so callers cannot tell whether the nature was added.
            XDCCorePlugin.log(cx);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#setProject(org.eclipse.core.resources.IProject)
     */
    @Override
    public void setProject(final IProject project) {
        this.project = project;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#getProject()
     */
    @Override
    public IProject getProject() {
        return project;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#configure()
     */
    @Override
    public void configure() throws CoreException {
        // Nothing to do
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IProjectNature#deconfigure()
     */
    @Override
    public void deconfigure() throws CoreException {
        // Nothing to do
    }
}
