// Stand-in for CDT: the build variables of a configuration.
package org.eclipse.cdt.core.cdtvariables;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface ICdtVariableManager {

	String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter, ICConfigurationDescription cfg);
}
