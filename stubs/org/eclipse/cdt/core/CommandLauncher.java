// Stand-in for CDT: starts a command, its error output merged.
package org.eclipse.cdt.core;

import java.io.IOException;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommandLauncher implements ICommandLauncher {

	@Override
	public Process execute(IPath commandPath, String[] args, String[] env, IPath workingDirectory, IProgressMonitor monitor) {
		ProcessBuilder builder = new ProcessBuilder(Stream.concat(Stream.of(commandPath.toOSString()), Stream.of(args)).toList());
		if (env != null) {
			builder.environment().clear();
			for (String variable : env) {
				String[] pair = variable.split("=", 2);
				builder.environment().put(pair[0], pair[1]);
			}
		}
		try {
			// Merges error output into standard output, which CDT's launcher keeps apart.
			return builder.directory(workingDirectory.toFile()).redirectErrorStream(true).start();
		} catch (IOException e) {
			return null;
		}
	}
}
