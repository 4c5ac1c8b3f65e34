/*
 * Runs Device's commands against the device that StandInConnection starts, with most tests using
 * the already opened device field and checking each setter through its matching getter. Some tests
 * also open a second Device on the same endpoint, which has to connect through the secondary port,
 * or call equals from two threads at once. The assertions rely on the device keeping state between
 * calls within one test, such as the access level, LCD mode and standalone-mode strings.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;

import com.bridedor.protocol.stxng.StxngException;

/** Jobs S2-S7 against the stand-in STXNG device over TCP. */
class DeviceTest extends StandInConnection {

	@Test
	void opensOverTcpFallingBackToTheSecondaryPortAndRunsRawCommands() throws Exception {
		assertTrue(device.checkConnection());
		Device second = new Device(tcp(standIn));
		second.openConnection(); // the primary port is busy with the first device
		assertTrue(second.checkConnection());
		assertEquals(standIn.getSecondaryPort(), second.stxngGetStatus().getSecondaryPort());
		second.setTimeout(2000);
		assertEquals(2000, second.getTimeout());
		// 0x3FFD with an empty payload goes out as a raw command, and the device answers with the
		// single byte 1.
		assertArrayEquals(new byte[] { 1 }, second.executeCommand(0x3FFD, new byte[0]));
		second.closeConnection();
		// After closing, checkConnection reports false rather than throwing.
		assertFalse(second.isConnectionOpened());
		assertFalse(second.checkConnection());
	}

	/**
	 * Each thread calls equals in the opposite direction 200000 times; the 10 s timeout on a
	 * separate thread turns a deadlock between the two devices into a failure instead of a hang,
	 * and the daemon flag keeps a stuck thread from holding the JVM.
	 */
	@Test
	@Timeout(value = 10, threadMode = ThreadMode.SEPARATE_THREAD)
	void twoThreadsCompareTwoDevicesEachWayAtOnce() throws Exception {
		// Neither device is opened, so the equality check depends only on the interface each was
		// built with.
		Device first = new Device(tcp(standIn)), second = new Device(tcp(standIn));
		Thread other = new Thread(() -> {
			for (int i = 0; i < 200000; i++)
				second.equals(first);
		});
		other.setDaemon(true);
		other.start();
		for (int i = 0; i < 200000; i++)
			assertTrue(first.equals(second));
		other.join();
	}

	@Test
	void systemInformationAndInterfaces() throws Exception {
		assertEquals("STXNG-1", device.systemGetInformation().getName());
		device.systemSetInformation(new Device.SystemInfo("Dock reader", "Gate 2", "ops@example.com"));
		Device.SystemInfo info = device.systemGetInformation();
		// getPrettyName joins the two set fields with the device's own name: "Dock reader" and
		// "Gate 2" with STXNG-1 give "Dock reader @ Gate 2 (STXNG-1)".
		assertEquals("Dock reader @ Gate 2 (STXNG-1)", info.getPrettyName());
		assertEquals("ops@example.com", info.getContact());

		device.serialSetConfiguration(new Device.SerialConfig(9600));
		assertEquals(9600, device.serialGetConfiguration().getBaudrate());
		// Status reflects the new baud rate at once, not only the stored configuration.
		assertEquals(9600, device.serialGetStatus().getBaudrate());
		assertFalse(device.usbGetStatus().isUp());
		// The second address reads back as the IP address and the third as the gateway.
		device.ethernetSetConfiguration(new Device.EthernetConfig(false, "10.0.0.5", "255.255.255.0", "10.0.0.1", "10.0.0.2"));
		assertEquals(InetAddress.getByName("10.0.0.1"), device.ethernetGetConfiguration().getGateway());
		Device.EthernetStatus ethernet = device.ethernetGetStatus();
		assertEquals(InetAddress.getByName("10.0.0.5"), ethernet.getIPAddress());
		// The one open connection is this test's device.
		assertEquals(1, ethernet.getCurrentNbConnections());
		device.heartbeatSetPeriod(150);
		assertEquals(150, device.heartbeatGetPeriod());
		// Setting ports 5000 and 5001 changes the stored configuration, while status still reports
		// the primary port the device was started on.
		device.stxngSetConfiguration(new Device.StxngConfig(5000, 5001));
		assertEquals(5001, device.stxngGetConfiguration().getSecondaryPort());
		assertEquals(standIn.getPrimaryPort(), device.stxngGetStatus().getPrimaryPort());
	}

