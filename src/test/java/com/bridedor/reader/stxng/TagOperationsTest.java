/*
 * Runs ISO 15693 commands and the icode, sli and slils command families through the first radio
 * against two tags of the StxngDevice, passing each tag's identifier in addressed mode. RF is
 * switched on before every test. Tag-level refusals come back inside the reply as a tag error or
 * slot status, while device-level refusals such as a wrong password or RF off are thrown as
 * StxngException.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.bridedor.protocol.stxng.StxngException;

/** Job S13 against the tags of the stand-in STXNG device, then its error paths. */
class TagOperationsTest extends StandInConnection {
	private static final int ADDRESSED = Radio.Iso15693Addressing.ADDRESSED;
	private static final byte[] SLI = HexFormat.of().parseHex("E004010012345678");
	private static final byte[] SLI_LS = HexFormat.of().parseHex("E004020087654321");
	private static final byte[] DATA = HexFormat.of().parseHex("CAFEBABE");
	private Radio radio;

	@BeforeEach
	void openRadio() throws Exception {
		radio = device.getRadios()[0];
		// Without this, tag commands throw DEVICE_RF_OFF, as the last test shows.
		radio.rfOn();
	}

	@Test
	void writeReadBackAndALockedBlockRefusesAWrite() throws Exception {
		assertEquals(Radio.Iso15693TagError.OK, radio.iso15693WriteSingleBlock(2, ADDRESSED, SLI, 4, DATA).getTagError());
		assertArrayEquals(DATA, radio.iso15693ReadSingleBlock(2, false, ADDRESSED, SLI).getTagData());
		radio.iso15693LockBlock(2, ADDRESSED, SLI);
		// The lock is reported in the reply's tag error, not thrown, and the read below confirms
		// the earlier data survived the refused write.
		assertEquals(Radio.Iso15693TagError.BLOCK_LOCKED, radio.iso15693WriteSingleBlock(2, ADDRESSED, SLI, 4, new byte[4]).getTagError());
		// One status byte comes back per requested block; the lock set above is expected to show
		// only in the second.
		assertArrayEquals(new byte[] { 0, 1 }, radio.iso15693GetMultipleBlocksStatus(1, 2, ADDRESSED, SLI).getTagData());
		assertArrayEquals(DATA, radio.iso15693ReadSingleBlock(2, false, ADDRESSED, SLI).getTagData());
	}

	@Test
	void iCodeSelectedTagsAreWrittenReadBackAndHalted() throws Exception {
		Radio.ICodeTagEvent[] selected = radio.icodeAnticollSelect().getSelectedTags();
		assertEquals(1, selected.length);
		assertArrayEquals(HexFormat.of().parseHex("0102030405060708"), selected[0].getTagData());
		// The selected-tag commands take a bit mask of time slots rather than a slot number; time
		// slot 3, for example, gives 1 << 3 = 0x08.
		byte[] slot = { (byte) (1 << selected[0].getTimeSlot()) };
		assertEquals(1, radio.icodeSelectedWrite(8, slot, 1, DATA).length);
		assertArrayEquals(DATA, radio.icodeSelectedRead(8, slot, 1, 1)[0].getTagData());
		radio.icodeHalt(8, slot);
		// After the halt the tag no longer answers anticollision, so a new select finds no tags.
		assertEquals(0, radio.icodeAnticollSelect().getSelectedTags().length);
	}

	@Test
	void easSetAndChecked() throws Exception {
		radio.sliWriteEAS(ADDRESSED, SLI, true);
		assertTrue(radio.sliCheckEAS(ADDRESSED, SLI));
		radio.sliWriteEAS(ADDRESSED, SLI, false);
		assertFalse(radio.sliCheckEAS(ADDRESSED, SLI));
	}

	@Test
	void aDestroyedTagNoLongerAnswers() throws Exception {
		radio.slilsProtectPage(1, ADDRESSED, SLI_LS, Radio.ICodeSliLSPageProtection.WRITE_PASSWORD);
		assertArrayEquals(new byte[] { 0, 4 }, radio.slilsGetMultipleBlocksStatus(3, 2, ADDRESSED, SLI_LS).getTagData());
		assertEquals(Radio.Iso15693TagError.OK, radio.slilsDestroy(ADDRESSED, SLI_LS).getTagError());
		// A destroyed tag causes no exception: the read returns normally with slot status
		// NO_REPLY.
		assertEquals(Radio.Iso15693SlotStatus.NO_REPLY, radio.iso15693ReadSingleBlock(0, false, ADDRESSED, SLI_LS).getSlotStatus());
	}

	@Test
	void aWrongPasswordOrRfOffIsRefused() throws Exception {
		radio.slilsWritePassword(Radio.ICodeSliLSPassword.READ, ADDRESSED, SLI_LS, new byte[4], DATA, false);
		// Presenting a password other than the one just written is a device error, thrown rather
		// than returned as a tag error; presenting DATA then succeeds.
		assertEquals(StxngException.DEVICE_WRONG_PASSWORD,
				assertThrows(StxngException.class, () -> radio.slilsSetPassword(Radio.ICodeSliLSPassword.READ, ADDRESSED, SLI_LS, new byte[4])).getError());
		assertEquals(Radio.Iso15693TagError.OK, radio.slilsSetPassword(Radio.ICodeSliLSPassword.READ, ADDRESSED, SLI_LS, DATA).getTagError());
		radio.rfOff();
		// With RF off, a read on the other tag, which was never locked or protected, still throws
		// DEVICE_RF_OFF.
		assertEquals(StxngException.DEVICE_RF_OFF, assertThrows(StxngException.class, () -> radio.iso15693ReadSingleBlock(0, false, ADDRESSED, SLI)).getError());
	}
}
