/*
 * Runs EraseHandler against the stub workbench and the OpenOCD stub scripts and checks what
 * reaches the console. project() builds a temporary project whose prefs record a board for the
 * stub's fixed configuration id, and it sends System.out into the console buffer. erase() selects
 * that project, executes the handler and waits for every job before reading the buffer.
 */
package fr.ac6.mcu.debug.commands;

import static org.junit.Assert.*;

import fr.ac6.mcu.ide.utils.CommandLineUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.internal.Workbench;
import org.junit.Test;

public class EraseHandlerTest {

	private final ByteArrayOutputStream console = new ByteArrayOutputStream();

	private Project project(String board) throws Exception {
		// The VariablesPlugin stub resolves ${openstm32_openocd_path} from this system property.
		System.setProperty("openstm32_openocd_path", "/usr/bin");
		System.setProperty("openocd.scripts", Path.of("stubs/openocd").toAbsolutePath().toString());
		// The stub console writes to System.out, so redirecting it here is what lets the tests
		// read handler output; autoflush keeps the buffer current.
		System.setOut(new PrintStream(console, true));
		Path dir = Files.createTempDirectory(board);
		// The key must equal the fixed configuration id of the CoreModel stub, or no board is
		// found.
		Files.writeString(Files.createDirectory(dir.resolve(".settings")).resolve("fr.ac6.mcu.ide.prefs"), "cdt.managedbuild.config.gnu.exe.debug=" + board);
		return new Project(dir.toFile());
	}

	private String erase(String board) throws Exception {
		console.reset();
		new Workbench(null, new StructuredSelection(project(board)));
		new EraseHandler().execute(new ExecutionEvent());
		// Joining with a null family waits for all jobs, including the erase job and its result
		// line.
		Job.getJobManager().join(null, null);
		return console.toString();
	}

	@Test
	public void eraseJob() throws Exception {
		assertTrue(erase("STM3240G-EVAL").matches("(?s).*erased sectors 0 through.*Erasing chip... Status OK.*"));
		// A second board must end with a CANCEL status instead of OK.
		assertTrue(erase("NUCLEO-F401RE").contains("Erasing chip... Status CANCEL"));
	}

	@Test
	public void scriptChoices() throws Exception {
		EraseHandler handler = new EraseHandler();
		NullProgressMonitor monitor = new NullProgressMonitor();
		Project project = project("STM3240G-EVAL");
		// The cast holds because createConfiguration returns the working copy it built.
		ILaunchConfigurationWorkingCopy configuration = (ILaunchConfigurationWorkingCopy) handler.createConfiguration(project, "run");
		handler.invokeErase(project, configuration, monitor);
		console.reset();
		configuration.setAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE", "global");
		// The CDT variable stub replaces ${ProjDirPath} with the project's folder.
		configuration.setAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT", "${ProjDirPath}/STM32F407IGHx.cfg");
		handler.invokeErase(project, configuration, monitor);
		assertTrue(console.toString().contains("erased sectors 0 through"));
		console.reset();
		configuration.setAttribute("fr.ac6.mcu.ide.OPENOCD_SCRIPT_CHOICE", "manual");
		configuration.setAttribute("fr.ac6.mcu.ide.DBG_INTERFACE", "jlink");
		handler.invokeErase(project, configuration, monitor);
		// With jlink as the manual interface, the erase must print nothing at all.
		assertEquals("", console.toString());
	}

	@Test
	public void commandLine() {
		// Surrounding blanks and the enclosing quotes are both removed.
		assertEquals("/usr/bin/openocd", CommandLineUtils.commandStringToIPath(" \"/usr/bin/openocd\" ").toOSString());
		assertArrayEquals(new String[] { "-c", "reset halt" }, CommandLineUtils.argumentsToArray("-c \"reset halt\""));
	}
}
