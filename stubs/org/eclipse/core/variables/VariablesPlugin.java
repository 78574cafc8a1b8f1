// Stand-in for Eclipse: string variables, ${name} being the system property name.
package org.eclipse.core.variables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class VariablesPlugin {

	private static final VariablesPlugin plugin = new VariablesPlugin();

	public static VariablesPlugin getDefault() {
		return plugin;
	}

	public VariablesPlugin getStringVariableManager() {
		return this;
	}

	public String performStringSubstitution(String expression) throws CoreException {
		Matcher matcher = Pattern.compile("\\$\\{([^}]*)\\}").matcher(expression);
		while (matcher.find()) {
			// Each ${name} reads a system property; Eclipse resolves its registered string
			// variables instead.
			if (System.getProperty(matcher.group(1)) == null) {
				throw new CoreException(Status.error("Undefined variable " + matcher.group(1)));
			}
		}
		return matcher.replaceAll(match -> Matcher.quoteReplacement(System.getProperty(match.group(1))));
	}
}
