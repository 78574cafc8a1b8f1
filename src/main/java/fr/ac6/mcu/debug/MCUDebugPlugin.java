/*
 * Gives the OpenOCD scripts folder from property openocd.scripts, else a default.
 */
package fr.ac6.mcu.debug;

public class MCUDebugPlugin {

	public static String getOpenOCDScriptLocation() {
		return System.getProperty("openocd.scripts", "/usr/share/openocd/scripts");
	}
}
