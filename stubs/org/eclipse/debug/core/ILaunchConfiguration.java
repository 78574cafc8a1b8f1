// Stand-in for Eclipse: a launch configuration.
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfiguration {

	String getAttribute(String attributeName, String defaultValue) throws CoreException;
}
