// Stand-in for Eclipse: a launch configuration being edited.
package org.eclipse.debug.core;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {

	void setAttribute(String attributeName, String value);
}
