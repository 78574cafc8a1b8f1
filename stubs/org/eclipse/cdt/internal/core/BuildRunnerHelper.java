// Stand-in for CDT: runs a command, its output copied to the console.
package org.eclipse.cdt.internal.core;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.concurrent.Callable;

import org.eclipse.cdt.core.ErrorParserManager;
import org.eclipse.cdt.core.ICommandLauncher;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class BuildRunnerHelper {

	private final IProject project;
	private String commandLine;
	private Callable<Process> launch;
	private OutputStream out;

	public BuildRunnerHelper(IProject project) {
		this.project = project;
	}

	public void setLaunchParameters(ICommandLauncher launcher, IPath buildCommand, String[] args, URI workingDirectoryURI, String[] envp) {
		commandLine = buildCommand + " " + String.join(" ", args);
		launch = () -> launcher.execute(buildCommand, args, envp, IPath.fromFile(new File(workingDirectoryURI)), null);
	}

	/**
	 * Ignores the error parsers, output parsers and monitor, taking only the console stream,
	 * unlike CDT, which feeds output through the parsers.
	 */
	public void prepareStreams(ErrorParserManager epm, Object buildOutputParsers, IConsole console, IProgressMonitor monitor) {
		out = console.getOutputStream();
	}

	public void greeting(String kind) throws IOException {
		print("**** " + kind + " of project " + project.getName());
	}

	/**
	 * Ignores the monitor, so cancellation is not seen here.
	 */
	public int build(IProgressMonitor monitor) throws Exception {
		print(commandLine);
		Process process = launch.call();
		if (process == null) {
			return ICommandLauncher.ILLEGAL_COMMAND;
		}
		process.getInputStream().transferTo(out);
		return process.waitFor();
	}

	public void close() throws IOException {
		if (out != null) {
			out.flush();
		}
	}

	public void goodbye() throws IOException {
		print("**** Finished");
	}

	private void print(String line) throws IOException {
		out.write((line + "\n").getBytes());
	}
}
