// Stand-in for CDT: a build console.
package org.eclipse.cdt.core.resources;

import java.io.OutputStream;

import org.eclipse.core.resources.IProject;

public interface IConsole {

	void start(IProject project);

	OutputStream getOutputStream();
}
