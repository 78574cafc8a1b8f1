/*
 * Loads the bundled mcus.properties once into a singleton and answers lookups from it: mcu.<name>
 * keys give an Mcu with its OpenOCD target, and board.<name> keys give the board list and each
 * board's space-separated MCU and interface.
 */
package fr.ac6.mcu.ide;

import fr.ac6.mcu.ide.core.Mcu;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Properties;

public class MCUIdeResources {

	private static final MCUIdeResources instance = new MCUIdeResources();

	private final Properties resources = new Properties();

	private MCUIdeResources() {
		// The resource is looked up relative to this class's package.
		try (InputStream in = MCUIdeResources.class.getResourceAsStream("mcus.properties")) {
			resources.load(in);
		} catch (IOException e) {
			// Because the instance is built in a static initializer, a read failure surfaces as an
			// ExceptionInInitializerError on first use of the class.
			throw new UncheckedIOException(e);
		}
	}

	public static MCUIdeResources getInstance() {
		return instance;
	}

	public Mcu getMcu(String name) {
		// A name with no mcu.<name> key gives null rather than an Mcu.
		String target = resources.getProperty("mcu." + name);
		return target == null ? null : new Mcu(name, target);
	}

	public List<String> getBoards() {
		// substring(6) strips the six characters of "board.", so "board.NUCLEO-F401RE" lists as
		// "NUCLEO-F401RE"; the sorted result is unmodifiable.
		return resources.stringPropertyNames().stream().filter(key -> key.startsWith("board.")).map(key -> key.substring(6)).sorted().toList();
	}

	// The MCU and "probe::transport" debug interface of a board, null when unknown
	public String[] getBoard(String name) {
		String board = resources.getProperty("board." + name);
		// Splits on single spaces, so "MCU probe::transport" gives two elements.
		return board == null ? null : board.split(" ");
	}
}
