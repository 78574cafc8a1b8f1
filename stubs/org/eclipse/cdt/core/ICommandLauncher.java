// Stand-in for CDT: a launcher of external commands.
package org.eclipse.cdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ICommandLauncher {

	int OK = 0;
	int ILLEGAL_COMMAND = -1;

	Process execute(IPath commandPath, String[] args, String[] env, IPath workingDirectory, IProgressMonitor monitor) throws CoreException;
}
