/*
 * Gives the OpenOCD executable name for the host, with .exe on Windows, and the openocd.envp
 * property.
 */
package fr.ac6.mcu.externaltools.os;

public class MCUOSToolsPlugin {

	public static String getOpenOcdBinName() {
		return System.getProperty("os.name").startsWith("Windows") ? "openocd.exe" : "openocd";
	}

	public static String getOpenOcdEnvp() {
		return System.getProperty("openocd.envp");
	}
}
