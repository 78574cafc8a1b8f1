// Stand-in for Eclipse: a project of the workspace.
package org.eclipse.core.resources;

import java.net.URI;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface IProject extends IAdaptable {

	boolean exists();

	IPath getLocation();

	URI getLocationURI();

	String getName();
}
