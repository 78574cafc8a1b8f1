// Stand-in for Eclipse: the launch manager and type, configurations kept in memory.
package org.eclipse.debug.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public class DebugPlugin {

	private static final DebugPlugin plugin = new DebugPlugin();

	public static DebugPlugin getDefault() {
		return plugin;
	}

	public DebugPlugin getLaunchManager() {
		return this;
	}

	public DebugPlugin getLaunchConfigurationType(String id) {
		return this;
	}

	/**
	 * Ignores container and name, unlike Eclipse; attributes live only in this map.
	 */
	public ILaunchConfigurationWorkingCopy newInstance(Object container, String name) throws CoreException {
		return new ILaunchConfigurationWorkingCopy() {
			private final Map<String, String> attributes = new HashMap<>();

			@Override
			public String getAttribute(String attributeName, String defaultValue) {
				return attributes.getOrDefault(attributeName, defaultValue);
			}

			@Override
			public void setAttribute(String attributeName, String value) {
				attributes.put(attributeName, value);
			}
		};
	}
}
