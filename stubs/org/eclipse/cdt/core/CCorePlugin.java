// Stand-in for CDT: build variables, and a console on the standard output.
package org.eclipse.cdt.core;

import java.io.OutputStream;
import java.util.regex.Matcher;

import org.eclipse.cdt.core.cdtvariables.ICdtVariableManager;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.resources.IConsole;
import org.eclipse.core.resources.IProject;

public class CCorePlugin implements IConsole {

	private static final CCorePlugin plugin = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return plugin;
	}

	public ICdtVariableManager getCdtVariableManager() {
		// Resolves only ${ProjName} and ${ProjDirPath}; any other ${...} becomes
		// nonexistentMacrosValue, unlike CDT's full variable set.
		return (value, nonexistentMacrosValue, listDelimiter, cfg) -> {
			if (cfg != null) {
				IProject project = ((CoreModel.ProjectDescription) cfg).project();
				value = value.replace("${ProjName}", project.getName()).replace("${ProjDirPath}", project.getLocation().toOSString());
			}
			return value.replaceAll("\\$\\{[^}]*\\}", Matcher.quoteReplacement(nonexistentMacrosValue));
		};
	}

	public IConsole getConsole() {
		return this;
	}

	@Override
	public void start(IProject project) {
	}

	@Override
	public OutputStream getOutputStream() {
		return System.out;
	}
}
