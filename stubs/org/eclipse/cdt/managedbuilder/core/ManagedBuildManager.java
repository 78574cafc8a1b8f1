// Stand-in for CDT: the managed build.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class ManagedBuildManager {

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription cfgDes) {
		return (IConfiguration) cfgDes;
	}
}
