// Stand-in for CDT: the build configurations of a project.
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescription {

	ICConfigurationDescription getActiveConfiguration();

	ICConfigurationDescription getConfigurationById(String id);
}
