/*
 * Uploads generated firmware files to the device and to its first radio, then checks the progress
 * values given to the listener and the firmware build reported afterwards. Each file is all zeros
 * apart from the given header bytes and is written into a temporary directory for the test.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bridedor.protocol.stxng.StxngException;

/** Job S14 against the stand-in STXNG device, then a bad upgrade file. */
class UpgradeTest extends StandInConnection {
	@TempDir
	Path directory;

	/** An upgrade file of the given size starting with the given header. */
	private Path file(int size, int... header) throws Exception {
		// size must be at least header.length, or the loop below throws
		// ArrayIndexOutOfBoundsException.
		byte[] data = new byte[size];
		for (int i = 0; i < header.length; i++)
			data[i] = (byte) header[i];
		return Files.write(directory.resolve("upgrade" + size + ".bin"), data);
	}

	@Test
	void upgradesReportProgressToTheEnd() throws Exception {
		List<Integer> progress = new ArrayList<>();
		int build = device.systemGetInformation().getFirmwareVersionBuild();
		device.upgradeSystem(file(8192, 0xC3, 0x0A).toFile(), null, false, progress::add); // two whole flash sectors
		// With two sectors, progress goes 0, 50, 100: one step of 50 for each sector written.
		assertEquals(List.of(0, 50, 100), progress);
		assertEquals(build + 1, device.systemGetInformation().getFirmwareVersionBuild());

		progress.clear();
		Radio radio = device.getRadios()[0];
		radio.upgradeRadio(file(3000, 0, 0, 0, 0, 0, 0, 0, 1, 0x9C, 0x07, 0xCA, 0xFE).toFile(), null, false, progress::add);
		// Only the first two values and the last one are fixed for the radio upgrade; the steps in
		// between are not checked.
		assertEquals(List.of(0, 10), progress.subList(0, 2));
		assertEquals(100, progress.get(progress.size() - 1));
		assertEquals(2, radio.getRadioInformation().getFirmwareVersionBuild());
	}

	@Test
	void aBadUpgradeFileHeaderIsRefused() throws Exception {
		Path file = file(3000, 0xC3, 0x0B);
		// The same file is given to both upgrades, and each refuses it with
		// UNEXPECTED_FILE_FORMAT; no progress listener is passed.
		assertEquals(StxngException.UNEXPECTED_FILE_FORMAT, assertThrows(StxngException.class, () -> device.upgradeSystem(file.toFile(), null, false, null)).getError());
		assertEquals(StxngException.UNEXPECTED_FILE_FORMAT, assertThrows(StxngException.class, () -> device.getRadios()[0].upgradeRadio(file.toFile(), null, false, null)).getError());
	}
}
