package fr.ac6.mcu.ide.utils;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;

public class CommandLineUtils {

	public static IPath commandStringToIPath(String command) {
		// Trims, then drops one pair of enclosing double quotes; blank input gives null.
		command = command.trim().replaceAll("^\"(.*)\"$", "$1");
		return command.isBlank() ? null : IPath.fromOSString(command);
	}

	// Splits on blanks; a double-quoted part stays one argument, without its quotes.
	public static String[] argumentsToArray(String arguments) {
		// For example, -c "reset halt" gives the two arguments -c and reset halt.
		return Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(arguments).results().map(match -> match.group(1) != null ? match.group(1) : match.group(2)).toArray(String[]::new);
	}
}
