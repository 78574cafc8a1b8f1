/*
 * Base for command handlers that build an unsaved launch configuration working copy for the active
 * build configuration of a project. When a board is recorded for that configuration and known to
 * MCUIdeResources, the copy is filled with the board's MCU and debug interface.
 * createConfiguration works on the project passed to it, not on the project field.
 */
package fr.ac6.mcu.debug.commands;

import fr.ac6.mcu.ide.MCUIdeResources;
import fr.ac6.mcu.ide.engine.ModifyBoardEngine;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public abstract class DebugHandler extends AbstractHandler {

	protected IProject project;

	protected ILaunchConfiguration createConfiguration(IProject project, String mode) throws ExecutionException {
		// The active configuration's id is used twice: it is the key under which ModifyBoardEngine
		// records the board, and it is stored in the launch configuration below.
		IConfiguration curConfig = ManagedBuildManager.getConfigurationForDescription(CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
		// board is null when no board is recorded or the recorded name has no board entry;
		// otherwise element 0 is the MCU and element 1 the interface.
		String[] board = MCUIdeResources.getInstance().getBoard(ModifyBoardEngine.getBoard(project, curConfig));
		try {
			// The copy is named from project and mode, so project "blinky" in mode "run" gives
			// "blinky run".
			ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("fr.ac6.mcu.debug.launch").newInstance(null, project.getName() + " " + mode);
			wc.setAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", curConfig.getId());
			wc.setAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE", "manual");
			// Without a known board, the MCU and interface attributes stay unset and only the
			// build configuration id and script choice are filled.
			if (board != null) {
				wc.setAttribute("DEBBUGER_MCU_NAME", board[0]);
				wc.setAttribute("fr.ac6.mcu.ide.DBG_INTERFACE", board[1]);
			}
			return wc;
		} catch (CoreException e) {
			// The CoreException is wrapped with its message and cause kept, so callers handle only
			// ExecutionException.
			throw new ExecutionException(e.getMessage(), e);
		}
	}
}
