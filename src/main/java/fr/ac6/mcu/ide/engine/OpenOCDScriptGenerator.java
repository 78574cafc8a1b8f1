/*
 * Writes an OpenOCD config named after the MCU into a folder, sourcing the probe's interface
 * script, selecting the transport and sourcing the MCU's target script, and returns that file.
 */
package fr.ac6.mcu.ide.engine;

import fr.ac6.mcu.ide.core.Mcu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OpenOCDScriptGenerator {

	public static File generate(Mcu mcu, String dbgDEV, String dbgIF, String folder) throws IOException {
		File scriptFile = new File(folder, mcu.name() + ".cfg");
		// With dbgDEV "stlink" and dbgIF "swd" the first lines read "source [find
		// interface/stlink.cfg]" and "transport select swd"; an existing file is overwritten.
		Files.writeString(scriptFile.toPath(), "source [find interface/" + dbgDEV + ".cfg]\ntransport select " + dbgIF + "\nsource [find target/" + mcu.openocdTarget() + ".cfg]\n");
		return scriptFile;
	}
}
