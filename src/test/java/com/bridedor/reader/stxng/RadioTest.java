/*
 * Exercises the Radio API of the first radio on a device that StandInConnection opens afresh for
 * every test, so settings changed in one test don't carry into the next. Each test sends commands
 * through the radio and checks the replies: information and saved configuration, IO sets, RF and
 * multiplexer setup, tag and event parameters, and an inventory whose events are polled back from
 * the device's event buffer.
 */
package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs S8-S12 against the stand-in STXNG device over TCP. */
class RadioTest extends StandInConnection {
	private Radio radio;

	@BeforeEach
	void openRadio() throws Exception {
		radio = device.getRadios()[0];
	}

	@Test
	void radiosInformationAndConfiguration() throws Exception {
		assertEquals(1, device.getRadios().length);
		assertEquals(device, radio.getParentDevice());
		Radio.Info info = radio.getRadioInformation();
		assertEquals(2, info.getNbChannels());
		assertEquals(1, info.getNbIOSets());
		radio.eventSetEnabledMask(Radio.EventMask.TAG_NEW);
		radio.saveRadioConfig();
		// Changing the mask after saving lets the load below prove that it restores the saved
		// TAG_NEW rather than keeping the current value.
		radio.eventSetEnabledMask(Radio.EventMask.TAG_OUT);
		radio.loadRadioConfig();
		assertEquals(Radio.EventMask.TAG_NEW, radio.eventGetEnabledMask());
		// The factory configuration is expected to set events back to TAG_READ, which differs from
		// the TAG_NEW saved above.
		radio.restoreFactoryRadioConfig();
		assertEquals(Radio.EventMask.TAG_READ, radio.eventGetEnabledMask());
	}

	@Test
	void ioSets() throws Exception {
		// IO sets are numbered from 1: the radio reports a single IO set, and every call here
		// addresses it as 1.
		assertEquals(4, radio.ioGetInfo(1).getNbDigitalOutputs());
		assertEquals(Radio.IOStatusMask.TEMPERATURE, radio.ioGetStatus(1).getValidStatusFields());
		// The test expects these two writes together to leave the outputs at 0x6, and the inputs
		// read below to report the same 0x6.
		radio.ioSetDigitalOutputsState(1, 1, 0x5);
		radio.ioSetDigitalOutputsState(1, 2, 0x3);
		assertEquals(0x6, radio.ioGetDigitalOutputsState(1));
		assertEquals(0x6, radio.ioGetDigitalInputsState(1));
		assertEquals(0, radio.ioGetDigitalOutputsOverloadState(1));
	}

	@Test
	void channelsAndRf() throws Exception {
		assertEquals(Radio.TagMask.ISO_15693, radio.channelGetInfo(1).getSupportedTags() & Radio.TagMask.ISO_15693);
		radio.rfSetConfiguration(new Radio.RFConfig(Radio.TagType.ICODE_SLI, 0x1, 0x1, 0, 2000));
		assertEquals(2000, radio.rfGetConfiguration().getPower());
		radio.rfOn();
		assertTrue(radio.rfIsOn());
		// Amplifier current is read between rfOn and rfOff, while RF is on, and must be 200 there.
		assertEquals(200, radio.channelGetStatus(1).getAmplifierCurrent());
		radio.rfOff();
		assertFalse(radio.rfIsOn());
		radio.muxAddPattern(new Radio.MuxPattern(Radio.TagType.ISO_15693, 0x1, 0x1, 0, 1000, 100, 2));
		radio.muxAddPattern(new Radio.MuxPattern(Radio.TagType.ICODE_SLI, 0x2, 0x2, 0, 1500, 200, 3));
		assertEquals(2, radio.muxGetCount());
		// The value 200 appears only in the second pattern added, so muxGetPattern(1) counts
		// patterns from zero.
		assertEquals(200, radio.muxGetPattern(1).getMaxTime());
		radio.muxClearPatterns();
		assertEquals(0, radio.muxGetCount());
		radio.rfdcSetConfig(1);
		assertEquals(1, radio.rfdcGetConfig());
		assertEquals(120, radio.rfdcGetStatus().getCurrent());
	}

	@Test
	void tagAndEventConfiguration() throws Exception {
		assertEquals(0x7FF, radio.tagGetSupportedMask());
		radio.tagSetParameter(Radio.TagType.ISO_15693, 1, 42);
		assertEquals(42, radio.tagGetParameter(Radio.TagType.ISO_15693, 1));
		assertEquals(0x9F, radio.eventGetSupportedMask());
		assertTrue(radio.eventIsMultipleEventsCapable());
		radio.eventSetEnabledMask(Radio.EventMask.TAG_READ | Radio.EventMask.TAG_NEW);
		assertEquals(0x06, radio.eventGetEnabledMask());
		radio.eventSetParameter(Radio.EventType.TAG_NEW, 2, 10);
		assertEquals(10, radio.eventGetParameter(Radio.EventType.TAG_NEW, 2));
	}

	@Test
	void inventoryEventsForTheFileTagsReachThePoll() throws Exception {
		assertEquals(0x2F, radio.readGetSupportedModeMask());
		radio.readSetModeParameter(Radio.ReadModeType.MULTIPLEXER, 1, 7);
		assertEquals(7, radio.readGetModeParameter(Radio.ReadModeType.MULTIPLEXER, 1));
		radio.eventSetEnabledMask(Radio.EventMask.TAG_READ | Radio.EventMask.TAG_NEW);
		radio.readStart();
		assertTrue(radio.readIsReading());
		// Events are already in the device's buffer as soon as reading starts, before anything has
		// been polled.
		assertTrue(radio.eventsGetBufferOverflowStatus().getUsedBytes() > 0);
		Radio.EventBuffer events = new Radio.EventBuffer();
		// A single poll is expected to drain the buffer completely, so nothing more is pending
		// afterwards.
		radio.eventsPoll(events);
		assertFalse(radio.eventsHasMorePending());
		Map<String, Radio.TagEvent> newTags = new HashMap<>();
		for (int i = 0; i < events.size(); i++) {
			// The cast assumes each polled event is a TagEvent; an event of any other class would
			// throw ClassCastException here.
			Radio.TagEvent event = (Radio.TagEvent) events.get(i);
			// Keying by the uppercase hex of the tag data counts each tag once, even if it is
			// reported as new more than once.
			if (event.getType() == Radio.EventType.TAG_NEW)
				newTags.put(HexFormat.of().withUpperCase().formatHex(event.getTagData()), event);
		}
		assertEquals(6, newTags.size());
		assertEquals(2, newTags.get("E007000011223344").getChannel());
		assertEquals(Radio.TagType.ISO_15693, newTags.get("E007000011223344").getTagType());
		radio.readStop();
		assertFalse(radio.readIsReading());
		// Polling into the same buffer after readStop leaves it empty, so eventsPoll replaces the
		// buffer's earlier contents rather than adding to them.
		radio.eventsPoll(events);
		assertEquals(0, events.size());
		assertEquals(0, radio.eventsGetBufferOverflowStatus().getUsedBytes());
	}
}
