// Stand-in for Eclipse: a project on a folder of the file system.
package org.eclipse.core.internal.resources;

import java.io.File;
import java.net.URI;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class Project implements IProject {

	private final File folder;

	public Project(File folder) {
		this.folder = folder.getAbsoluteFile();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	@Override
	public boolean exists() {
		// Only checks that the folder exists; Eclipse also needs the project in the workspace.
		return folder.isDirectory();
	}

	@Override
	public IPath getLocation() {
		return IPath.fromFile(folder);
	}

	@Override
	public URI getLocationURI() {
		return folder.toURI();
	}

	@Override
	public String getName() {
		return folder.getName();
	}
}
