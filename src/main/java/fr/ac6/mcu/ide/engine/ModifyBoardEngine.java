/*
 * Records and reads the board chosen for each build configuration of a project, in a properties
 * file under the project's .settings folder keyed by configuration id. selectBoard asks the user
 * for a board name, checked against MCUIdeResources, and appends a line for the active
 * configuration. getBoard reloads the whole file on each call, and Properties.load keeps the last
 * value of a repeated key, so the newest choice wins.
 */
package fr.ac6.mcu.ide.engine;

import fr.ac6.mcu.ide.MCUIdeResources;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ModifyBoardEngine {

	public static boolean hasExistingBoard(IProject project, IConfiguration configuration) {
		return getBoard(project, configuration) != null;
	}

	public static String getBoard(IProject project, IConfiguration configuration) {
		Properties boards = new Properties();
		// A missing or unreadable file leaves boards empty, so getBoard returns null and
		// hasExistingBoard false.
		try (Reader reader = Files.newBufferedReader(getBoardsFile(project))) {
			boards.load(reader);
		} catch (IOException e) {
			// No board is recorded yet
		}
		// Lookup is by configuration id, so each build configuration can carry its own board.
		return boards.getProperty(configuration.getId());
	}

	public static void selectBoard(IProject project, Shell shell) {
		MCUIdeResources resources = MCUIdeResources.getInstance();
		InputDialog dialog = new InputDialog(shell, "Select board", "Board of project " + project.getName() + ", one of " + resources.getBoards(), "",
				board -> resources.getBoard(board) == null ? "Unknown board: " + board : null);
		if (dialog.open() == Window.OK) {
			// The board is recorded for whichever configuration is active when OK is pressed.
			IConfiguration curConfig = ManagedBuildManager.getConfigurationForDescription(CoreModel.getDefault().getProjectDescription(project).getActiveConfiguration());
			Path file = getBoardsFile(project);
			try {
				// Creates .settings when the project has none yet, since the append below needs
				// the folder to exist.
				Files.createDirectories(file.getParent());
				// The last line recorded for a configuration gives its board
				Files.writeString(file, curConfig.getId() + "=" + dialog.getValue() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				// A write failure is only printed, so the board stays unrecorded and the dialog
				// gives no sign of it.
				e.printStackTrace();
			}
		}
	}

	private static Path getBoardsFile(IProject project) {
		// A project at /work/blinky gives /work/blinky/.settings/fr.ac6.mcu.ide.prefs.
		return project.getLocation().toPath().resolve(".settings/fr.ac6.mcu.ide.prefs");
	}
}
