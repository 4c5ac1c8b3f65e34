package com.bridedor.reader.stxng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.stxng.StxngDevice;

/** Jobs S8-S11 against the stand-in STXNG device over TCP. */
class RadioTest {
	private StxngDevice standIn;
	private Device device;
	private Radio radio;

	@BeforeEach
	void open() throws Exception {
		standIn = DeviceTest.startStandIn();
		device = new Device(DeviceTest.tcp(standIn));
		device.openConnection();
		radio = device.getRadios()[0];
	}

	@AfterEach
	void close() throws Exception {
		device.closeConnection();
		standIn.close();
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
		radio.eventSetEnabledMask(Radio.EventMask.TAG_OUT);
		radio.loadRadioConfig();
		assertEquals(Radio.EventMask.TAG_NEW, radio.eventGetEnabledMask());
		radio.restoreFactoryRadioConfig();
		assertEquals(Radio.EventMask.TAG_READ, radio.eventGetEnabledMask());
	}

	@Test
	void ioSets() throws Exception {
		assertEquals(4, radio.ioGetInfo(1).getNbDigitalOutputs());
		assertEquals(Radio.IOStatusMask.TEMPERATURE, radio.ioGetStatus(1).getValidStatusFields());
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
		assertEquals(200, radio.channelGetStatus(1).getAmplifierCurrent());
		radio.rfOff();
		assertFalse(radio.rfIsOn());
		radio.muxAddPattern(new Radio.MuxPattern(Radio.TagType.ISO_15693, 0x1, 0x1, 0, 1000, 100, 2));
		radio.muxAddPattern(new Radio.MuxPattern(Radio.TagType.ICODE_SLI, 0x2, 0x2, 0, 1500, 200, 3));
		assertEquals(2, radio.muxGetCount());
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
}
