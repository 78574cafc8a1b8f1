/*
 * Erases the whole flash of the target chip attached to the C project selected in the workbench,
 * by running OpenOCD with a script taken from a launch configuration. execute resolves the
 * project, makes sure a board is set, builds a "run" launch configuration and hands both to a
 * background Job. The Job calls invokeErase, which finds or generates the OpenOCD script, builds
 * the command line and runs it through CDT's BuildRunnerHelper so output appears in the project
 * console. The resulting launcher status decides whether the Job reports OK or cancel. An older
 * variant starts the same command directly with Runtime.exec.
 */
package fr.ac6.mcu.debug.commands;

import fr.ac6.mcu.debug.MCUDebugPlugin;
import fr.ac6.mcu.externaltools.os.MCUOSToolsPlugin;
import fr.ac6.mcu.ide.MCUIdeResources;
import fr.ac6.mcu.ide.core.Mcu;
import fr.ac6.mcu.ide.engine.ModifyBoardEngine;
import fr.ac6.mcu.ide.engine.OpenOCDScriptGenerator;
import fr.ac6.mcu.ide.utils.CommandLineUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.cdt.core.ErrorParserManager;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.internal.core.BuildRunnerHelper;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.progress.ProgressManager;

public class EraseHandler extends DebugHandler {

	private ILaunchConfiguration configuration;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// Who called?
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			ISelection selection = window.getSelectionService().getSelection();
			// A selection that is not structured gives null here, which fails the instanceof test
			// below, so the handler does nothing and returns null.
			Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;

