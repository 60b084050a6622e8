/*
 * Creates CCS projects from the command line and builds them. run starts the platform, loads the
 * registered headless participants and groups argv into a map of option to values. It then makes
 * creation commands, either one from -ccs.name, -ccs.location and -ccs.outputType or those parsed
 * from a .projectspec. The participants process each command before anything is created, and one
 * refusal ends the run with no projects. The service runs each command, any -ccs.copyFile files
 * are copied into every created project, and each project is then built once and its settings,
 * build status, markers, macros and environment are printed.
 */
package org.eclipse.rtsc.example;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.build.CTIConfigurationBuildMacroSupplier;
import com.ti.common.project.core.internal.build.CTIConfigurationEnvironmentSupplier;
import com.ti.common.project.core.internal.build.CTIManagedBuilder;
import com.ti.common.project.core.internal.services.AHeadlessProjectCreationParticipant;
import com.ti.common.project.core.internal.services.AProjectCreationService;
import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.core.internal.services.ProjectCreationCommand;
import com.ti.common.project.core.internal.services.ProjectServiceFactory;
import com.ti.common.project.core.services.IServiceCallback;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

/**
 * What the IDE's command-line project creation does: reads -ccs.* and the participants' arguments,
 * lets each registered participant process and validate them, creates the project (or the
 * projects of a .projectspec), builds it once and prints its RTSC settings, markers and macros.
 */
public final class HeadlessProjectCreation {

    /**
     * Writes every service message to standard output with a severity prefix and ignores code and
     * args. The spec parser, the participants and the service all get this callback, so their
     * reports share one format.
     */
    private static final IServiceCallback PRINTER = new IServiceCallback() {
        @Override
        public void handleError(String msg, int code, Object... args) {
            System.out.println("Error: " + msg);
        }

        @Override
        public void handleWarning(String msg, int code, Object... args) {
            System.out.println("Warning: " + msg);
        }

        @Override
        public void handleInfo(String msg, int code, Object... args) {
            System.out.println("Note: " + msg);
        }
    };

    private HeadlessProjectCreation() {
    }

    /**
     * Exits with status 1 when no project was created. A -help run also returns an empty list, so
     * it is excused here and the process ends normally after printing the usage.
     */
    public static void main(String[] argv) throws CoreException, IOException {
        if (run(argv).isEmpty() && !List.of(argv).contains("-help")) {
            System.exit(1);
        }
    }

    /** Creates and builds what the arguments ask for; the created projects. */
    public static List<IProject> run(String[] argv) throws CoreException, IOException {
        // Started before the participants are loaded from the extension point and before the
        // creation service is fetched.
        Platform.start();
        List<AHeadlessProjectCreationParticipant> participants = Platform.createExecutableExtensions(
            "com.ti.common.project.core.headlessProjectCreationParticipants", AHeadlessProjectCreationParticipant.class);
        // Parsing needs the participants, because each option's value count can come from them.
        Map<String, List<String>> args = parse(argv, participants);
        List<IProject> projects = new ArrayList<IProject>();
        // The check comes after parsing, so -help is found anywhere in argv. Printing help returns
        // the still empty list, and main treats that case as success.
        if (args.containsKey("-help")) {
            System.out.println("-ccs.name <name> [-ccs.location <folder>] [-ccs.outputType <type>] [-ccs.kind <kind>]");
            System.out.println("[-ccs.copyFile <file>]... | -ccs.projectSpec <file>");
            for (AHeadlessProjectCreationParticipant participant : participants) {
                participant.printHelp();
            }
            return projects;
        }
        AProjectCreationService service = ProjectServiceFactory.INSTANCE.getProjectCreationService();
        List<IProjectCreationCommand> commands = new ArrayList<IProjectCreationCommand>();
        if (args.containsKey("-ccs.projectSpec")) {
            List<IProjectCreationCommand> specCommands = service.parseProjectSpec(
                new File(value(args, "-ccs.projectSpec")), PRINTER);
            // The other arguments make one command of the participants' own, whose values win
            // over the spec's; it has the spec's output type, by which they tell an RTSC project.
            IProjectCreationCommand overridingCmd = null;
            // The map has one key per distinct token, so a size above 1 means something besides
            // -ccs.projectSpec was given. Otherwise, or when the spec yields no command,
            // overridingCmd stays null and only the spec's values count.
            if (args.size() > 1 && !specCommands.isEmpty()) {
                overridingCmd = service.createCommand(null, null);
                overridingCmd.setOutputType(specCommands.get(0).getOutputType());
                for (AHeadlessProjectCreationParticipant participant : participants) {
                    // Only processArguments runs here, not validateArguments as in the
                    // single-project branch. A false result stops the run before any project is
                    // created.
                    if (!participant.processArguments(args, overridingCmd, PRINTER)) {
                        return projects;
                    }
                }
            }
            for (IProjectCreationCommand cmd : specCommands) {
                // Commands that need the wizard are reported and skipped. The cast relies on the
                // spec parser returning ProjectCreationCommand instances.
                if (cmd.getLaunchWizard()) {
                    System.out.println("Error: project '" + cmd.getName() + "' needs the project wizard.");
                } else {
                    ((ProjectCreationCommand) cmd).setOverridingCmd(overridingCmd);
                    commands.add(cmd);
                }
            }
        } else {
            // value yields null when -ccs.name is absent or has no value, and that null is passed
            // on as the name.
            IProjectCreationCommand cmd = service.createCommand(value(args, "-ccs.name"), null);
            if (args.containsKey("-ccs.location")) {
                cmd.setLocation(new Path(value(args, "-ccs.location")));
            }
            if (args.containsKey("-ccs.outputType")) {
                cmd.setOutputType(OutputTypeReference.parse(value(args, "-ccs.outputType")));
            }
            // Processing and validation must both succeed for every participant, in list order.
            // Because of the ||, validation is skipped once processing fails, and the empty list
            // is returned.
            for (AHeadlessProjectCreationParticipant participant : participants) {
                if (!participant.processArguments(args, cmd, PRINTER)
                    || !participant.validateArguments(args, cmd, PRINTER)) {
                    return projects;
                }
            }
            commands.add(cmd);
        }
        // Commands run in order. A null result is left out of the returned list, gets no copied
        // files and is not built.
        for (IProjectCreationCommand cmd : commands) {
            IProject project = service.run(cmd, PRINTER, null);
            if (project == null) {
                continue;
            }
            // Each listed file is copied into every created project's root under its base name,
            // and a repeated -ccs.copyFile adds more files. An IOException while opening one ends
            // run before any build.
            for (String file : args.getOrDefault("-ccs.copyFile", List.of())) {
                try (InputStream in = new FileInputStream(file)) {
                    project.getFile(new File(file).getName()).create(in, true, null);
                }
            }
            projects.add(project);
        }
        // Builds start only after every command has run and every file has been copied.
        for (IProject project : projects) {
            buildAndPrint(project);
        }
        return projects;
    }

