// Stand-in for CDT: the C model, where a project has one build configuration.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;

public class CoreModel {

	private static final CoreModel model = new CoreModel();

	public static CoreModel getDefault() {
		return model;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return new ProjectDescription(project);
	}

	/**
	 * Each project has one configuration with a fixed id, unlike CDT, where a project can hold
	 * several.
	 */
	public record ProjectDescription(IProject project) implements ICProjectDescription, ICConfigurationDescription, IConfiguration {

		@Override
		public ICConfigurationDescription getActiveConfiguration() {
			return this;
		}

		@Override
		public ICConfigurationDescription getConfigurationById(String id) {
			return getId().equals(id) ? this : null;
		}

		@Override
		public String getId() {
			return "cdt.managedbuild.config.gnu.exe.debug";
		}
	}
}
