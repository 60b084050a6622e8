package org.eclipse.rtsc.xdctools.buildDefinitions.XDC;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * External XDC project nature class. Its only purpose is additional indication of XDC nature. {@link #configure()} and {@link #deconfigure()}
 * implementations do not do any extra work.
 */
public class XDCExternalProjectNature implements IProjectNature{
    
    /**
     * External XDC project nature identifier.
     */
    public static String ID = XDCCorePlugin.PLUGIN_ID + ".externalXDCProjectNature";//$NON-NLS-1$
    
    /**
     * Adds external XDC nature to the project.
     * @param project - project to add to.
     */
    public static void addNature(final IProject project){
        try {
            // Returns early when the nature is already present, so the ID is never added twice.
            if (project.hasNature(ID)) {
                return;
            }
            // Runs under the workspace root rule with AVOID_UPDATE, so the description change is
            // batched into a single notification.
            ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {

                @Override
                public void run(final IProgressMonitor monitor) throws CoreException {
                    IProjectDescription projectDescription = project.getDescription();
                    List<String> natures = new LinkedList<String>(Arrays.asList(projectDescription.getNatureIds())); // copy existing
                    // Placed first in the list; the nature list order decides which nature takes
                    // precedence.
                    natures.add(0, ID);
                    projectDescription.setNatureIds(natures.toArray(new String[natures.size()]));
                    project.setDescription(projectDescription, monitor);
                }
            }, ResourcesPlugin.getWorkspace().getRoot(), IWorkspace.AVOID_UPDATE, null);
        } catch (CoreException cx) {
            // Failures, including hasNature on a closed or missing project, are only logged and
            // never rethrown.
            XDCCorePlugin.log(cx);
        }
    }

    @Override
    public void configure() throws CoreException {
        // does nothing
    }
    
    @Override
    public void deconfigure() throws CoreException {
        // does nothing
    }
    
    @Override
    public IProject getProject() {
        // Always returns null, since setProject keeps nothing.
        return null;
    }
    
    @Override
    public void setProject(final IProject project) {
    }
}