    /** Each "-" argument takes the values its participant asks for, else those up to the next "-" token. */
    private static Map<String, List<String>> parse(String[] argv, List<AHeadlessProjectCreationParticipant> participants) {
        // LinkedHashMap keeps the options in first-seen order, and a repeated option appends to
        // the list it already has.
        Map<String, List<String>> args = new LinkedHashMap<String, List<String>>();
        for (int i = 0; i < argv.length; i++) {
            // Takes the largest count any participant asks for. If every participant answers below
            // zero, or there are none, count stays -1, which means values run up to the next dash
            // token. A count of 0 takes no values.
            int count = -1;
            for (AHeadlessProjectCreationParticipant participant : participants) {
                count = Math.max(count, participant.getNumRequiredParameters(argv[i]));
            }
            // Tokens consumed as values are skipped through ++i, so they never become keys. A
            // token left over after a fixed count becomes a key of its own: with count 1, "-x a b"
            // gives -x [a] and b [].
            List<String> values = args.computeIfAbsent(argv[i], name -> new ArrayList<String>());
            // A positive count takes exactly that many following tokens, dashes included, and
            // stops early only at the end of argv. With count 2, "-x -a b -y" gives -x [-a, b].
            // With count -1, decrementing keeps it negative, so only the dash test stops it:
            // "-ccs.copyFile a.c b.c -ccs.name p" gives -ccs.copyFile [a.c, b.c].
            while (i + 1 < argv.length && (count > 0 || (count < 0 && !argv[i + 1].startsWith("-")))) {
                values.add(argv[++i]);
                count--;
            }
        }
        return args;
    }

    /**
     * Returns the first value, or null when the option is missing or has no value. Later values
     * are ignored.
     */
    private static String value(Map<String, List<String>> args, String name) {
        List<String> values = args.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * The settings are read from the active configuration before the build. The build status,
     * output names and markers are read after it. The second output list asks for the clean
     * outputs.
     */
    private static void buildAndPrint(IProject project) throws CoreException {
        IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        System.out.println("Project " + project.getName() + " (" + CTIProjectCoreUtils.getOutputType(configuration)
            + ") in " + project.getLocation());
        System.out.println("  XDCtools: " + XDCManagedBuildCoreUtils.getXDCToolVersion(configuration, false));
        System.out.println("  products: " + XDCManagedBuildCoreUtils.getRTSCProducts(configuration));
        System.out.println("  target: " + XDCManagedBuildCoreUtils.getRTSCTarget(configuration));
        System.out.println("  platform: " + XDCManagedBuildCoreUtils.getRTSCPlatform(configuration));
        System.out.println("  build profile: " + XDCManagedBuildCoreUtils.getRTSCBuildProfile(configuration));
        System.out.println("  xdc.path: " + XDCManagedBuildCoreUtils.getXDCPath(configuration));
        ITool xdcTool = XDCManagedBuildCoreUtils.getXDCTool(configuration);
        // A configuration without an XDC tool has no compile options to show.
        if (xdcTool != null) {
            System.out.println("  compile options: "
                + XDCManagedBuildCoreUtils.getCompileOptionsOption(xdcTool).getValue());
        }
        IStatus status = CTIManagedBuilder.build(project);
        System.out.println("  build: " + (status.isOK() ? "OK" : status.getMessage()));
        System.out.println("  outputs: " + CTIManagedBuilder.getOutputNames(configuration, false) + ", clean: "
            + CTIManagedBuilder.getOutputNames(configuration, true));
        // The marker is printed as an error only when its severity equals SEVERITY_ERROR. Any
        // other severity, or none at all, prints as a warning, and the equals call on the Integer
        // accepts a null attribute.
        for (IMarker marker : project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE)) {
            System.out.println("  marker: " + (Integer.valueOf(IMarker.SEVERITY_ERROR).equals(
                marker.getAttribute(IMarker.SEVERITY)) ? "error: " : "warning: ") + marker.getAttribute(IMarker.MESSAGE));
        }
        System.out.println("  macros: " + CTIConfigurationBuildMacroSupplier.getMacros(configuration).values());
        System.out.println("  environment: " + CTIConfigurationEnvironmentSupplier.getVariables(configuration).values());
    }
}