			if (element instanceof IAdaptable) {
				// Nothing is done when the element is not a C project.
				project = ((IAdaptable) element).getAdapter(IProject.class);
				ICProjectDescription projectDescription = project == null ? null : CoreModel.getDefault().getProjectDescription(project);
				if (projectDescription == null) {
					return null;
				}
				// The managed build configuration behind the project's active configuration is
				// what hasExistingBoard checks.
				IConfiguration curConfig = ManagedBuildManager.getConfigurationForDescription(projectDescription.getActiveConfiguration());

				// Does project need to be configured with a board before erasing?
				if (! ModifyBoardEngine.hasExistingBoard(project, curConfig)) {
					// The user is asked to pick a board; the erase goes on afterwards whatever
					// that dialog's result, since nothing is checked here.
					ModifyBoardEngine.selectBoard(project, window.getShell());
				}

				// The job keeps its own project and configuration, as the next call changes the
				// fields.
				this.configuration = createConfiguration(project, "run");
				final IProject jobProject = project;
				final ILaunchConfiguration jobConfiguration = configuration;

				//
				// Execute OpenOCD command
				//
				Job job = new Job("Erasing chip...") {
					@Override
					protected IStatus run(IProgressMonitor monitor) {

						// Runs on the job's worker thread with the job's own monitor, so the UI
						// thread is not blocked while OpenOCD runs.
						int status = invokeErase(jobProject, jobConfiguration, monitor);

						if (status == CommandLauncher.OK) {
							return Status.OK_STATUS;
						}
						
						// Any status other than CommandLauncher.OK, including ILLEGAL_COMMAND, is
						// reported as a cancellation rather than an error status.
						return Status.CANCEL_STATUS;
					}
				};

				// The progress dialog is attached before scheduling, so the job is already being
				// tracked when it starts.
				ProgressManager.getInstance().showInDialog(window.getShell(), job);
				job.schedule();
			}
		}
		return null;
	}

	protected int invokeErase(final IProject project, ILaunchConfiguration configuration, IProgressMonitor monitor) {

		// The status stays ILLEGAL_COMMAND when no script file is found, when the command path does
		// not resolve, or when an exception is thrown.
		int status = ICommandLauncher.ILLEGAL_COMMAND;

		BuildRunnerHelper buildRunnerHelper = new BuildRunnerHelper(project);
		File scriptFile = null;
		try {
			// An empty id is the default; it is used only to look up the build configuration whose
			// macros resolve the script path.
			String configId = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", ""); //$NON-NLS-1$ //$NON-NLS-2$

			String openocdScriptLoc = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT", ""); //$NON-NLS-1$
			// Each backslash is doubled before macro resolution, so a path such as C:\x becomes
			// C:\\x.
			openocdScriptLoc = openocdScriptLoc.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
			// A choice other than global, local or manual leaves scriptFile null, so no command is
			// run.
			String openocdScriptChoice = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE", "global"); //$NON-NLS-1$

			ICProjectDescription projDescription = CoreModel.getDefault().getProjectDescription(project);
			ICdtVariableManager varManager = CCorePlugin.getDefault().getCdtVariableManager();

			if (openocdScriptChoice.equals("global") || openocdScriptChoice.equals("local")) { //$NON-NLS-1$ //$NON-NLS-2$
				// CDT build macros in the stored path are expanded against the configuration
				// chosen by configId.
				openocdScriptLoc = varManager.resolveValue(openocdScriptLoc, "", null, projDescription.getConfigurationById(configId)); //$NON-NLS-1$
				scriptFile = new File(openocdScriptLoc);
			} else if (openocdScriptChoice.equals("manual")) { //$NON-NLS-1$
				if (project.exists()) {
					String dbg = configuration.getAttribute("fr.ac6.mcu.ide.DBG_INTERFACE", ""); //$NON-NLS-1$
					String mcuName = configuration.getAttribute("DEBBUGER_MCU_NAME", ""); //$NON-NLS-1$
					Mcu mcu = MCUIdeResources.getInstance().getMcu(mcuName);
					// The interface attribute must contain "::". If it does not, index 1 throws
					// ArrayIndexOutOfBoundsException, which the catch below logs.
					String dbgDEV = dbg.split("::")[0];
					String dbgIF = dbg.split("::")[1];
					// In manual mode the script is generated into the project folder from the MCU,
					// the debug device and the interface parsed from the attribute.
					scriptFile = OpenOCDScriptGenerator.generate(mcu, dbgDEV, dbgIF, project.getLocation().toOSString());
				}
			}
			if (scriptFile != null && scriptFile.exists()) {
				// The default command path contains an Eclipse string variable that the next line
				// expands.
				String openocdCmd = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_NAME", "${openstm32_openocd_path}" + File.separatorChar + MCUOSToolsPlugin.getOpenOcdBinName()); //$NON-NLS-1$
				openocdCmd = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(openocdCmd);
				String scriptName = scriptFile.getName();
				String openocdScriptsLocation = MCUDebugPlugin.getOpenOCDScriptLocation();
				String stBoardScriptsLocation = scriptFile.getParentFile().getAbsolutePath();

				// The script is passed by bare file name, so OpenOCD must find it through a -s
				// directory; the script's own folder is listed first. The -c commands initialise,
				// reset and halt the target, erase sectors 0 through last of flash bank 0, then
				// exit.
				String[] args = { "-f", scriptName, "-s", stBoardScriptsLocation, "-s", openocdScriptsLocation, //$NON-NLS-1$ //$NON-NLS-2$
						"-c", "init", "-c", "reset halt", "-c", "flash erase_sector 0 0 last", "-c", "exit" }; //$NON-NLS-1$

				String[] envp = null;
				// Exactly one extra environment entry is passed when the tools plugin supplies
				// one; otherwise envp stays null.
				if (MCUOSToolsPlugin.getOpenOcdEnvp() != null) {
					envp = new String[1];
					envp[0] = MCUOSToolsPlugin.getOpenOcdEnvp();
				}

				if (monitor == null) {
					monitor = new NullProgressMonitor();
				}
				// Total work is unknown; the two sub-monitors below each take 100 ticks of it.
				monitor.beginTask("Erasing chip...", IProgressMonitor.UNKNOWN); //$NON-NLS-1$

				IConsole console = CCorePlugin.getDefault().getConsole();
				console.start(project);

				ICommandLauncher launcher = new CommandLauncher();

				IPath openOCDCommand = CommandLineUtils.commandStringToIPath(openocdCmd);
				if (openOCDCommand != null) {
					// The project location is used as the working directory for OpenOCD.
					buildRunnerHelper.setLaunchParameters(launcher, openOCDCommand, args, project.getLocationURI(), envp);

					// Output goes to the CDT console started above, parsed by an error parser
					// manager set up for this project.
					buildRunnerHelper.prepareStreams(new ErrorParserManager(project, project.getLocationURI(), null, null), null, console, new SubProgressMonitor(monitor, 100, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));

					buildRunnerHelper.greeting("Erasing chip"); //$NON-NLS-1$
					// This is the only place status can become CommandLauncher.OK; the job
					// compares it with that value.
					status = buildRunnerHelper.build(new SubProgressMonitor(monitor, 100, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
					buildRunnerHelper.close();
					buildRunnerHelper.goodbye();
				}
			}
		} catch (Exception ex) {
			// The exception is only printed; status keeps its previous value, normally
			// ILLEGAL_COMMAND.
			ex.printStackTrace();
		} finally {
			try {
				// Closed again even after a normal run; an IOException here is ignored so
				// monitor.done still runs.
				buildRunnerHelper.close();
			} catch (IOException e) {
			}
			monitor.done();
		}
		return status;
	}

	/**
	 * Starts an OpenOCD process that erases all flash sectors.
	 */
	@Deprecated
	private Process createOpenOCDEraseProcess(ILaunchConfiguration configuration) throws IOException, CoreException, URISyntaxException {
		// Stays null when no usable script file is found, so callers get no process.
		Process openOCDProcess = null;
		File scriptFile = null;

		// Get the following attributes of selected debug or run configuration
		String configId = configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", ""); //$NON-NLS-1$ //$NON-NLS-2$

		String openocdScriptLoc = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT", ""); //$NON-NLS-1$
		openocdScriptLoc = openocdScriptLoc.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		String openocdScriptChoice = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE", "global"); //$NON-NLS-1$

		ICProjectDescription projDescription = CoreModel.getDefault().getProjectDescription(project);
		ICdtVariableManager varManager = CCorePlugin.getDefault().getCdtVariableManager();

		if (openocdScriptChoice.equals("global") || openocdScriptChoice.equals("local")) { //$NON-NLS-1$ //$NON-NLS-2$
			openocdScriptLoc = varManager.resolveValue(openocdScriptLoc, "", null, projDescription.getConfigurationById(configId)); //$NON-NLS-1$
			scriptFile = new File(openocdScriptLoc);
		} else if (openocdScriptChoice.equals("manual")) { //$NON-NLS-1$
			if (project.exists()) {
				String dbg = configuration.getAttribute("fr.ac6.mcu.ide.DBG_INTERFACE", ""); //$NON-NLS-1$
				String mcuName = configuration.getAttribute("DEBBUGER_MCU_NAME", ""); //$NON-NLS-1$
				Mcu mcu = MCUIdeResources.getInstance().getMcu(mcuName);
				String dbgDEV = dbg.split("::")[0];
				String dbgIF = dbg.split("::")[1];
				scriptFile = OpenOCDScriptGenerator.generate(mcu, dbgDEV, dbgIF, project.getLocation().toOSString());
			}
		}

		if (scriptFile != null && scriptFile.exists()) {
			// Unlike invokeErase, the default path is wrapped in double quotes before being split
			// into tokens by argumentsToArray.
			String openocdCmd = configuration.getAttribute("fr.ac6.mcu.ide.OPENOCD_NAME", "\"${openstm32_openocd_path}" + File.separatorChar + MCUOSToolsPlugin.getOpenOcdBinName() + "\""); //$NON-NLS-1$
			openocdCmd = VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(openocdCmd);
			String scriptName = scriptFile.getName();
			String openocdScriptsLocation = MCUDebugPlugin.getOpenOCDScriptLocation();
			String stBoardScriptsLocation = scriptFile.getParentFile().getAbsolutePath();

			// The command string may hold the executable plus its own options; these tokens come
			// first in the final array.
			String[] openocdCmdArgs = CommandLineUtils.argumentsToArray(openocdCmd);
			String[] args = { "-f", scriptName, "-s", stBoardScriptsLocation, "-s", openocdScriptsLocation, //$NON-NLS-1$ //$NON-NLS-2$
					"-c", "\"init\"", "-c", "\"reset halt\"", "-c", "\"flash erase_sector 0 0 last\"", "-c", "\"exit\"" }; //$NON-NLS-1$
			String[] cmdarray = concat(openocdCmdArgs, args);

			String[] envp = null;
			if (MCUOSToolsPlugin.getOpenOcdEnvp() != null) {
				envp = new String[1];
				envp[0] = MCUOSToolsPlugin.getOpenOcdEnvp();
			}

			// The full command line is echoed to standard output, one space after each argument.
			System.out.println("OpenOCD erase command (run in " + scriptFile.getParentFile().getAbsolutePath() + "):"); //$NON-NLS-1$ //$NON-NLS-2$
			for (String arg : cmdarray) {
				System.out.print(arg + " ");
			}
			System.out.println();
			// A null envp makes the child inherit this process's environment; the working
			// directory is the project location.
			openOCDProcess = Runtime.getRuntime().exec(cmdarray, envp, new File(project.getLocation().toOSString()));
		}
		return openOCDProcess;
	}

	private String[] concat(String[] aList, String[] bList) {
		// The result holds aList followed by bList; for lengths 2 and 3 it has 5 slots, with bList
		// copied from index 2.
		String[] cList = new String[aList.length + bList.length];
		System.arraycopy(aList, 0, cList, 0, aList.length);
		System.arraycopy(bList, 0, cList, aList.length, bList.length);
		return cList;
	}
}
