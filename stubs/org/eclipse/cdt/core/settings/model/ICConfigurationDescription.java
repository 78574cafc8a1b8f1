// Stand-in for CDT: a build configuration of a project.
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {

	String getId();
}
