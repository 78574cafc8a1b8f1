/*
 * Pairs an MCU name with its OpenOCD target script name.
 */
package fr.ac6.mcu.ide.core;

public record Mcu(String name, String openocdTarget) {
}