	@Test
	void frontPanelAndClock() throws Exception {
		device.lcdSetBacklightState(false);
		assertFalse(device.lcdGetBacklightState());
		device.lcdSetMode(Device.LcdMode.MESSAGE);
		assertEquals(Device.LcdMode.MESSAGE, device.lcdGetMode());
		device.lcdDisplayMessage(new String[] { "Hello", "World" });
		// With no key pressed, KeypadState.toString renders the read state as None.
		assertEquals("None", Device.KeypadState.toString(device.keypadRead()));
		// GregorianCalendar months start at 0, so 4 is May.
		Date date = new GregorianCalendar(2030, 4, 6, 7, 8, 9).getTime();
		device.rtcSetConfig(date);
		// The clock keeps running between set and get, so a 2 s difference is allowed.
		assertTrue(Math.abs(device.rtcGetConfig().getTime() - date.getTime()) <= 2000);
	}

	@Test
	void passwordsAndAccessLevel() throws Exception {
		assertEquals(Device.AccessLevel.PRIVATE, device.pwdLogin("private"));
		device.pwdSetPassword(Device.AccessLevel.PUBLIC, "gate");
		// With the check on, logging out drops to ANONYMOUS, and the LCD mode read then fails with
		// device error 0x8004.
		device.pwdSetCheckConfig(true);
		assertTrue(device.pwdGetCheckConfig());
		device.pwdLogout();
		assertEquals(Device.AccessLevel.ANONYMOUS, device.pwdGetAccessLevel());
		assertTrue(device.pwdGetCheckStatus());
		assertEquals(0x8004, assertThrows(StxngException.class, device::lcdGetMode).getError());
		// A wrong password leaves the level at ANONYMOUS instead of throwing.
		assertEquals(Device.AccessLevel.ANONYMOUS, device.pwdLogin("wrong"));
		assertEquals(Device.AccessLevel.PUBLIC, device.pwdLogin("gate"));
		// The check status is true while anonymous and false once logged in as PUBLIC, which is
		// enough to read the LCD mode again.
		assertFalse(device.pwdGetCheckStatus());
		assertEquals(Device.LcdMode.STATUS, device.lcdGetMode());
	}

	@Test
	void standaloneModeFormat() throws Exception {
		device.smodeSetState(true);
		assertTrue(device.smodeGetState());
		// HEADER and DATA combine as bit flags and read back together as 0x41.
		device.smodeSetFrameFormat(Device.StandaloneModeFrameFormat.HEADER | Device.StandaloneModeFrameFormat.DATA);
		assertEquals(0x41, device.smodeGetFrameFormat());
		device.smodeSetHeader("<");
		device.smodeSetFooter(">");
		device.smodeSetTimestampSuffix("T");
		device.smodeSetRadioSuffix("R");
		device.smodeSetChannelSuffix("C");
		device.smodeSetNoReadDescription("none");
		device.smodeSetWatchdogFrame("WD");
		// One concatenation checks all seven strings in the order they were set.
		assertEquals("<>TRCnoneWD", device.smodeGetHeader() + device.smodeGetFooter() + device.smodeGetTimestampSuffix() + device.smodeGetRadioSuffix()
				+ device.smodeGetChannelSuffix() + device.smodeGetNoReadDescription() + device.smodeGetWatchdogFrame());
		device.smodeSetEventDescription(Radio.EventType.TAG_NEW, "NEW");
		device.smodeSetTagDescription(Radio.TagType.ISO_15693, "ISO");
		assertEquals("NEW", device.smodeGetEventDescription(Radio.EventType.TAG_NEW));
		// An event type with no description set reads back as an empty string.
		assertEquals("", device.smodeGetEventDescription(Radio.EventType.TAG_IN));
		assertEquals("ISO", device.smodeGetTagDescription(Radio.TagType.ISO_15693));
		device.smodeSetDataDigitsCount(24);
		device.smodeSetWatchdogPeriod(1000);
		device.smodeSetInterframeDelay(10);
		assertEquals(24, device.smodeGetDataDigitsCount());
		assertEquals(1000, device.smodeGetWatchdogPeriod());
		assertEquals(10, device.smodeGetInterframeDelay());
	}

	@Test
	void benchmarkAndReboot() throws Exception {
		Device.SpeedBenchmarkResults results = device.benchmarkSpeed(4, 64);
		// Each of the 4 exchanges counts 16 bytes besides its 64-byte payload: 4 × 80 = 320.
		assertEquals(4 * (16 + 64), results.getNbBytesExchanged());
		assertTrue(results.getByteRate() > 0);
		// By the same count, 1100 × (16 + 2000) = 2,217,600 bytes are exchanged.
		assertTrue(device.benchmarkSpeed(1100, 2000).getByteRate() > 0, "a rate over 2.1 MB exchanged");
		device.reboot();
		// Right after reboot the connection no longer answers.
		assertFalse(device.checkConnection());
		// Closing first lets openConnection start over; an uptime under 5 s shows the device
		// really restarted.
		device.closeConnection();
		device.openConnection();
		assertTrue(device.systemGetInformation().getUptime() < 5);
	}
}
