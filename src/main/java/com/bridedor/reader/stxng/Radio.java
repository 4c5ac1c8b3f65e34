package com.bridedor.reader.stxng;

import com.bridedor.protocol.stxng.StxngCommand;
import com.bridedor.protocol.stxng.StxngException;
import com.bridedor.protocol.stxng.StxngProtocol;
import com.bridedor.protocol.stxng.StxngReply;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * The {@code Radio} class provides various functions and parameters that can
 * be used to setup and control the different Radios (or RF modules) of a
 * {@code Device} connected via STxNG.
 *
 * @see Device
 * @see Channel
 */
public class Radio {

	/**
	 * Device to which this Radio is connected to.
	 */
	Device               device;
	
	/**
	 * Physical address (or ID) of the Radio in the device (starts at 1).
	 */
	int                  radioID;
	
	/**
	 * Base STxNG protocol object.
	 */
	StxngProtocol        stxng;
	
	/**
	 * Buffered STxNG command for faster execution.
	 */
	
	StxngCommand         command;
	
	/**
	 * Buffered STxNG reply for faster execution.
	 */
	StxngReply           reply;
	
	/**
	 * Used for manipulating events.
	 */
	EventManager         eventManager;
		
	/**
	 * Command IDs are grouped by high byte: 0x3F, 0x40 and 0x41, then 0x50 to 0x56 for the tag
	 * families, and 0x7F for flash access.
	 */
	private static final int STXNG_CMD_RADIO_GET_NB_RADIOS                            = 0x3FFD;
		
	private static final int STXNG_CMD_RADIO_GET_RADIO_INFO                           = 0x4000;
	private static final int STXNG_CMD_RADIO_SAVE_CONFIG                              = 0x4010;
	private static final int STXNG_CMD_RADIO_LOAD_CONFIG                              = 0x4011;
	private static final int STXNG_CMD_RADIO_RESTORE_DEFAULT_CONFIG                   = 0x4012;

	private static final int STXNG_CMD_RADIO_IO_GET_INFO                              = 0x4020;
	private static final int STXNG_CMD_RADIO_IO_GET_STATUS                            = 0x4021;
	private static final int STXNG_CMD_RADIO_IO_GET_INPUTS                            = 0x4022;
	private static final int STXNG_CMD_RADIO_IO_GET_OUTPUTS                           = 0x4023;
	private static final int STXNG_CMD_RADIO_IO_SET_OUTPUTS                           = 0x4024;
	private static final int STXNG_CMD_RADIO_IO_GET_OUTPUTS_OVLD                      = 0x4025;

	private static final int STXNG_CMD_RADIO_CHANNEL_GET_INFO                         = 0x4030;
	private static final int STXNG_CMD_RADIO_CHANNEL_GET_STATUS                       = 0x4031;
	private static final int STXNG_CMD_RADIO_RF_SET_GET_CONFIG                        = 0x4032;
	private static final int STXNG_CMD_RADIO_RF_ON                                    = 0x4033;
	private static final int STXNG_CMD_RADIO_RF_OFF                                   = 0x4034;
	private static final int STXNG_CMD_RADIO_RF_IS_ON                                 = 0x4035;
	private static final int STXNG_CMD_RADIO_RFDC_SET_GET_CONFIG                      = 0x4036;
	private static final int STXNG_CMD_RADIO_RFDC_GET_STATUS                          = 0x4037;

	private static final int STXNG_CMD_RADIO_MUX_CLEAR_PATTERN                        = 0x4040;
	private static final int STXNG_CMD_RADIO_MUX_ADD_PATTERN                          = 0x4041;
	private static final int STXNG_CMD_RADIO_MUX_GET_PATTERN                          = 0x4042;
	private static final int STXNG_CMD_RADIO_MUX_GET_NB_PATTERNS                      = 0x4043;
	
	private static final int STXNG_CMD_RADIO_SET_GET_CHIP_PARAM                       = 0x4050;

	private static final int STXNG_CMD_RADIO_GET_EVENTS                               = 0x3FFF;
	private static final int STXNG_CMD_RADIO_GET_EVENT_OVERFLOW                       = 0x3FFE;
	private static final int STXNG_CMD_RADIO_GET_SUPPORTED_EVENTS                     = 0x4060;
	private static final int STXNG_CMD_RADIO_SET_GET_EVENT_MASK                       = 0x4061;
	private static final int STXNG_CMD_RADIO_SET_GET_EVENT_PARAM                      = 0x4062;

	private static final int STXNG_CMD_RADIO_START_READ                               = 0x4100;
	private static final int STXNG_CMD_RADIO_STOP_READ                                = 0x4101;
	private static final int STXNG_CMD_RADIO_IS_READING                               = 0x4102;
	private static final int STXNG_CMD_RADIO_SET_GET_SUP_READ_MODE                    = 0x4103;
	private static final int STXNG_CMD_RADIO_SET_GET_READ_MODE                        = 0x4104;
	private static final int STXNG_CMD_RADIO_SET_GET_READ_MODE_PARAM                  = 0x4105;

	private static final int STXNG_CMD_RADIO_C220_QUIET                               = 0x5600;
	private static final int STXNG_CMD_RADIO_C220_WAKEUP                              = 0x5601;
	private static final int STXNG_CMD_RADIO_C220_WRITE_EAS                           = 0x5602;
	private static final int STXNG_CMD_RADIO_C220_WRITE_ALL                           = 0x5603;

	private static final int STXNG_CMD_RADIO_ICODE_ANTICOLLSELECT                     = 0x5000;
	private static final int STXNG_CMD_RADIO_ICODE_SELECTEDREAD                       = 0x5001;
	private static final int STXNG_CMD_RADIO_ICODE_SELECTEDWRITE                      = 0x5002;
	private static final int STXNG_CMD_RADIO_ICODE_HALT                               = 0x5003;
	private static final int STXNG_CMD_RADIO_ICODE_RESETQUIETBIT                      = 0x5004;

	private static final int STXNG_CMD_RADIO_EPC_WRITE_ALL                            = 0x5100;
	private static final int STXNG_CMD_RADIO_EPC_WRITE_DESTROY_CODE                   = 0x5101;
	private static final int STXNG_CMD_RADIO_EPC_DESTROY                              = 0x5102;

	private static final int STXNG_CMD_RADIO_UID_WRITE_ALL                            = 0x5200;
	private static final int STXNG_CMD_RADIO_UID_WRITE_DESTROY_CODE                   = 0x5201;
	private static final int STXNG_CMD_RADIO_UID_DESTROY                              = 0x5202;

	private static final int STXNG_CMD_RADIO_ISO15693_STAYQUIET                       = 0x5300;
	private static final int STXNG_CMD_RADIO_ISO15693_READSBLOCK                      = 0x5301;
	private static final int STXNG_CMD_RADIO_ISO15693_WRITESBLOCK                     = 0x5302;
	private static final int STXNG_CMD_RADIO_ISO15693_LOCKBLOCK                       = 0x5303;
	private static final int STXNG_CMD_RADIO_ISO15693_READMBLOCKS                     = 0x5304;
	private static final int STXNG_CMD_RADIO_ISO15693_WRITEMBLOCKS                    = 0x5305;
	private static final int STXNG_CMD_RADIO_ISO15693_SELECT                          = 0x5306;
	private static final int STXNG_CMD_RADIO_ISO15693_RTREADY                         = 0x5307;
	private static final int STXNG_CMD_RADIO_ISO15693_WRITEAFI                        = 0x5308;
	private static final int STXNG_CMD_RADIO_ISO15693_LOCKAFI                         = 0x5309;
	private static final int STXNG_CMD_RADIO_ISO15693_WRITEDSFID                      = 0x530A;
	private static final int STXNG_CMD_RADIO_ISO15693_LOCKDSFID                       = 0x530B;
	private static final int STXNG_CMD_RADIO_ISO15693_GETSYSINFO                      = 0x530C;
	private static final int STXNG_CMD_RADIO_ISO15693_BLOCKSTATUS                     = 0x530D;
	private static final int STXNG_CMD_RADIO_ISO15693_CMDEXEC                         = 0x530E;

	private static final int STXNG_CMD_RADIO_ICODESLI_WRITEEAS                        = 0x5400;
	private static final int STXNG_CMD_RADIO_ICODESLI_LOCKEAS                         = 0x5401;
	private static final int STXNG_CMD_RADIO_ICODESLI_CHECKEAS                        = 0x5402;

	private static final int STXNG_CMD_RADIO_ICODESLI_LS_SETPWD                       = 0x5500;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_WRITEPWD                     = 0x5501;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_64BPROTECT                   = 0x5502;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_PROTECTPAGE                  = 0x5503;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_LOCKPAGEPROTECT              = 0x5504;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_GETMULTIBLOCKSTATUS          = 0x5505;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_ENABLEPRIVACY                = 0x5506;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_DESTROY                      = 0x5507;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_PWDPROTECTEAS                = 0x5508;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_READEASID                    = 0x5509;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_WRITEEASID                   = 0x550A;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_CHECKEAS                     = 0x550B;
	private static final int STXNG_CMD_RADIO_ICODESLI_LS_READEPC                      = 0x550C;

	private static final int STXNG_CMD_RADIO_FLASHACTIVATE                            = 0x7F00;
	private static final int STXNG_CMD_RADIO_FLASHSETSUBSECTOR                        = 0x7F01;
	private static final int STXNG_CMD_RADIO_FLASHWRITESECTOR                         = 0x7F03;

	// Low-level commands only used by the firmware upgrade functions
	private static final int STXNG_CMD_RADIO_SETSTATE                                 = 0x3F10;
	private static final int STXNG_CMD_RADIO_DPMEMWRITE                               = 0x3F21;

	
	/**
	 * Creates a Radio belonging to the given device.
	 */
	Radio(Device device, StxngProtocol stxng, int radioID) {
		// command and reply are reused for every exchange, so each public operation is
		// synchronized on this Radio. Calls from several threads run one at a time instead of
		// mixing their bytes in these shared buffers. Nested calls, such as tagGetSupportedMask
		// calling channelGetInfo, re-enter the same lock.
		this.device = device;
		this.radioID = radioID;
		this.stxng = stxng;
		this.command = new StxngCommand();
		this.reply = new StxngReply();
		this.eventManager = new EventManager();
	}

	/**
	 * Gets the number of Radios available in the connected device.
	 * 
	 * @param stxng      Base STxNG protocol object
	 * @param command    StxngCommand Object.
	 * @param reply      StxngReply object.
	 * 
	 * @return Number of Radios in the connected device.
	 * @throws StxngException      if an error occurs while exchanging data with
	 * the device (including connection problem)
	 */
	static int getRadioCount(StxngProtocol stxng, StxngCommand command, StxngReply reply) throws StxngException {
		
		
		// Static so the radio count can be read before any Radio exists; the caller supplies the
		// protocol objects. The count is one unsigned byte, 0 to 255.
		command.setCommandID(STXNG_CMD_RADIO_GET_NB_RADIOS);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int radioCount = reply.getUnsignedByte();
		
		return radioCount;
	}

	/**
	 * Gets the Device to which this Radio belongs to.
	 *
	 * @return The Parent device.
	 */
	public Device getParentDevice() {
		return device;
	}

	/**
	 * Gets this Radio index in the connected device (starts at 1).
	 *
	 * @return The Radio index.
	 */
	public int getRadioID() {
		return radioID;
	}

	//////////////////////////////////////////////////////////////////////
	// Basic Informations
	//////////////////////////////////////////////////////////////////////

	/**
	 * Information related to a Radio belonging to a {@code Device}.
	 *
	 * @see Device
	 */
	public static class Info {
		String hwRef;
		int hwVerMajor, hwVerMinor;
		String fwRef;
		int fwVerMajor, fwVerMinor, fwVerBuild;
		int nbChannels, nbIOSets;

		Info() {
		}

		/**
		 * Gets the reference string of the hardware.
		 *
		 * @return The hardware reference string.
		 */
		public String getHardwareReference() {
			return hwRef;
		}

		/**
		 * Gets the hardware major version number.
		 *
		 * @return The hardware major version number.
		 */
		public int getHardwareVersionMajor() {
			return hwVerMajor;
		}

		/**
		 * Gets the hardware minor version number.
		 *
		 * @return The hardware minor version number.
		 */
		public int getHardwareVersionMinor() {
			return hwVerMinor;
		}

		/**
		 * Gets the reference string of the firmware.
		 *
		 * @return The firmware reference string.
		 */
		public String getFirmwareReference() {
			return fwRef;
		}

		/**
		 * Gets the firmware major version number.
		 *
		 * @return The firmware major version number.
		 */
		public int getFirmwareVersionMajor() {
			return fwVerMajor;
		}

		/**
		 * Gets the firmware minor version number.
		 *
		 * @return The firmware minor version number.
		 */
		public int getFirmwareVersionMinor() {
			return fwVerMinor;
		}

		/**
		 * Gets the firmware build version number.
		 *
		 * @return The firmware build version number.
		 */
		public int getFirmwareVersionBuild() {
			return fwVerBuild;
		}

		/**
		 * Gets the number of channels available.
		 *
		 * @return The number of channels available.
		 */
		public int getNbChannels() {
			return nbChannels;
		}

		/**
		 * Gets the number of analog and digital IO sets available.
		 *
		 * @return The number of analog and digital IO sets available.
		 */
		public int getNbIOSets() {
			return nbIOSets;
		}

		@Override
		public String toString() {
			// Numbers are passed as strings because MessageFormat would format ints for the
			// locale, e.g. 1000 as "1,000".
			return MessageFormat.format("Hardware: {0} v{1}.{2}, Firmware: {3} v{4}.{5}.{6}, Number of Channels: {7}, Number of IO sets: {8}", hwRef, Integer.toString(hwVerMajor), Integer.toString(hwVerMinor), fwRef, Integer.toString(fwVerMajor), Integer.toString(fwVerMinor), Integer.toString(fwVerBuild), Integer.toString(nbChannels), Integer.toString(nbIOSets));
		}
	}

	/**
	 * Gets the basic information on the Radio.
	 *
	 * @return The basic information on the Radio.
	 *
	 * @throws StxngException      if an error occurs while exchanging data with
	 * the device (including connection problem), if the Radio ID is invalid or
	 * if the reply from device is invalid.
	 */
	public synchronized Info getRadioInformation() throws StxngException {
		Info info = new Info();
		
		command.setCommandID(STXNG_CMD_RADIO_GET_RADIO_INFO);
		// radioID goes out as one unsigned byte in every command of this class.
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 9) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		// 9 bytes is the smallest valid reply: seven single-byte fields plus one byte for each of
		// the two strings. Longer strings are checked as they are read, through the catch below.
		try {
			info.hwRef = reply.getString();
			info.hwVerMajor = reply.getUnsignedByte();
			info.hwVerMinor = reply.getUnsignedByte();

			info.fwRef = reply.getString();
			info.fwVerMajor = reply.getUnsignedByte();
			info.fwVerMinor = reply.getUnsignedByte();
			info.fwVerBuild = reply.getUnsignedByte();

			info.nbChannels = reply.getUnsignedByte();
			info.nbIOSets = reply.getUnsignedByte();
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
		}

		return info;
	}

	//////////////////////////////////////////////////////////////////////
	// Persistent Configuration
	//////////////////////////////////////////////////////////////////////

	/**
	 * Load the radio configuration from the device permanent memory.
	 *
	 * @throws StxngException      If an error occurs while talking to the this
	 * device.
	 */
	public synchronized void loadRadioConfig() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_LOAD_CONFIG);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Send the current configuration of the device radio to the device
	 * permanent memory.
	 *
	 * @throws StxngException      If an error occurs while talking to the this
	 * device.
	 */
	public synchronized void saveRadioConfig() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SAVE_CONFIG);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Restore factory default settings the radio.
	 *
	 * @throws StxngException      if an error occurs while talking to the device
	 */
	public synchronized void restoreFactoryRadioConfig() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RESTORE_DEFAULT_CONFIG);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// IO access
	//////////////////////////////////////////////////////////////////////

	/**
	 * Masks for the {@code ioSetDigitalOutputsState},
	 * {@code ioGetDigitalInputState}, {@code ioGetDigitalOutputState} and
	 * {@code ioGetDigitalOutputOverloadState} commands.
	 */
	public static class IOMask {
		/**
		 * One bit per IO. Masks go to the device as 16 bits, so IO1 | IO3 is 0x0005.
		 */
		public static final int NONE = 0;
		public static final int IO1 = 1;
		public static final int IO2 = 2;
		public static final int IO3 = 4;
		public static final int IO4 = 8;

		private IOMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (mask == IOMask.NONE) {
				stringArray.add("None");
			}
			else {
				if ((mask & IOMask.IO1) != 0) {
					stringArray.add("IO #1");
				}
				if ((mask & IOMask.IO2) != 0) {
					stringArray.add("IO #2");
				}
				if ((mask & IOMask.IO3) != 0) {
					stringArray.add("IO #3");
				}
				if ((mask & IOMask.IO4) != 0) {
					stringArray.add("IO #4");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * IO actions (for the {@code ioSetDigitalOutputsState} command only).
	 */
	public static class IOAction {
		public static final int CLEAR = 0;
		public static final int SET = 1;
		public static final int TOGGLE = 2;

		private IOAction() {
		}

		public static String toString(int action) {
			switch(action) {
				case CLEAR:
					return "Clear";
				case SET:
					return "Set";
				case TOGGLE:
					return "Toggle";
				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Valid IO status field mask.
	 *
	 * @see IOStatus
	 */
	public static class IOStatusMask {
		public static final int TEMPERATURE     = 1;

		private IOStatusMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if ((mask & IOStatusMask.TEMPERATURE) != 0) {
				stringArray.add("Temperature");
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * IO information.
	 * 
	 *
	 * @see Info
	 */
	public static class IOInfo {
		int physicalAddress;
		String hwRef;
		int hwFamily;
		int hwModel;
		String fwRef;
		int fwVerMajor, fwVerMinor;
		int nbDigitalInputs;
		int nbDigitalOutputs;
		int nbAnalogInputs;
		int nbAnalogOutputs;

		IOInfo() {
		}

		/**
		 * Returns the physical address of the IO.
		 *
		 * @return The physical address.
		 */
		public int getPhysicalAddress() {
			return physicalAddress;
		}

		/**
		 * Returns the IO hardware reference.
		 *
		 * @return The hardware reference.
		 */
		public String getHardwareReference() {
			return hwRef;
		}

		/**
		 * Returns the IO hardware family.
		 * 
		 * <p>
		 * Returned values fall into one of the following numerical enumerated
		 * values:
		 * <p>
                 *
		 * <ul>
		 * <li> {@code 0} - Front end</li>
		 * <li> 1-255 - Unused</li>
		 * </ul>
                 *
                 * <p>
		 * The hardware family can be converted to a string using
		 * {@code getHardwareFamilyName}.
		 *
		 * @return The family identifier.
		 *
		 * @see      #getHardwareFamilyName
		 */
		public int getHardwareFamily() {
			return hwFamily;
		}

		/**
		 * Returns the hardware family as a string.
		 *
		 * @return The hardware family name, or "Family X", where X is the
                 * hardware family as a numerical value, if not recognized.
		 *
		 * @see      #getHardwareFamily
		 */
		public String getHardwareFamilyName() {
			switch (hwFamily) {
				case 0:
					return "IO front-end";
				default:
					return MessageFormat.format("Family {0}", Integer.toString(hwFamily));
			}
		}

		/**
		 * Returns the hardware model. This value can be used to better identify
		 * the IO.
		 *
		 * @return The hardware model number.
		 */
		public int getHardwareModel() {
			return hwModel;
		}

		/**
		 * Returns the IO firmware reference.
		 *
		 * @return The firmware reference.
		 */
		public String getFirmwareReference() {
			return fwRef;
		}

		/**
		 * Returns the IO firmware major version number.
		 *
		 * @return The firmware major version number.
		 */
		public int getFirmwareVersionMajor() {
			return fwVerMajor;
		}

		/**
		 * Returns the IO firmware minor version number.
		 *
		 * @return The firmware minor version number.
		 */
		public int getFirmwareVersionMinor() {
			return fwVerMinor;
		}

		/**
		 * Returns the number of available digital inputs.
		 *
		 * @return The number of available digital inputs.
		 */
		public int getNbDigitalInputs() {
			return nbDigitalInputs;
		}

		/**
		 * Returns the number of available digital outputs.
		 *
		 * @return The number of available digital outputs.
		 */
		public int getNbDigitalOutputs() {
			return nbDigitalOutputs;
		}

		/**
		 * Returns the number of present analog inputs.
		 *
		 * @return The number of present analog inputs.
		 */
		public int getNbAnalogInputs() {
			return nbAnalogInputs;
		}

		/**
		 * Returns the number of present analog outputs.
		 *
		 * @return The number of present analog outputs.
		 */
		public int getNbAnalogOutputs() {
			return nbAnalogOutputs;
		}

		@Override
		public String toString() {
			// An empty hardware reference prints as "Generic".
			return MessageFormat.format(
					"Hardware: {0} {1} (Model {2}), Firmware: {3} v{4}.{5}, " +
					"Number of Digital Inputs: {6}, Number of Digital Outputs: {7}, " +
					"Number of Analog Inputs: {8}, Number of Analog Outputs: {9}",
					hwRef.equals("") ? "Generic" : hwRef, getHardwareFamilyName(), Integer.toString(hwModel), fwRef, Integer.toString(fwVerMajor), Integer.toString(fwVerMinor), Integer.toString(nbDigitalInputs), Integer.toString(nbDigitalOutputs), Integer.toString(nbAnalogInputs), Integer.toString(nbAnalogOutputs)
			);
		}
	}

	/**
	 * IO status information.
	 * 
	 *
	 * @see IOStatusMask
	 */
	public static class IOStatus {
		/**
		 * Same rule: the temperature fields mean something only with IOStatusMask.TEMPERATURE set.
		 */
		int validDataMask;

		int temperature;
		boolean temperatureWarning;

		IOStatus() {
		}

		public int getValidStatusFields() {
			return validDataMask;
		}

		public int getTemperature() {
			return temperature;
		}

		public boolean isTemperatureWarningRaised() {
			return temperatureWarning;
		}

		public String toString() {
			String temperature;
			String temperatureWarning;

			if ((this.validDataMask & IOStatusMask.TEMPERATURE) != 0) {
				temperature = Integer.toString(this.temperature);
				temperatureWarning = Boolean.toString(this.temperatureWarning);
			}
			else {
				temperature = "N/A";
				temperatureWarning = "N/A";
			}

			return MessageFormat.format(
				"Temperature: {0}\u00B0C, Temperature Warning: {1}",
				temperature,
				temperatureWarning
			);
		}
	}

	/**
	 * Gets basic information about an IO set belonging to this {@code Radio}.
	 * 
	 *
	 * @param ioSetNumber      IO set number (starting at 1).
	 *
	 * @return The basic information for the selected IO set.
	 *
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see IOInfo
	 */
	public synchronized IOInfo ioGetInfo(int ioSetNumber) throws StxngException {
		IOInfo info = new IOInfo();
		command.setCommandID(STXNG_CMD_RADIO_IO_GET_INFO);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 11) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// 11 bytes is nine single-byte fields plus one byte for each of the two strings. Any field
		// running past the data is caught below.
		try {
			info.physicalAddress = reply.getUnsignedByte();
			
			info.hwRef = reply.getString();
			info.hwFamily = reply.getUnsignedByte();
			info.hwModel = reply.getUnsignedByte();
			
			info.fwRef = reply.getString();
			info.fwVerMajor = reply.getUnsignedByte();
			info.fwVerMinor = reply.getUnsignedByte();
			
			info.nbDigitalInputs = reply.getUnsignedByte();
			info.nbDigitalOutputs = reply.getUnsignedByte();
			info.nbAnalogInputs = reply.getUnsignedByte();
			info.nbAnalogOutputs = reply.getUnsignedByte();
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
		}
		
		return info;
	}

	/**
	 * Gets the status of an IO set belonging to this {@code Radio}.
	 * 
	 *
	 * @param ioSetNumber      IO set number (starting at 1).
	 *
	 * @return Various status information for the selected IO set.
	 *
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see IOStatus
	 * @see IOStatusMask
	 */
	public synchronized IOStatus ioGetStatus(int ioSetNumber) throws StxngException {
		IOStatus status = new IOStatus();
		
		command.setCommandID(STXNG_CMD_RADIO_IO_GET_STATUS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// With TEMPERATURE set, a signed temperature byte and a warning byte follow the 2-byte
		// mask.
		status.validDataMask = reply.getUnsignedShort();
		
		if ((status.validDataMask & IOStatusMask.TEMPERATURE) != 0) {
			status.temperature = reply.getByte();
			status.temperatureWarning = (reply.getUnsignedByte() != 0);
		}
		
		return status;
	}

	/**
	 * Gets the state of a set of digital inputs.
	 *
	 * @param ioSetNumber      IO set number (starting at 1).
	 *
	 * @return A mask describing which inputs are set.
	 *
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 * 
	 * @see IOMask
	 *
	 */
	public synchronized int ioGetDigitalInputsState(int ioSetNumber) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_IO_GET_INPUTS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// A 16-bit mask; bit n - 1 stands for IO n, as in IOMask.
		int ioMask = reply.getUnsignedShort();
		
		return ioMask;
	}

	/**
	 * Gets the state of a set of digital outputs.
	 *
	 * @param    ioSetNumber     IO set number (starting at 1)
	 *
	 * @return A mask describing which outputs are set.
	 * 
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see IOMask
	 */
	public synchronized int ioGetDigitalOutputsState(int ioSetNumber) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_IO_GET_OUTPUTS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int ioMask = reply.getUnsignedShort();
		
		return ioMask;
	}

	/**
	 * Gets the state of a set of digital outputs overcurrent status.
	 * 
	 *
	 * @param    ioSetNumber     IO set number (starting at 1)
	 *
	 * @return A mask describing which outputs are in overcurrent.
	 *
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see IOMask
	 */
	public synchronized int ioGetDigitalOutputsOverloadState(int ioSetNumber) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_IO_GET_OUTPUTS_OVLD);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int ioMask = reply.getUnsignedShort();
		
		return ioMask;
	}

	/**
	 * Applies some action to a set of digital outputs.
	 * 
	 *
	 * @param  ioSetNumber      IO set number (starting at 1).
	 * @param        ioAction   I/O action
	 * @param        ioMask     Mask of selected outputs
	 *
	 * @throws StxngException   in case of error from executing the command
	 *
	 * @see     IOAction
	 * @see     IOMask
	 */
	public synchronized void ioSetDigitalOutputsState(int ioSetNumber, int ioAction, int ioMask) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_IO_SET_OUTPUTS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) ioSetNumber);
		// Action byte, then a 16-bit output mask. For example, TOGGLE with IO1 | IO3 (0x0005)
		// flips outputs 1 and 3 only.
		command.putUnsignedByte((short) ioAction);
		command.putUnsignedShort(ioMask);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// Channels
	//////////////////////////////////////////////////////////////////////

	/**
	 * Options set for a single channel.
	 *
	 * @see      ChannelInfo
	 */
	public static class ChannelOptions {
		/**
		 * IS_EMITTER only has meaning while IS_MONOSTATIC is clear, as toString below shows.
		 */
		public static final int NONE            = 0x00;
		public static final int CAN_DELTAPHI    = 0x01;
		public static final int IS_MONOSTATIC   = 0x02;
		public static final int IS_EMITTER      = 0x04;

		private ChannelOptions() {
		}

		public static String toString(int options) {
			return toString(options, ", "); //$NON-NLS-1$
		}

		public static String toString(int options, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (options == ChannelOptions.NONE) {
				stringArray.add("None");
			}
			else {
				if ((options & ChannelOptions.CAN_DELTAPHI) != 0) {
					stringArray.add("Supports +\u03C0 Phase Shifting");
				}
				// The monostatic bit wins, and the emitter bit only picks between the two bistatic
				// labels. NONE prints "None" even though it has neither bit set.
				if ((options & ChannelOptions.IS_MONOSTATIC) != 0) {
					stringArray.add("Monostatic");
				}
				else if ((options & ChannelOptions.IS_EMITTER) != 0) {
					stringArray.add("Bistatic (Emitter)");
				}
				else {
					stringArray.add("Bistatic (Receiver)");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * Masks used to mention which parts must be queried to retrieve the channel
	 * status.
	 * 
	 *
	 * @see ChannelStatus
	 */
	public static class ChannelStatusMask {
		public static final int TEMPERATURE    = 0x0001;
		public static final int TUNING         = 0x0002;
		public static final int AMPLIFIER      = 0x0004;
		public static final int NOISE          = 0x0008;
		public static final int COUNTERS       = 0x0010;

		private ChannelStatusMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if ((mask & TEMPERATURE) != 0) {
				stringArray.add("Temperature");
			}
			if ((mask & TUNING) != 0) {
				stringArray.add("Tuning");
			}
			if ((mask & AMPLIFIER) != 0) {
				stringArray.add("Amplifier");
			}
			if ((mask & NOISE) != 0) {
				stringArray.add("Noise");
			}
			if ((mask & COUNTERS) != 0) {
				stringArray.add("Counters");
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * List of possible antenna tuning status values.
	 * 
	 *
	 * @see   ChannelStatus#getAntennaTuningStatus
	 */
	public static class ChannelAntennaTuningStatus {
		/**
		 * 0xFF marks tuning data as unavailable, kept apart from the status codes 0 to 3.
		 */
		public static final int NOT_AVAILABLE     = 0xFF;
		public static final int OK                   = 0x00;
		public static final int LOW_DETUNING      = 0x01;
		public static final int HIGH_DETUNING     = 0x02;
		public static final int FAILURE           = 0x03;

		private ChannelAntennaTuningStatus() {
		}

		public static String toString(int status) {
			switch (status) {
				case OK:
					return "OK";
				case LOW_DETUNING:
					return "Low Detuning";
				case HIGH_DETUNING:
					return "High Detuning";
				case FAILURE:
					return "Failure";
				case NOT_AVAILABLE:
					return "N/A";
				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Basic information on a single channel.
	 * 
	 * <p>
	 * A channel is always connected to an antenna.
	 * </p>
	 *
	 * @see      Channel
	 */
	public static class ChannelInfo {
		int physicalAddress;
		String hwRef;
		int hwFamily;
		int hwModel;
		String fwRef;
		int fwVerMajor, fwVerMinor;
		int supportedTagsMask;
		int powerMin, powerMax;
		int options;

		ChannelInfo() {
		}

		public int getPhysicalAddress() {
			return physicalAddress;
		}

		public String getHardwareReference() {
			return hwRef;
		}

		/**
		 * Returns the channel hardware family.
		 * 
		 *
		 * <p>
		 * Returned values fall into one of the following numerical enumerated
		 * values:
		 * </p>
		 * 
		 * <ul>
		 * <li> {@code 1} - 125 KHz RF front-end (LF)</li>
	         * <li> 2 - 13.56 MHz RF front-end (HF)</li>
		 * <li> 3 - 860-930 MHz RF front-end (UHF)</li>
		 * <li> Other values - Unused</li>
		 * </ul>
                 *
                 * <p>
		 * The hardware family can be converted to a string using
		 * {@code getHardwareFamilyName}.
		 *
		 * @return The family identifier.
		 *
		 * @see      #getHardwareFamilyName
		 */
		public int getHardwareFamily() {
			return hwFamily;
		}

		/**
		 * Returns the hardware family as a string.
		 *
		 * @return The hardware family name, or "Family X", where X is the
                 * hardware family as a numerical value, if not recognized.
		 *
		 * @see      #getHardwareFamily
		 */
		public String getHardwareFamilyName() {
			switch (hwFamily) {
				case 1:
					return "125 KHz RF front-end (LF)";
				case 2:
					return "13.56 MHz RF front-end (HF)";
				case 3:
					return "860-930 MHz RF front-end (UHF)";
				default:
					return MessageFormat.format("Family {0}", Integer.toString(hwFamily));
			}
		}

		public int getHardwareModel() {
			return hwModel;
		}

		public String getFirmwareReference() {
			return fwRef;
		}

		public int getFirmwareVersionMajor() {
			return fwVerMajor;
		}

		public int getFirmwareVersionMinor() {
			return fwVerMinor;
		}

		/**
		 * Returns the tag mask supported by a channel.
		 *
		 * @see      TagMask
		 *
		 * @return a bitfield containing the list of supported tags.
		 */
		public int getSupportedTags() {
			return supportedTagsMask;
		}

		/**
		 * Returns the minimum emitting power supported by a channel in
		 * milliwatts.
		 *
		 * @return The minimum emitting power in milliwatts.
		 *
		 * @see #getMaximumPower
		 * @see RFConfig#getPower
		 */
		public int getMinimumPower() {
			return powerMin;
		}

		/**
		 * Returns the maximum emitting power supported by a channel in
		 * milliwatts.
		 *
		 * @return The maximum emitting power in milliwatts.
		 *
		 * @see #getMinimumPower
		 * @see RFConfig#getPower
		 */
		public int getMaximumPower() {
			return powerMax;
		}

		/**
		 * Returns the channel options.
		 * 
		 *
		 * @return the channel options.
		 *
		 * @see      ChannelOptions
		 */
		public int getChannelOptions() {
			return options;
		}

		@Override
		public String toString() {
			return MessageFormat.format(
				"Hardware: {0} {1} (Model {2}), Firmware: {3} v{4}.{5}, " +
				"Supported Tags: {6}, Minimum Power: {7}, Maximum Power: {8}, " +
				"Channel Options: {9}",
				hwRef.equals("") ? "Generic" : hwRef, getHardwareFamilyName(),
				Integer.toString(hwModel), fwRef, Integer.toString(fwVerMajor),
				Integer.toString(fwVerMinor), TagMask.toString(supportedTagsMask),
				Integer.toString(powerMin), Integer.toString(powerMax),
				ChannelOptions.toString(options)
			);
		}
	}

	/**
	 * Current or historical status data on a single channel.
	 * 
	 * @see ChannelStatusMask
	 */
	public static class ChannelStatus {
		/**
		 * Value reported in the noise fields when the channel has no noise data.
		 */
		public static final int CHANNEL_NOISE_NOT_AVAILABLE = 0xFF;
		
		/**
		 * Fields whose bit is clear in validDataMask are left at 0 or false; check
		 * getValidStatusFields before reading them.
		 */
		int validDataMask;
		
		int temperature;
		boolean temperatureWarning;
		
		int antennaTuning;
		boolean antennaTuningWarning;
		
		int amplifierVoltage;
		int amplifierCurrent;
		boolean amplifierWarning;
		
		int noiseLevelI;
		int noiseLevelQ;
		
		int nbTagReads;
		int nbTagWrites;
		
		ChannelStatus() {
		}
		
		public int getValidStatusFields() {
			return validDataMask;
		}
		
		/**
		 * Returns the current channel temperature.
		 * 
		 *
		 * @return The current channel temperature.
		 *
		 * @see      #isTemperatureWarningRaised
		 */
		public int getTemperature() {
			return temperature;
		}
		
		/**
		 * Returns the state of the temperature sensor.
		 * 
		 *
		 * @return {@code true} if the temperature is higher that a set or
		 * predefined threshold, {@code false} otherwise.
		 *
		 * @see      #getTemperature
		 */
		public boolean isTemperatureWarningRaised() {
			return temperatureWarning;
		}
		
		/**
		 * Returns the current antenna tuning status.
		 * 
		 *
		 * @return The current antenna tuning status.
		 *
		 * @see      ChannelAntennaTuningStatus
		 * @see      #getAntennaTuningWarning
		 */
		public int getAntennaTuningStatus() {
			return antennaTuning;
		}
		
		/**
		 * Returns the state of the tuning warning or error flag.
		 * 
		 *
		 * @return {@code true} if the tuning has a warning or error flag set,
		 * {@code false} otherwise.
		 *
		 * @see      #getAntennaTuningStatus
		 *
		 */
		public boolean getAntennaTuningWarning() {
			return antennaTuningWarning;
		}

		/**
		 * Returns the measured amplifier voltage in millivolts.
		 * 
		 *
		 * @return The measured amplifier voltage in millivolts.
		 *
		 * @see      #getAmplifierCurrent
		 */
		public int getAmplifierVoltage() {
			return amplifierVoltage;
		}

		/**
		 * Returns the measured amplifier current in milliamps.
		 * 
		 *
		 * @return The measured amplifier current in milliamps.
		 *
		 * @see      #getAmplifierVoltage
		 */
		public int getAmplifierCurrent() {
			return amplifierCurrent;
		}

		/**
		 * Returns the state of the amplifier warning or error flag.
		 * 
		 *
		 * @return {@code true} if the amplifier has a warning or error flag
		 * set, {@code false} otherwise.
		 *
		 * @see      #getAmplifierVoltage
		 * @see      #getAmplifierCurrent
		 */
		public boolean getAmplifierWarning() {
			return amplifierWarning;
		}

		/**
		 * Returns the I component of the noise level.
		 * 
		 *
		 * @return The I component of the noise level.
		 *
		 * @see      #getNoiseLevelQ
		 *
		 * @see #CHANNEL_NOISE_NOT_AVAILABLE
		 */
		public int getNoiseLevelI() {
			return noiseLevelI;
		}

		/**
		 * Returns the Q component of the noise level.
		 * 
		 *
		 * @return The Q component of the noise level.
		 *
		 * @see      #getNoiseLevelI
		 *
		 * @see #CHANNEL_NOISE_NOT_AVAILABLE
		 */
		public int getNoiseLevelQ() {
			return noiseLevelQ;
		}

		/**
		 * Returns the cumulated number of successful tag read operations
		 * performed by this channel.
		 * 
		 *
		 * @return The cumulated number of successful tag read operations
		 * performed by this channel.
		 *
		 * @see #getNbTagWrites
		 */
		public int getNbTagReads() {
			return nbTagReads;
		}

		/**
		 * Returns the cumulated number of successful tag write operations
		 * performed by this channel.
		 * 
		 *
		 * @return The cumulated number of successful tag write operations
		 * performed by this channel.
		 *
		 * @see #getNbTagReads
		 */
		public int getNbTagWrites() {
			return nbTagWrites;
		}

		@Override
		public String toString() {
			String temperature, temperatureWarning;
			
			if ((this.validDataMask & ChannelStatusMask.TEMPERATURE) != 0) {
				temperature = MessageFormat.format("{0}\u00B0C", Integer.toString(this.temperature));
				temperatureWarning = Boolean.toString(this.temperatureWarning);
			}
			else {
				temperature = "N/A";
				temperatureWarning = "N/A";
			}
			
			String antennaTuning, antennaTuningWarning;
			
			if ((this.validDataMask & ChannelStatusMask.TUNING) != 0) {
				antennaTuning = ChannelAntennaTuningStatus.toString(
					this.antennaTuning
				);
				antennaTuningWarning = Boolean.toString(this.antennaTuningWarning);
			}
			else {
				antennaTuning = "N/A";
				antennaTuningWarning = "N/A";
			}
			
			String amplifierVoltage, amplifierCurrent, amplifierWarning;
			
			if ((this.validDataMask & ChannelStatusMask.AMPLIFIER) != 0) {
				amplifierVoltage = MessageFormat.format("{0} mV", Integer.toString(this.amplifierVoltage));
				amplifierCurrent = MessageFormat.format("{0} mA", Integer.toString(this.amplifierCurrent));
				amplifierWarning = Boolean.toString(this.amplifierWarning);
			}
			else {
				amplifierVoltage = "N/A";
				amplifierCurrent = "N/A";
				amplifierWarning = "N/A";
			}
			
			String noiseLevelI, noiseLevelQ;
			if ((this.validDataMask & ChannelStatusMask.NOISE) != 0) {
				noiseLevelI = MessageFormat.format("{0}%", Integer.toString(this.noiseLevelI));
				noiseLevelQ = MessageFormat.format("{0}%", Integer.toString(this.noiseLevelQ));
			}
			else {
				noiseLevelI = "N/A";
				noiseLevelQ = "N/A";
			}
			
			String tagReadsCount, tagWritesCount;
			if ((this.validDataMask & ChannelStatusMask.COUNTERS) != 0) {
				tagReadsCount = Integer.toString(this.nbTagReads);
				tagWritesCount = Integer.toString(this.nbTagWrites);
			}
			else {
				tagReadsCount = "N/A";
				tagWritesCount = "N/A";
			}
			
			return MessageFormat.format(
				"Temperature: {0}, Temperature Warning: {1}, Antenna Tuning: {2}, "
				+ "Antenna Tuning Warning: {3}, Amplifier Voltage: {4}, Amplifier "
				+ "Current: {5}, Amplifier Warning: {6}, Noise Level I: {7}, Noise "
				+ "Level Q: {8}, Tag Reads: {9}, Tag Writes: {10}",
				temperature,
				temperatureWarning,
				antennaTuning,
				antennaTuningWarning,
				amplifierVoltage,
				amplifierCurrent,
				amplifierWarning,
				noiseLevelI,
				noiseLevelQ,
				tagReadsCount,
				tagWritesCount
			);
		}
	}

	/**
	 * Gets basic information on a single radio antenna channel.
	 * 
	 *
	 * @param channelNumber      Channel number (starting at 1).
	 *
	 * @return The basic information on the channel.
	 *
	 * @throws StxngException      Thrown in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see ChannelInfo
	 */
	public synchronized ChannelInfo channelGetInfo(int channelNumber) throws StxngException {
		ChannelInfo info = new ChannelInfo();
		
		command.setCommandID(STXNG_CMD_RADIO_CHANNEL_GET_INFO);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) channelNumber);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 17) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// 17 bytes is the 15 fixed bytes (1 + 1 + 1 + 1 + 1 + 4 + 2 + 2 + 2) plus one byte for
		// each string. Longer strings are checked as they are read.
		try {
			info.physicalAddress = reply.getUnsignedByte();
			
			info.hwRef = reply.getString();
			info.hwFamily = reply.getUnsignedByte();
			info.hwModel = reply.getUnsignedByte();
			
			info.fwRef = reply.getString();
			info.fwVerMajor = reply.getUnsignedByte();
			info.fwVerMinor = reply.getUnsignedByte();
			
			info.supportedTagsMask = reply.getInt();
			info.powerMin = reply.getUnsignedShort();
			info.powerMax = reply.getUnsignedShort();
			info.options = reply.getUnsignedShort();
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
		}
		
		return info;
	}

	/**
	 * Gets the requested status information on a single radio antenna channel.
	 *
	 * @param    channelNumber   Channel number (starting at 1).
	 * @return a {@code ChannelStatus} object with all the requested channel
	 * status information.
	 * @throws StxngException in case of error from executing the command or if
	 * the reply is invalid.
	 *
	 * @see ChannelStatusMask
	 * @see ChannelStatus
	 */
	public synchronized ChannelStatus channelGetStatus(int channelNumber) throws StxngException {
		ChannelStatus status = new ChannelStatus();
		
		command.setCommandID(STXNG_CMD_RADIO_CHANNEL_GET_STATUS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) channelNumber);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// Each group follows only if its bit is set, in bit order: temperature 2 bytes, tuning 2,
		// amplifier 5, noise 2, counters 8. With all five bits (0x001F) the reply is 2 + 19 = 21
		// bytes.
		status.validDataMask = reply.getUnsignedShort();
		if ((status.validDataMask & ChannelStatusMask.TEMPERATURE) != 0) {
			// Read signed, so temperatures below zero come out negative.
			status.temperature = reply.getByte();
			status.temperatureWarning = (reply.getUnsignedByte() != 0);
		}
		if ((status.validDataMask & ChannelStatusMask.TUNING) != 0) {
			status.antennaTuning = reply.getUnsignedByte();
			status.antennaTuningWarning = (reply.getUnsignedByte() != 0);
		}
		if ((status.validDataMask & ChannelStatusMask.AMPLIFIER) != 0) {
			status.amplifierVoltage = reply.getUnsignedShort();
			status.amplifierCurrent = reply.getUnsignedShort();
			status.amplifierWarning = (reply.getUnsignedByte() != 0);
		}
		if ((status.validDataMask & ChannelStatusMask.NOISE) != 0) {
			status.noiseLevelI = reply.getUnsignedByte();
			status.noiseLevelQ = reply.getUnsignedByte();
		}
		if ((status.validDataMask & ChannelStatusMask.COUNTERS) != 0) {
			status.nbTagReads = reply.getInt();
			status.nbTagWrites = reply.getInt();
		}
		
		return status;
	}

	//////////////////////////////////////////////////////////////////////
	// RF control
	//////////////////////////////////////////////////////////////////////

	/**
	 * Masks for various tag related functions.
	 */
	public static class TagMask {
		/**
		 * Bit n stands for TagType n (mask = 1 << type): ISO_15693, type 7, is 0x0080, and EPC_HF,
		 * type 10, is 0x0400. The two tables must change together.
		 */
		public static final int    NONE       = 0x0000;
		public static final int    C210       = 0x0001;
		public static final int    C220       = 0x0002;
		public static final int    C240       = 0x0004;
		public static final int    ICODE      = 0x0008;
		public static final int    C320       = 0x0010;
		public static final int    ICODE_EPC  = 0x0020;
		public static final int    ICODE_UID  = 0x0040;
		public static final int    ISO_15693  = 0x0080;
		public static final int    ICODE_SLI  = 0x0100;
		public static final int    ICODE_SLI_LS  = 0x0200;
		public static final int    EPC_HF   = 0x0400;

		private TagMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (mask == TagMask.NONE) {
				stringArray.add("None");
			}
			else {
				if ((mask & TagMask.C210) != 0) {
					stringArray.add("C210");
				}
				if ((mask & TagMask.C220) != 0) {
					stringArray.add("C220");
				}
				if ((mask & TagMask.C240) != 0) {
					stringArray.add("C240");
				}
				if ((mask & TagMask.ICODE) != 0) {
					stringArray.add("I-Code 1");
				}
				if ((mask & TagMask.C320) != 0) {
					stringArray.add("C320");
				}
				if ((mask & TagMask.ICODE_EPC) != 0) {
					stringArray.add("I-Code ePC");
				}
				if ((mask & TagMask.ICODE_UID) != 0) {
					stringArray.add("I-Code UID");
				}
				if ((mask & TagMask.ISO_15693) != 0) {
					stringArray.add("ISO 15693");
				}
				if ((mask & TagMask.ICODE_SLI) != 0) {
					stringArray.add("I-Code SLI");
				}
				if ((mask & TagMask.ICODE_SLI_LS) != 0) {
					stringArray.add("I-Code SLI-L/S");
				}
				if ((mask & TagMask.EPC_HF) != 0) {
					stringArray.add("ePC HF");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * Valid tag implemented by the firmware.
	 * 
	 *
	 * @see Event#getType
	 * @see TagEvent#getTagType
	 */
	public static class TagType {
		public static final int C210       = 0;
		public static final int C220       = 1;
		public static final int C240       = 2;
		public static final int ICODE      = 3;
		public static final int C320       = 4;
		public static final int ICODE_EPC  = 5;
		public static final int ICODE_UID  = 6;
		public static final int ISO_15693  = 7;
		public static final int ICODE_SLI  = 8;
		public static final int ICODE_SLI_LS  = 9;
		public static final int EPC_HF   = 10;

		private TagType() {
		}

		public static String toString(int tagType) {
			switch (tagType) {
				case C210:
					return "C210";
				case C220:
					return "C220";
				case C240:
					return "C240";
				case ICODE:
					return "I-Code 1";
				case C320:
					return "C320";
				case ICODE_EPC:
					return "I-Code ePC";
				case ICODE_UID:
					return "I-Code UID";
				case ISO_15693:
					return "ISO 15693";
				case ICODE_SLI:
					return "I-Code SLI";
				case ICODE_SLI_LS:
					return "I-Code SLI-L/S";
				case EPC_HF:
					return "ePC HF";
				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Tag parameters for Tag type C210.
	 * 
	 *
	 * @see #tagGetParameter
	 * @see #tagSetParameter
	 * @see TagType
	 */
	public static class C210TagParameter {
		private C210TagParameter() {
		}

		public static final int         SENSITIVITY                                    = 0;
		public static final int         SIGNAL_LEVEL_THRESHOLD                         = 1;
	}

	/**
	 * Parameters for tags C220.
	 * 
	 *
	 * @see #tagGetParameter
	 * @see #tagSetParameter
	 * @see TagType
	 */
	public static class C220TagParameter {
		private C220TagParameter() {
		}

		public static final int         SENSITIVITY                                    = 0;
		public static final int         READ_LOCKABLE_MEMORY_ONLY                      = 1;
		public static final int         SIGNAL_LEVEL_THRESHOLD                         = 2;
	}

	/**
	 * Parameters for tags I-Code 1.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class ICodeTagParameter {
		private ICodeTagParameter() {
		}

		public static final int    BIT_CODING                       = 0;
		public static final int    NUMBER_OF_SLOTS                  = 1;
		public static final int    FAMILY_CODE                      = 2;
		public static final int    APPLICATION_IDENTIFIER           = 3;
		public static final int    FIRST_BLOCK                      = 4;
		public static final int    NUMBER_OF_BLOCKS                 = 5;
		public static final int    FIELDS_MASK                      = 6;
		public static final int    SIGNAL_LEVEL_THRESHOLD           = 7;
	}

	/**
	 * Parameters for tags I-Code ePC.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class ICodeEpcTagParameter {
		private ICodeEpcTagParameter() {
		}

		public static final int     NUMBER_OF_SLOTS                                = 0;
		public static final int     MASK_LENGTH                                    = 1;
		public static final int     MASK_VALUE_0                                   = 2; // LSB
		public static final int     MASK_VALUE_1                                   = 3;
		public static final int     MASK_VALUE_2                                   = 4;
		public static final int     MASK_VALUE_3                                   = 5;
		public static final int     MASK_VALUE_4                                   = 6;
		public static final int     MASK_VALUE_5                                   = 7; // MSB
		public static final int     QUIET_ONCE_READ                                = 8;
		public static final int     SIGNAL_LEVEL_THRESHOLD                         = 9;
	}

	/**
	 * Parameters for tags I-Code UID.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class ICodeUidTagParameter {
		private ICodeUidTagParameter() {
		}

		public static final int         NUMBER_OF_SLOTS                                = 0;
		public static final int         MASK_LENGTH                                    = 1;
		public static final int         MASK_VALUE_0                                   = 2; // LSB
		public static final int         MASK_VALUE_1                                   = 3;
		public static final int         MASK_VALUE_2                                   = 4;
		public static final int         MASK_VALUE_3                                   = 5;
		public static final int         MASK_VALUE_4                                   = 6;
		public static final int         MASK_VALUE_5                                   = 7; // MSB
		public static final int         QUIET_ONCE_READ                                = 8;
		public static final int         SIGNAL_LEVEL_THRESHOLD                         = 9;
	}

	/**
	 * Parameters for tags ISO 15693.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class Iso15693TagParameter {
		private Iso15693TagParameter() {
		}

		public static final int         UPLINK_MODULATION_DEPTH_COMMAND                = 0;
		public static final int         UPLINK_MODULATION_DEPTH_EOF                    = 1;
		public static final int         UPLINK_DATA_CODING                             = 2;
		public static final int         DOWNLINK_NUMBER_OF_SUBCARRIERS                 = 3;
		public static final int         DOWNLINK_DATA_RATE                             = 4;
		public static final int         PROTOCOL_EXTENSION_FLAG                        = 5;
		public static final int         VICC_MEMORY_BLOCK_LENGTH                       = 6;
		public static final int         VICC_MEMORY_NUMBER_OF_BLOCKS                   = 7;
		public static final int         AFI                                            = 8;
		public static final int         QUIET_ONCE_READ                                = 9;
		public static final int         WRITE_OPTION_FLAG                              = 10;
		public static final int         SINGLE_SLOTTED_READ                            = 11;
		public static final int         SIGNAL_LEVEL_THRESHOLD                         = 12;
		public static final int         INVENTORY_MODE_MASK                            = 13;
		public static final int         FIRST_BLOCK                                    = 14;
		public static final int         NB_BLOCKS                                      = 15;
	}

	/**
	 * Parameters for tags I-Code SLI.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class ICodeSliTagParameter {
		private ICodeSliTagParameter() {
		}

		public static final int         FIRST_BLOCK                                    = 0;
		public static final int         NUMBER_OF_BLOCKS                               = 1;
		public static final int         READ_UID                                       = 2;
		public static final int         FAST_MODE                                      = 3;
		public static final int         SIGNAL_LEVEL_THRESHOLD                         = 4;
	}

	/**
	 * Parameters for tags I-Code SLI-L/S.
	 * 
	 *
	 * @see   #tagGetParameter
	 * @see   #tagSetParameter
	 * @see   TagType
	 */
	public static class ICodeSliLSTagParameter {
		private ICodeSliLSTagParameter() {
		}

		public static final int      FIRST_BLOCK                 = 0;
		public static final int      NUMBER_OF_BLOCKS            = 1;
		public static final int      READ_UID                    = 2;
		public static final int      FAST_MODE                   = 3;
		public static final int      SIGNAL_LEVEL_THRESHOLD      = 4;
	}

	/**
	 * Gets the list (bit mask) of all supported tags by a radio.
	 * 
	 * <p>
	 * This function looks for all the supported tags by all the channels
	 * belonging to a single radio.
	 * </p>
	 *
	 * @return      the list (bit mask) of all supported tags.
	 * @throws StxngException between host and Device.
	 * @see ChannelInfo#getSupportedTags
	 * @see TagMask
	 */
	public synchronized int tagGetSupportedMask() throws StxngException {
		// One round trip reads the channel count, then one more runs per channel; channels are
		// numbered from 1. With no channels the result is NONE.
		int nbChannels = getRadioInformation().getNbChannels();
		int supportedTagsMask = 0;
		
		for (int channelNumber = 1; channelNumber <= nbChannels; channelNumber++) {
			ChannelInfo channelInfo = channelGetInfo(channelNumber);
			
			// This is the union of what the channels support, so a tag type set here may still be
			// unsupported on a given channel.
			supportedTagsMask |= channelInfo.supportedTagsMask;
		}
		
		return supportedTagsMask;
	}

	/**
	 * Gets a tag parameter.
	 * 
	 *
	 * @param    tagType        the tag to query. Must be one of {@code C210},
	 * {@code C220}, {@code C240}, {@code ICODE}, {@code C320}, {@code ICODE_EPC},
	 * {@code ICODE_UID}, {@code ISO_15693}, {@code ICODE_SLI} or
	 * {@code ICODE_SLI_LS}.
	 * @param    parameter    Parameter index (or address) to query.
	 * Notice that not all parameters are supported. See the constants defined
	 * in the *TagParameter static classes for possible values.
	 *
	 * @return the parameter setting.
	 *
	 * @throws StxngException between host and the device or
	 * if the reply received from device is invalid.
	 * 
	 * @see C210TagParameter 
	 * @see C220TagParameter 
	 * @see ICodeTagParameter 
	 * @see ICodeUidTagParameter 
	 * @see ICodeEpcTagParameter 
	 * @see Iso15693TagParameter 
	 * @see ICodeSliTagParameter 
	 * @see ICodeSliLSTagParameter 
	 */
	public synchronized int tagGetParameter(int tagType, int parameter) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_CHIP_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) tagType);
		// Parameter numbers are per tag type; the same number means different things for different
		// types (see the *TagParameter classes).
		command.putUnsignedByte((short) parameter);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int value = reply.getUnsignedShort();
		
		return value;
	}

        /**
         * Sets tag parameter.
         * 
         * @param tagType tag type
         * @param parameter parameter at issue
         * @param value parameter to be set
         * @throws StxngException STxNG exception
         *
         * @see C210TagParameter 
         * @see C220TagParameter 
         * @see ICodeTagParameter 
         * @see ICodeUidTagParameter 
         * @see ICodeEpcTagParameter 
         * @see Iso15693TagParameter 
         * @see ICodeSliTagParameter 
         * @see ICodeSliLSTagParameter 
         */
	public synchronized void tagSetParameter(int tagType, int parameter, int value) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_CHIP_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) tagType);
		command.putUnsignedByte((short) parameter);
		// Values go as 16 bits, the width tagGetParameter reads back.
		command.putUnsignedShort(value);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Holds all the RF configuration data.
	 * 
	 *
	 */
	public static class RFConfig {
		int tagType;
		int channelsEmittingMask;
		int channelsReceivingMask;
		int channelsPhaseMask;
		int power;
		
		/**
		 * Default constructor.
		 */
		public RFConfig() {
			// Defaults: ISO 15693, channel 1 both emitting and receiving, no phase shift, 1000 mW.
			tagType = Radio.TagType.ISO_15693;
			channelsEmittingMask = Radio.ChannelMask.CHANNEL_1;
			channelsReceivingMask = Radio.ChannelMask.CHANNEL_1;
			channelsPhaseMask = Radio.ChannelMask.NONE;
			power = 1000;
		}
		
		/**
		 * Full constructor.
		 *
		 * @param tagType      the tag type to be used.
		 * @param channelsEmittingMask a bitmask specifying which channel will
		 * emit (see {@link ChannelMask}).
		 * @param channelsReceivingMask a bitmask specifying which channel will
		 * be in the receiving mode (see {@link ChannelMask}).
		 * @param channelsPhaseMask the bitmask specifying which phase inversion
		 * will be used.
		 * @param power the power to be used by the channels.
		 * @see TagType
		 *
		 * @see ChannelMask
		 */
		public RFConfig(int tagType, int channelsEmittingMask, int channelsReceivingMask, int channelsPhaseMask, int power) {
			this.tagType = tagType;
			this.channelsEmittingMask = channelsEmittingMask;
			this.channelsReceivingMask = channelsReceivingMask;
			this.channelsPhaseMask = channelsPhaseMask;
			this.power = power;
		}
		
		/**
		 * Gets the tag type used.
		 *
		 * @return      The tag type currently used.
		 * @see TagType
		 */
		public int getTagType() {
			return tagType;
		}
		
		/**
		 * Sets the tag type to use.
		 *
		 * @param tagType      The tag type to use.
		 *
		 * @see  #getTagType 
		 * @see TagType 
		 */
		public void setTagType(int tagType) {
			this.tagType = tagType;
		}
		
		/**
		 * @return Returns the channelsEmittingMask.
		 * @see ChannelMask
		 */
		public int getChannelsEmittingMask() {
			return channelsEmittingMask;
		}
		
		/**
		 * @param channelsEmittingMask The channelsEmittingMask to set.
		 *
		 * @see  #getChannelsEmittingMask
		 * @see ChannelMask
		 */
		public void setChannelsEmittingMask(int channelsEmittingMask) {
			this.channelsEmittingMask = channelsEmittingMask;
		}
		
		/**
		 * Gets the receiving mask.
		 *
		 * @return The receiving mask.
		 *
		 * @see ChannelMask 
		 * @see  #setChannelsReceivingMask
		 */
		public int getChannelsReceivingMask() {
			return channelsReceivingMask;
		}
		
		/**
		 * Sets the receiving mask.
		 *
		 * @param channelsReceivingMask      The receiving mask to set
		 *
		 * @see #getChannelsReceivingMask
		 * @see ChannelMask
		 */
		public void setChannelsReceivingMask(int channelsReceivingMask) {
			this.channelsReceivingMask = channelsReceivingMask;
		}
		
		/**
		 * Gets the phase mask.
		 * <br>
		 * The phase mask tells which channel should be shifted by 180 degrees.
		 * @return The phase mask.
		 *
		 * @see #setChannelsPhaseMask
		 */
		public int getChannelsPhaseMask() {
			return channelsPhaseMask;
		}
		
		/**
		 * Sets the phase mask.
		 * <br>
		 * The phase mask tells which channel should be shifted by 180 degrees.
		 * @param channelsPhaseMask The phase mask to use.
		 *
		 * @see #getChannelsPhaseMask
		 */
		public void setChannelsPhaseMask(int channelsPhaseMask) {
			this.channelsPhaseMask = channelsPhaseMask;
		}
		
		/**
		 * Gets the power.
		 *
		 * @return The power used by the channels.
		 *
		 * @see #setPower
		 */
		public int getPower() {
			return power;
		}
		
		/**
		 * Sets the power to use.
		 *
		 * @param power The power to use.
		 *
		 * @see #getPower
		 */
		public void setPower(int power) {
			this.power = power;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
				"Tag type: {0}, Emitting Mask: {1}, Receiving Mask: {2}, Phase Mask: {3}, Power: {4} mW",
				TagType.toString(tagType), ChannelMask.toString(channelsEmittingMask),
				ChannelMask.toString(channelsReceivingMask), ChannelMask.toString(channelsPhaseMask),
				Integer.toString(power));
		}
	}

	/**
	 * Gets the RF configuration.
	 * 
	 *
	 * @return The RF configuration.
	 *
	 * @throws StxngException in case of communication error or if
	 * the reply received from the doesn't contain as much data as expected.
	 *
	 * @see RFConfig
	 * @see  #rfSetConfiguration
	 */
	public synchronized RFConfig rfGetConfiguration() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RF_SET_GET_CONFIG);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 15) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// 15 bytes: tag type (1), emitting, receiving and phase masks (4 each) and power (2). This
		// is the order rfSetConfiguration writes them in.
		int tagType = reply.getUnsignedByte();
		int channelsEmittingMask = reply.getInt();
		int channelsReceivingMask = reply.getInt();
		int channelsPhaseMask = reply.getInt();
		int power = reply.getUnsignedShort();
		
		return new RFConfig(tagType, channelsEmittingMask, channelsReceivingMask, channelsPhaseMask, power);
	}

	/**
	 * Sets the RF configuration.
	 * 
	 * @param rfConfig The configuration to set.
	 *
	 * @throws StxngException in case of communication error with the device.
	 */
	public synchronized void rfSetConfiguration(RFConfig rfConfig) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RF_SET_GET_CONFIG);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) rfConfig.tagType);
		command.putInt(rfConfig.channelsEmittingMask);
		command.putInt(rfConfig.channelsReceivingMask);
		command.putInt(rfConfig.channelsPhaseMask);
		command.putUnsignedShort(rfConfig.power);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Starts the radio RF emission.
	 * 
	 * <p>
	 * Radio emission is started using the current RF configuration,
	 * power and tag type, to use at all the concerned channels.
	 * </p>
	 *
	 * @throws StxngException in case of communication error with the
	 * device.
	 *
	 * @see  #rfSetConfiguration
	 * @see  #rfOff
	 */
	public synchronized void rfOn() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RF_ON);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Stops radio RF emission.
	 * 
	 *
	 * @throws StxngException in case of communication error with the device.
	 *
	 * @see  #rfOn
	 */
	public synchronized void rfOff() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RF_OFF);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Checks if the radio is ready to emit or is already emitting.
	 * 
	 *
	 * @return {@code true} if RF emission is on, {@code false} otherwise.
	 * 
	 * @throws StxngException in case of communication error or if the
	 * reply received from the device doesn't contain as much data as expected.
	 */
	public synchronized boolean rfIsOn() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RF_IS_ON);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// Any nonzero byte counts as on.
		boolean rfOn = (reply.getUnsignedByte() != 0);
		
		return rfOn;
	}

	//////////////////////////////////////////////////////////////////////
	// Multiplexing
	//////////////////////////////////////////////////////////////////////

	/**
	 * List of channel mask bits, used by the {@code RFConfig} class, the
	 * {@code MuxPattern} class, and various other functions.
	 *
	 * @see RFConfig
	 * @see MuxPattern
	 */
	public static class ChannelMask {
		public static final int NONE         = 0x0000;
		public static final int CHANNEL_1    = 0x0001;
		public static final int CHANNEL_2    = 0x0002;
		public static final int CHANNEL_3    = 0x0004;
		public static final int CHANNEL_4    = 0x0008;
		/**
		 * As an int this is -1, with every bit set. toString tests it before the single channels,
		 * so -1 prints "All" rather than four channels.
		 */
		public static final int ALL          = 0xFFFFFFFF;

		private ChannelMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (mask == ChannelMask.NONE) {
				stringArray.add("None");
			}
			else if (mask == ChannelMask.ALL) {
				stringArray.add("All");
			}
			else {
				if ((mask & ChannelMask.CHANNEL_1) != 0) {
					stringArray.add("Channel #1");
				}
				if ((mask & ChannelMask.CHANNEL_2) != 0) {
					stringArray.add("Channel #2");
				}
				if ((mask & ChannelMask.CHANNEL_3) != 0) {
					stringArray.add("Channel #3");
				}
				if ((mask & ChannelMask.CHANNEL_4) != 0) {
					stringArray.add("Channel #4");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * Holds various patterns used in multiplex mode. This object is used by
	 * the {@code muxGetPattern} and {@code muxAddPattern} commands.
	 * 
	 *
	 * @see #muxAddPattern
	 * @see #muxGetPattern
	 *
	 * @see   TagType
	 * @see   ChannelMask
	 */
	public static class MuxPattern implements Cloneable {
		int tagType, channelsEmittingMask, channelsReceivingMask, channelsPhaseMask;
		int power;
		int maxTime;
		int maxRounds;
		
		/**
		 * Default constructor.
		 */
		public MuxPattern() {
			tagType = Radio.TagType.ISO_15693;
			channelsEmittingMask = Radio.ChannelMask.CHANNEL_1;
			channelsReceivingMask = Radio.ChannelMask.CHANNEL_1;
			channelsPhaseMask = Radio.ChannelMask.NONE;
			power = 1000;
			// maxTime 0 and a single round.
			maxTime = 0;
			maxRounds = 1;
		}
		
		/**
		 * Full constructor.
		 *
		 * @param tagType      used to communicate with the tags
		 * @param channelsEmittingMask channels to be used to emit the signal
		 * @param channelsReceivingMask channels to be used to receive the tags
		 * @param channelsPhaseMask channels to be used to shift by +pi the phase
		 * @param   power      power (in milliwatts) to set for every channel
		 * @param   maxTime    maximum execution time per round (in
		 * milliseconds).
		 * @param   maxRounds  maximum number of rounds for this particular
		 * pattern
		 */
		public MuxPattern(int tagType, int channelsEmittingMask, int channelsReceivingMask, int channelsPhaseMask, int power, int maxTime, int maxRounds) {
			this.tagType = tagType;
			this.channelsEmittingMask = channelsEmittingMask;
			this.channelsReceivingMask = channelsReceivingMask;
			this.channelsPhaseMask = channelsPhaseMask;
			this.power = power;
			this.maxTime = maxTime;
			this.maxRounds = maxRounds;
		}
		
		/**
		 * Returns the tag type.
		 * 
		 *
		 * @return the tag type
		 * @see TagType
		 */
		public int getTagType() {
			return tagType;
		}
		
		/**
		 * Sets the tag type to use in the multiplexer pattern.
		 * 
		 *
		 * @param tagType      The tag type to use in the multiplexer pattern.
		 * @see TagType
		 */
		public void setTagType(int tagType) {
			this.tagType = tagType;
		}
		
		/**
		 * Gets the mask of the channels used for emitting.
		 *
		 * @return the emitting mask
		 * @see ChannelMask
		 */
		public int getChannelsEmittingMask() {
			return channelsEmittingMask;
		}
		
		/**
		 * Sets the emitting mask.
		 * 
		 *
		 * @param channelsEmittingMask The new emitting mask to use.
		 * @see ChannelMask
		 */
		public void setChannelsEmittingMask(int channelsEmittingMask) {
			this.channelsEmittingMask = channelsEmittingMask;
		}
		
		/**
		 * Gets the mask of the channels used for receiving.
		 * 
		 *
		 * @return The receiving channel mask.
		 * @see ChannelMask
		 */
		public int getChannelsReceivingMask() {
			return channelsReceivingMask;
		}
		
		/**
		 * Sets the channel receiving mask.
		 * 
		 *
		 * @param channelsReceivingMask The channel receiving mask.
		 * @see ChannelMask
		 */
		public void setChannelsReceivingMask(int channelsReceivingMask) {
			this.channelsReceivingMask = channelsReceivingMask;
		}
		
		/**
		 * Gets the channel phase mask.
		 * <br>
		 * Using phase mask, the used can choose which channel should be shifted
		 * by 180 degrees.
		 * 
		 * @return The channel phase mask.
		 *
		 */
		public int getChannelsPhaseMask() {
			return channelsPhaseMask;
		}
		
		/**
		 * Sets the phase mask.
		 * <br>
		 * Using phase mask, the used can choose which channel should be shifted
		 * by 180 degrees.
		 * @param channelsPhaseMask The channel phase mask to use.
		 */
		public void setChannelsPhaseMask(int channelsPhaseMask) {
			this.channelsPhaseMask = channelsPhaseMask;
		}
		
		/**
		 * Gets the power.
		 * 
		 *
		 * @return The power
		 */
		public int getPower() {
			return power;
		}
		
		/**
		 * Sets the power.
		 * 
		 *
		 * @param power The power to use.
		 */
		public void setPower(int power) {
			this.power = power;
		}
		
		/**
		 * Gets the maximum allowed execution time.
		 * 
		 * @return the maximum allowed execution time.
		 */
		public int getMaxTime() {
			return maxTime;
		}
		
		/**
		 * Sets the maximum execution time for using this pattern.
		 * 
		 *
		 * @param maxTime      The maximum execution time for using this
		 * pattern.
		 */
		public void setMaxTime(int maxTime) {
			this.maxTime = maxTime;
		}
		
		/**
		 * Returns the number of rounds for this pattern.
		 * 
		 *
		 * @return the number of rounds for this pattern.
		 */
		public int getMaxRounds() {
			return maxRounds;
		}
		
		/**
		 * Sets the number of rounds for this pattern.
		 * 
		 *
		 * @param    maxRounds  the number of rounds for this pattern.
		 */
		public void setMaxRounds(int maxRounds) {
			this.maxRounds = maxRounds;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
				"Tag type: {0}, Emitting Mask: {1}, Receiving Mask: {2}, "
				+ "Phase Mask: {3}, Power: {4} mW, Maximum Time: {5} ms, "
				+ "Maximum Number of Rounds: {6}",
				TagType.toString(tagType),
				ChannelMask.toString(channelsEmittingMask),
				ChannelMask.toString(channelsReceivingMask),
				ChannelMask.toString(channelsPhaseMask),
				Integer.toString(power),
				Integer.toString(maxTime),
				Integer.toString(maxRounds)
			);
		}
		
		@Override
		public int hashCode() {
			final int PRIME = 31;
			int result = 1;
			result = PRIME * result + channelsEmittingMask;
			result = PRIME * result + channelsPhaseMask;
			result = PRIME * result + channelsReceivingMask;
			result = PRIME * result + maxRounds;
			result = PRIME * result + maxTime;
			result = PRIME * result + power;
			result = PRIME * result + tagType;
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			// instanceof is false for null. equals and hashCode cover the same seven fields and
			// must change together.
			if (!(obj instanceof MuxPattern)) {
				return false;
			}

			MuxPattern otherPattern = (MuxPattern)obj;
			
			if (
				this.tagType != otherPattern.tagType ||
				this.channelsEmittingMask != otherPattern.channelsEmittingMask ||
				this.channelsReceivingMask != otherPattern.channelsReceivingMask ||
				this.channelsPhaseMask != otherPattern.channelsPhaseMask ||
				this.power != otherPattern.power ||
				this.maxTime != otherPattern.maxTime ||
				this.maxRounds != otherPattern.maxRounds
			) {
				return false;
			}

			return true;
		}
		
		/**
		 * Builds a new pattern from the fields instead of calling super.clone. It is final, so
		 * subclasses cannot change it.
		 */
		public final Object clone() {
			return new MuxPattern(tagType, channelsEmittingMask, channelsReceivingMask, channelsPhaseMask, power, maxTime, maxRounds);
		}
	}

	/**
	 * Gets the number of antenna multiplexing patterns supported by a radio.
	 * 
	 *
	 * @return The number of multiplex patterns.
	 *
	 * @throws StxngException in case of error when trying to get the number of
         * patterns
	 * @see #muxAddPattern
	 */
	public synchronized int muxGetCount() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_MUX_GET_NB_PATTERNS);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		int count = reply.getUnsignedByte();

		return count;
	}

	/**
	 * Adds an antenna multiplex pattern to be executed.
	 * 
	 * <p>
	 * A radio that supports multiplexing holds a list of mux patterns that
	 * will be executed in a loop.
	 * Every call to this method assigns an integer index to the added pattern.
	 * This index is used in the {@code muxGetPattern} method to retrieve the
	 * associated pattern data. The ordering is important: if the same
	 * pattern is added 3 times, index 0 will always refer to the first
	 * pattern passed to {@code muxAddPattern}, and index 2 will refer always
	 * to the third.
	 * </p><p>
	 * Patterns can be deleted by calling the {@code muxClearPatterns} method.
	 *
	 * @param muxPattern      Pattern to add to the Radio multiplexing list.
	 * @throws StxngException in case of communication error with the device.
	 * @see #muxClearPatterns
	 * @see #muxGetCount
	 */
	public synchronized void muxAddPattern(MuxPattern muxPattern) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_MUX_ADD_PATTERN);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) muxPattern.tagType);
		command.putInt(muxPattern.channelsEmittingMask);
		command.putInt(muxPattern.channelsReceivingMask);
		command.putInt(muxPattern.channelsPhaseMask);
		// power, maxTime and maxRounds each go as unsigned 16-bit values.
		command.putUnsignedShort(muxPattern.power);
		command.putUnsignedShort(muxPattern.maxTime);
		command.putUnsignedShort(muxPattern.maxRounds);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets the multiplex pattern at a given index.
	 * 
	 * @param index Multiplex pattern index, starting at 0.
	 * @return A {@code MuxPattern} object representing the mux pattern at the
	 * given index.
	 * 
	 * @throws StxngException in case of error when trying to get the pattern.
	 *
	 * @see #muxAddPattern
	 * @see #muxGetCount
	 */
	public synchronized MuxPattern muxGetPattern(int index) throws StxngException {
		// The index goes out as one unsigned byte.
		if (index < 0) {
			throw new IllegalArgumentException("index < 0");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_MUX_GET_PATTERN);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) index);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 19) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// 19 bytes: the same 15 as an RF configuration plus maxTime and maxRounds, 2 bytes each,
		// matching what muxAddPattern sends.
		int tagType = reply.getUnsignedByte();
		int channelsEmittingMask = reply.getInt();
		int channelsReceivingMask = reply.getInt();
		int channelsPhaseMask = reply.getInt();
		int power = reply.getUnsignedShort();
		int maxTime = reply.getUnsignedShort();
		int maxRounds = reply.getUnsignedShort();
		
		return new MuxPattern(tagType, channelsEmittingMask, channelsReceivingMask, channelsPhaseMask, power, maxTime, maxRounds);
	}

	/**
	 * Clears the complete list of stored multiplex patterns.
	 * 
	 *
	 * @throws StxngException in case of communication error
	 * with the device.
	 * @see #muxAddPattern
	 */
	public synchronized void muxClearPatterns() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_MUX_CLEAR_PATTERN);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// RFDC control
	//////////////////////////////////////////////////////////////////////

	/**
	 * Masks for the Radio RFDC status.
	 * 
	 *
	 * @see RFDCStatus
	 */
	public static class RFDCStatusMask {
		public static final int    CURRENT  = 0x0001;

		private RFDCStatusMask() {
		}
	}

	/**
	 * Holds the Radio RFDC status.
	 * 
	 *
	 */
	public static class RFDCStatus {
		/**
		 * current and overload mean something only with RFDCStatusMask.CURRENT set.
		 */
		int validDataMask;

		int current;
		boolean overload;

		RFDCStatus() {
		}

		public int getValidStatusFields() {
			return validDataMask;
		}

		/**
		 * Gets the actual RFDC current in milliamps.
		 *
		 * @return the RFDC current in milliamps.
		 *
		 * @see #getOverload
		 */
		public int getCurrent() {
			return current;
		}

		/**
		 * Returns the overload state.
		 *
		 * @return {@code true} if RFDC current exceeds the maximum acceptable
		 * value.
		 *
		 * @see #getCurrent
		 */
		public boolean getOverload() {
			return overload;
		}

		@Override
		public String toString() {
			String current;
			String overload;

			if ((this.validDataMask & RFDCStatusMask.CURRENT) != 0) {
				current = MessageFormat.format("{0} mA", Integer.toString(this.current));
				overload = Boolean.toString(this.overload);
			}
			else {
				current = "N/A";
				overload = "N/A";
			}

			return MessageFormat.format("Current: {0}, Overload: {1}", current, overload);
		}
	}

	/**
	 * Gets the Radio RFDC status.
	 *
	 * @return RF card module current status.
	 * @throws StxngException in case of communication error or if
	 * the reply received from the device is incomplete.
	 * @see RFDCStatus
	 */
	public synchronized RFDCStatus rfdcGetStatus() throws StxngException {
		RFDCStatus rfdcStatus = new RFDCStatus();
		
		command.setCommandID(STXNG_CMD_RADIO_RFDC_GET_STATUS);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// With CURRENT set, a 16-bit current and an overload byte follow the mask.
		rfdcStatus.validDataMask = reply.getUnsignedShort();
		if ((rfdcStatus.validDataMask & RFDCStatusMask.CURRENT) != 0) {
			rfdcStatus.current = reply.getUnsignedShort();
			rfdcStatus.overload = (reply.getUnsignedByte() != 0);
		}
		
		return rfdcStatus;
	}

	/**
	 * Gets the RFDC state.
	 * 
	 *
	 * @return The RFDC state.
	 *
	 * @throws StxngException in case of communication error or if the
	 * reply received from the device is incomplete.
	 *
	 * @see  #rfdcSetConfig
	 */
	public synchronized int rfdcGetConfig() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RFDC_SET_GET_CONFIG);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 4) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// A 4-byte value; rfdcSetConfig writes the same width.
		int stateMask = reply.getInt();
		
		return stateMask;
	}

	/**
	 * Sets the RFDC configuration.
	 * 
	 *
	 * @param    stateMask  RFDC state to set
	 *
	 * @throws StxngException in case of communication error
	 * with the device.
	 */
	public synchronized void rfdcSetConfig(int stateMask) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_RFDC_SET_GET_CONFIG);
		command.putUnsignedByte((short) radioID);
		command.putInt(stateMask);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// Events
	//////////////////////////////////////////////////////////////////////

	/**
	 * Masks used to get status or setup event related values.
	 * 
	 *
	 * @see #eventGetSupportedMask
	 * @see #eventGetEnabledMask
	 * @see #eventSetEnabledMask
	 */
	public static class EventMask {
		/**
		 * Bit n stands for EventType n: SCAN_ONCE_COMPLETED, type 7, is 0x80. 0x20 and 0x40 have
		 * no type listed here.
		 */
		public static final int        NONE             = 0x00;
		public static final int        NO_READ          = 0x01;
		public static final int        TAG_READ         = 0x02;
		public static final int        TAG_NEW          = 0x04;
		public static final int        TAG_IN           = 0x08;
		public static final int        TAG_OUT          = 0x10;
		public static final int        SCAN_ONCE_COMPLETED  = 0x80;

		private EventMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (mask == EventMask.NONE) {
				stringArray.add("None");
			}
			else {
				if ((mask & EventMask.NO_READ) != 0) {
					stringArray.add("No tag read");
				}
				if ((mask & EventMask.TAG_READ) != 0) {
					stringArray.add("Tag read");
				}
				if ((mask & EventMask.TAG_NEW) != 0) {
					stringArray.add("New tag");
				}
				if ((mask & EventMask.TAG_IN) != 0) {
					stringArray.add("Tag in");
				}
				if ((mask & EventMask.TAG_OUT) != 0) {
					stringArray.add("Tag out");
				}
				if ((mask & EventMask.SCAN_ONCE_COMPLETED) != 0) {
					stringArray.add("Scan once completed");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * Valid event types that can be encountered in the
	 * readers event queue.
	 * 
	 *
	 */
	public static class EventType {
		public static final int    NO_READ                   = 0x00;
		public static final int    TAG_READ                  = 0x01;
		public static final int    TAG_NEW                   = 0x02;
		public static final int    TAG_IN                    = 0x03;
		public static final int    TAG_OUT                   = 0x04;
		public static final int    SCAN_ONCE_COMPLETED       = 0x07;

		private EventType() {
		}

		public static String toString(int eventType) {
			switch(eventType) {
				case EventType.NO_READ:
					return "No tag read";
				case EventType.TAG_READ:
					return "Tag read";
				case EventType.TAG_NEW:
					return "New tag";
				case EventType.TAG_IN:
					return "Tag in";
				case EventType.TAG_OUT:
					return "Tag out";
				case EventType.SCAN_ONCE_COMPLETED:
					return "Scan once completed";
				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Valid event type parameters of {@code EventType.TAG_NEW}.
	 * 
	 * @see #eventGetParameter
	 * @see #eventSetParameter
	 */
	public static class TagNewEventParameter {
		public static final int        IGNORE_ANTENNA         = 0x00;
		public static final int        IGNORE_TAGTYPE         = 0x01;
		public static final int        BUFFER_DEPTH           = 0x02;
		
		private TagNewEventParameter() {
		}
	}

	/**
	 * Valid event type parameters of {@code EventType.TAG_IN} and
	 * {@code EventType.TAG_OUT}.
	 * 
	 * @see #eventGetParameter
	 * @see #eventSetParameter
	 */
	public static class TagInOutEventParameter {
		public static final int        IGNORE_ANTENNA         = 0x00;
		public static final int        IGNORE_TAGTYPE         = 0x01;
		public static final int        BUFFER_DEPTH           = 0x02;
		public static final int        PERSISTENCE            = 0x03;
		
		private TagInOutEventParameter() {
		}
	}

	/**
	 * Gets the supported event bitmask.
	 * @return the supported events.
	 * @throws StxngException in case of communication error or if
	 * the reply received from the device contains less data than expected.
	 *
	 * @see EventMask
	 * @see #eventSetEnabledMask
	 */
	public synchronized int eventGetSupportedMask() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_GET_SUPPORTED_EVENTS);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 5) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// A 5th byte, the multiple-events flag, follows this mask; see
		// eventIsMultipleEventsCapable.
		int supportedEventMask = reply.getInt();
		
		return supportedEventMask;
	}

	/**
	 * Indicates if multiple events can be cumulated before returning to the
	 * user. If set to {@code true}, multiple events can be read through the
	 * {@code eventsPoll()} method. If set to {@code false}, only one
	 * event can be read and the next event will only be ready once the
	 * user read the last one.
	 *
	 * @see #eventsPoll(EventBuffer)
	 * @return {@code true} if the radio is able to cumulate multiple events,
	 * {@code false} otherwise.
	 *
	 * @see #eventGetSupportedMask
	 * @throws StxngException in case of communication error or if
	 * the reply received from the device contains less data than expected.
	 *
	 */
	public synchronized boolean eventIsMultipleEventsCapable() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_GET_SUPPORTED_EVENTS);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 5) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// The flag is the byte after the 4-byte supported mask, which is why both supported-event
		// calls require 5 bytes.
		boolean multipleEventsCapable = (reply.getUnsignedByte(4) != 0);
		
		return multipleEventsCapable;
	}

	/**
	 * Returns the currently enabled event mask.
	 * 
	 *
	 * @return the currently enabled events.
	 *
	 * @throws StxngException in case of error from executing the command.
	 * @see EventMask
	 * @see #eventSetEnabledMask
	 */
	public synchronized int eventGetEnabledMask() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_EVENT_MASK);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		// Did we receive the complete reply?
		if (reply.getDataLength() < 4) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		// A 4-byte mask; eventSetEnabledMask sends the same width.
		int enabledEventMask = reply.getInt();
		
		return enabledEventMask;
	}

	/**
	 * Sets the enabled event mask.
	 * 
	 *
	 * @param    eventMask   the enabled events.
	 *
	 * @throws StxngException between the host and the device.
	 *
	 * @see #eventGetEnabledMask
	 */
	public synchronized void eventSetEnabledMask(int eventMask) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_EVENT_MASK);
		command.putUnsignedByte((short) radioID);
		command.putInt(eventMask);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets a parameter of a specific event type.
	 * 
	 *
	 * @param    eventType   the event type to query.
	 * @param    parameter   parameter index (or address) to query.
	 * Not all parameters are supported: see the constants defined in
	 * TagNewEventParameter and TagInOutEventParameter for possible values.
	 *
	 * @return the parameter setting.
	 *
	 * @throws StxngException between host and the device or
	 * if the reply received from device is invalid.
	 *
	 * @see #eventSetParameter
	 * @see EventType 
	 * @see TagNewEventParameter 
	 * @see TagInOutEventParameter 
	 */
	public synchronized int eventGetParameter(int eventType, int parameter) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_EVENT_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) eventType);
		command.putUnsignedByte((short) parameter);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int value = reply.getUnsignedShort();
		
		return value;
	}

	/**
	 * Sets an event parameter.
	 * 
	 *
	 * @param    eventType  the event type to query.
	 * @param    parameter  index (or address) to query.
	 * Not all parameters are supported: see the constants defined in
	 * TagNewEventParameter and TagInOutEventParameter for possible values.
	 * @param    value     value to assign to the parameter.
	 *
	 * @throws StxngException          between host and Device.
	 *
	 * @see #eventGetParameter
	 * @see EventType 
	 * @see TagNewEventParameter 
	 * @see TagInOutEventParameter 
	 */
	public synchronized void eventSetParameter(int eventType, int parameter, int value) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_EVENT_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) eventType);
		command.putUnsignedByte((short) parameter);
		// Values go as 16 bits, the width eventGetParameter reads back.
		command.putUnsignedShort(value);
		stxng.cmdExec(command, reply);
	}

	/**
	 * The {@code Event} class encapsulates all generic Event types.
	 */
	public abstract static class Event {
		int radioID;
		int eventType;
		Date timestamp;
		
		Event() {
		}
		
		/**
		 * Copies references: the timestamp, and tagData in TagEvent, are shared with the source
		 * event, not duplicated.
		 */
		Event(Event event) {
			this.radioID = event.radioID;
			this.eventType = event.eventType;
			this.timestamp = event.timestamp;
		}
		
		public int getRadioID() {
			return radioID;
		}
		
		public int getType() {
			return eventType;
		}
		
		public String getName() {
			return EventType.toString(eventType);
		}
		
		public Date getTimestamp() {
			return timestamp;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
				"Timestamp: {0}, Event Type: {1}, Radio: {2}",
				timestamp, EventType.toString(eventType), Integer.toString(radioID)
			);
		}
	}

	/**
	 * The {@code RawEvent} class allows to get the raw data contained inside an
	 * {@code Event}.
	 */
	public static class RawEvent extends Event {
		/**
		 * Payload bytes that follow the 10-byte event header, as received.
		 */
		byte[] rawData;
		
		RawEvent() {
		}
		
		public byte[] getRawData() {
			return rawData;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
				"{0}, Raw Data: {1}", super.toString(),
				Utilities.toHexString(rawData, " ")
			);
		}
	}

	/**
	 * Holds the basic generic information and statistics for a single tag
	 * event.
	 * 
	 *
	 * @see Iso15693TagEvent
	 */
	public static class TagEvent extends Event {
		int channel;
		int tagType;
		int signalLevel;
		int tagInfo;
		byte[] tagData;
		
		TagEvent() {
		}
		
		TagEvent(TagEvent tagEvent) {
			super(tagEvent);
			this.channel = tagEvent.channel;
			this.tagType = tagEvent.tagType;
			this.signalLevel = tagEvent.signalLevel;
			this.tagInfo = tagEvent.tagInfo;
			// Same array as the source, so a change made through either event shows in both.
			this.tagData = tagEvent.tagData;
		}
		
		/**
		 * Gets the physical address of the channel that sent the event.
		 * @return the physical address of the channel that sent the event.
		 */
		public int getChannel() {
			return channel;
		}
		
		/**
		 * Gets the tag type.
		 * 
		 * @return The tag type.
		 * @see TagType
		 *
		 * @see #getTagName
		 */
		public int getTagType() {
			return tagType;
		}
		
		/**
		 * Returns the tag type name as a string.
		 *
		 * @return The tag type as a string.
		 *
		 * @see TagType
		 * @see #getTagType
		 */
		public String getTagName() {
			return TagType.toString(tagType);
		}
		
		/**
		 * Gets the relative signal level of the tag read signal.
		 * 
		 * @return The relative signal level of the tag read signal.
		 */
		public int getSignalLevel() {
			return signalLevel;
		}
		
		/**
		 * Returns the tag info field.
		 * <p>
		 * When reading a ISO 15693 tag, the high and low bytes of the tag
		 * info field contains respectively the slot status and the tag error.
		 * When reading an I-Code 1 or I-Code ePC tag, this 16-bit field
		 * contains the time slot coordinate where the tag was read.
		 * </p>
		 *
		 * @return The tag info field.
		 *
		 * @see Iso15693TagEvent#getSlotStatus 
		 * @see Iso15693TagEvent#getSlotStatusDescription 
		 * @see Iso15693TagEvent#getTagError 
		 * @see Iso15693TagEvent#getTagErrorDescription 
		 * @see ICodeTagEvent#getTimeSlot 
		 */
		public int getTagInfo() {
			return tagInfo;
		}
		
		/**
		 * Returns the raw tag data.
		 * 
		 * @return The tag data.
		 *
		 */
		public byte[] getTagData() {
			// Returns the event's own array; changing it changes the event.
			return tagData;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
				"{0}, Channel: {1}, Tag Type: {2}, Tag Data: {3}",
				super.toString(), Integer.toString(channel), TagType.toString(tagType),
				Utilities.toHexString(tagData, " ")
			);
		}
	}

	/**
	 * The {@code ICodeTagEvent} class holds all the relevant information and
	 * statistics for a single I-Code tag event.
	 */
	public static class ICodeTagEvent extends TagEvent {
		ICodeTagEvent() {
		}
		
		ICodeTagEvent(TagEvent tagEvent) {
			super(tagEvent);
		}
		
		/**
		 * Gets the time slot coordinate where the tag was read.
		 * 
		 *
		 * @return The time slot coordinate where the tag was read.
		 *
		 * @see TagEvent#getTagInfo
		 *
		 */
		public int getTimeSlot() {
			// For I-Code tags the whole 16-bit tagInfo is the slot coordinate.
			return tagInfo;
		}
		
		@Override
		public String toString() {
			return MessageFormat.format("{0}, Time Slot: {1}", super.toString(), Integer.toString(getTimeSlot()));
		}
	}

	/**
	 * Holds the ISO 15693 specific data for a single tag event.
	 * 
	 *
	 * @see Iso15693Addressing
	 * @see Iso15693SlotStatus
	 * @see Iso15693TagError
	 * @see TagEvent
	 */
	public static class Iso15693TagEvent extends TagEvent {
		Iso15693TagEvent() {
		}
		
		Iso15693TagEvent(TagEvent tagEvent) {
			super(tagEvent);
		}
		
		/**
		 * Returns the ISO 15693 slot status for this tag event.
		 * 
		 * @return ISO 15693 slot status for this tag event.
		 * @see Iso15693SlotStatus
		 *
		 * @see #getSlotStatusDescription
		 */
		public int getSlotStatus() {
			// tagInfo is a 16-bit unsigned value, so this is 0 to 255. For example, 0x0210 gives
			// slot status 2 (COLLISION) and tag error 0x10 (BLOCK_DOES_NOT_EXIST).
			return tagInfo >> 8;
		}
		
		/**
		 * Gets the ISO 15693 slot status for this tag event as a
		 * {@link String}.
		 * 
		 * @return ISO 15693 slot status for this tag event as a
		 * {@link String}.
		 *
		 * @see #getSlotStatus
		 */
		public String getSlotStatusDescription() {
			switch (getSlotStatus()) {
				case Iso15693SlotStatus.OK:
					return "Tag read";
				case Iso15693SlotStatus.NO_REPLY:
					return "No tag";
				case Iso15693SlotStatus.COLLISION:
					return "Collision";
				case Iso15693SlotStatus.CRC_ERROR:
					return "CRC error";
				default:
					return "Unknown status";
			}
		}
		
		/**
		 * Gets the ISO 15693 tag error for this tag event.
		 * 
		 * @return ISO 15693 tag error for this tag event.
		 * @see Iso15693TagError
		 *
		 * @see #getTagErrorDescription
		 */
		public int getTagError() {
			return tagInfo & 0xFF;
		}
		
		/**
		 * Gets the ISO 15693 tag error for this tag event as a {@link String}.
		 * 
		 * @return ISO 15693 tag error for this tag event.
		 *
		 * @see #getTagError
		 */
		public String getTagErrorDescription() {
			// Compared as a signed byte. Every Iso15693TagError value is below 0x80, so codes 0x80
			// to 0xFF fall to the default label.
			switch ((byte)getTagError()) {
				case Iso15693TagError.OK:
					return "No error";
				case Iso15693TagError.UNKNOWN_COMMAND:
					return "The command is not supported";
				case Iso15693TagError.COMMAND_FORMAT:
					return "The command is not recognized";
				case Iso15693TagError.OPTION_NOT_SUPPORTED:
					return "The command option is not supported";
				case Iso15693TagError.UNSPECIFIED_ERROR:
					return "Error with no information given";
				case Iso15693TagError.BLOCK_DOES_NOT_EXIST:
					return "The specified block does not exist";
				case Iso15693TagError.BLOCK_ALREADY_LOCKED:
					return "The specified block is already locked";
				case Iso15693TagError.BLOCK_LOCKED:
					return "The specified block is locked";
				case Iso15693TagError.WRITE_ERROR:
					return "The specified block was not successfully programmed";
				case Iso15693TagError.LOCK_ERROR:
					return "The specified block was not successfully locked";
				default:
					return "Unknown status";
			}
		}
		
		@Override
		public String toString() {
			return MessageFormat.format(
						"{0}, Slot Status: {1} ({2}), Tag Error: 0x{3} ({4})",
						super.toString(),
						Integer.toString(getSlotStatus()),
						getSlotStatusDescription(),
						Integer.toHexString(getTagError()).toUpperCase(),
						getTagErrorDescription()
			);
		}
	}

	/**
	 * Holds data related to a single no-read event.
	 * 
	 *
	 * @see EventType
	 */
	public static class NoReadEvent extends Event {
		NoReadEvent() {
		}
		
		@Override
		public String toString() {
			return super.toString();
		}
	}

	/**
	 * Holds data related to a single scan once completed event.
	 * 
	 *
	 * @see EventType
	 */
	public static class ScanOnceCompletedEvent extends Event {
		ScanOnceCompletedEvent() {
		}
		
		@Override
		public String toString() {
			return super.toString();
		}
	}

	/**
	 * Event queue size and overflow status.
	 * 
	 *
	 * @see  #eventsGetBufferOverflowStatus
	 */
	public static class OverflowStatus {
		int totalBytes;
		int usedBytes;
		boolean overflow;
		
		OverflowStatus() {
		}
		
		/**
		 * Returns the total size of the event queue in bytes.
		 * 
		 *
		 * @return The total event queue size.
		 *
		 * @see #getUsedBytes
		 * @see #hasOverflowed
		 */
		public int getTotalBytes() {
			return totalBytes;
		}
		
		/**
		 * Gets the size of the event queue currently in use in bytes.
		 * 
		 *
		 * @return The size of the event queue currently in use.
		 *
		 * @see #getTotalBytes
		 */
		public int getUsedBytes() {
			return usedBytes;
		}
		
		/**
		 * The overflow status indicates if the event queue capacity was
		 * exceeded.
		 * 
		 *
		 * @return true if the event queue has overflowed.
		 *
		 * @see #getTotalBytes
		 */
		public boolean hasOverflowed() {
			return overflow;
		}
	}

	/**
	 * A buffer of {@code Event}s that be used in conjunction with the
	 * {@code eventsPoll} method. It is better to reutilise the same
	 * instance of EventBuffer across multiple calls in order to reduce memory
	 * pressure on the JVM Garbage Collector.
         * <p>
         * When calling {@code EventBuffer.clear}, the pool of objects for
         * {@code TagEvent} is not discarded.
	 * </p>
	 * 
	 *
	 * @see #eventsPoll(EventBuffer)
	 * @see #eventsPoll(EventBuffer, boolean)
	 * @see #eventsHasMorePending()
	 */
	public final static class EventBuffer {
		/**
		 * eventList holds the events of the current fill in order. tagEventPool only supplies
		 * reusable TagEvent objects and can be longer than eventList.
		 */
		private ArrayList eventList;
		
		// Provides a pool of TagEvent for better stability of memory consumption
		// (tagEventPool is never flushed)
		private ArrayList tagEventPool;
		private int capacity;
		private int tagEventPoolIndex = 0;  // index of the tagEventPool
		
		/**
		 * Constructs an {@code EventBuffer} with a default capacity of 16
		 * events.
		 */
		public EventBuffer() {
			// Sixteen TagEvents are created up front, so the first 16 tag events of a poll
			// allocate nothing.
			final int DEFAULT_CAPACITY = 16;
			eventList = new ArrayList(DEFAULT_CAPACITY);
			tagEventPool = new ArrayList(DEFAULT_CAPACITY);
			ensureTagEventPoolCapacity(DEFAULT_CAPACITY);
		}
		
		/**
		 * Constructs an {@code EventBuffer} with the specified capacity.
                 * 
		 *
		 * @param    capacity   desired capacity in events.
		 */
		public EventBuffer(int capacity) {
			eventList = new ArrayList(capacity);
			tagEventPool = new ArrayList(capacity);
			ensureTagEventPoolCapacity(capacity);
		}
		
		/**
		 * Returns the element at the specified position in this EventBuffer.
                 *
		 *
		 * @param    index  index of the element to return.
		 *
		 * @return The element at the specified position in this EventBuffer.
		 *
		 * @throws   IndexOutOfBoundsException if the index is out of range
		 *           {@code (index < 0 || index >= EventBuffer.size())}.
		 */
		public Event get(int index) {
			return (Event)eventList.get(index);
		}
		
		/**
		 * Returns the capacity of this EventBuffer.
                 * 
		 *
		 * @return The capacity of this EventBuffer.
		 *
		 * @see #size
		 */
		public int capacity() {
			return capacity;
		}
		
		/**
		 * Returns the number of events in this EventBuffer.
                 * 
		 *
		 * @return The number of events in this EventBuffer.
		 *
		 * @see #capacity
		 */
		public int size() {
			return eventList.size();
		}
		
		/**
		 * Sets the capacity of the EventBuffer and fills the pool of
		 * TagEvent up to that number of events.
                 * 
		 *
		 * @param newCapacity   the desired capacity.
		 *
		 * @see #capacity
		 */
		private void ensureTagEventPoolCapacity(int newCapacity) {
			// Set new Capacity
			capacity = newCapacity;
			// capacity tracks the pool size, which addTagEvent compares against to decide when to
			// grow.
			tagEventPool.ensureCapacity(newCapacity);
			
			// Allocate as many TagEvent inside the pool
			while (tagEventPool.size() < newCapacity) {
				tagEventPool.add(new TagEvent());
			}
		}
		
		/**
		 * Raw, no-read and scan-once events are allocated fresh every time; only TagEvents come
		 * from the pool.
		 */
		RawEvent addRawEvent() {
			RawEvent rawEvent = new RawEvent();
			eventList.add(rawEvent);
			
			return rawEvent;
		}
		
		/**
		 * After clear() the pool is handed out again from index 0, so a later poll overwrites a
		 * TagEvent taken from an earlier one. Copy anything that must outlive the next clear. When
		 * every pooled object is in use the pool doubles, 16 to 32 to 64, and it never shrinks.
		 */
		TagEvent addTagEvent() {
			// Resizes if needed
			if (tagEventPoolIndex == this.capacity) {
				ensureTagEventPoolCapacity(2 * this.capacity);
			}
			
			// Add TagEvent from the pool
			TagEvent tagEvent = (TagEvent)tagEventPool.get(tagEventPoolIndex);
			eventList.add(tagEvent);
			
			// Increment pool index
			tagEventPoolIndex++;
			
			return tagEvent;
		}
		
		NoReadEvent addNoReadEvent() {
			NoReadEvent noReadEvent = new NoReadEvent();
			eventList.add(noReadEvent);
			
			return noReadEvent;
		}
		
		ScanOnceCompletedEvent addScanOnceCompletedEvent() {
			ScanOnceCompletedEvent scanOnceCompletedEvent = new ScanOnceCompletedEvent();
			eventList.add(scanOnceCompletedEvent);
			
			return scanOnceCompletedEvent;
		}
		
		/**
		 * Removes all of the elements from this EventBuffer.
		 * The event buffer will be empty after this call returns.
                 * 
		 *
		 * @see #size
		 */
		public void clear() {
			eventList.clear();
			// Pooled TagEvents keep their old contents until they are handed out again.
			tagEventPoolIndex = 0;
		}

		/**
		 * Returns an iterator over the elements in this EventBuffer in proper
                 * sequence.
		 *
		 * @return An iterator over the elements in this EventBuffer in proper
                 * sequence.
		 */
		public Iterator iterator() {
			return eventList.iterator();
		}
	}

	/**
	 * Provides access to the event subsystem.
         *
	 */
	final class EventManager {
		/**
		 * An inner class: it uses the enclosing Radio's command, reply, stxng and radioID and has
		 * no lock of its own. It must only be called from synchronized Radio methods.
		 */
		boolean moreEvents = false;
		OverflowStatus overflowStatus = new OverflowStatus();
		
		EventManager() {
		}
		
		/**
		 * Gets the overflow status of the event buffer.
		 * 
		 * @return the overflow status of the event buffer.
		 * @throws StxngException in case of error from executing the command or if
		 * the reply received from the device contains less data than expected.
		 *
		 * @see #pollEvents(EventBuffer)
		 */
		public OverflowStatus getEventBufferOverflowStatus() throws StxngException {
			// Fills and returns the same OverflowStatus object on every call, so a value the
			// caller still holds changes on the next call. The 9 bytes are two 4-byte counts and a
			// 1-byte flag.
			command.setCommandID(STXNG_CMD_RADIO_GET_EVENT_OVERFLOW);
			command.putUnsignedByte((short) radioID);
			stxng.cmdExec(command, reply);
			
			// Did we receive the complete reply?
			if (reply.getDataLength() < 9) {
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
			}
			
			overflowStatus.totalBytes = reply.getInt();
			overflowStatus.usedBytes = reply.getInt();
			overflowStatus.overflow = (reply.getByte() != 0);
			
			return overflowStatus;
		}
		
		// Optimised call for reading a single Tag Event that directly parses the reply
		// into a new TagEvent.
		TagEvent pollSingleTagEvent() throws StxngException {
			// Reads only the first event of the reply. moreEvents is not updated, and any further
			// events in the same reply are not kept. A reply with no events, or whose first event
			// is not a tag event, throws UNEXPECTED_REPLY. The returned TagEvent is newly
			// allocated, not taken from a pool.
			command.setCommandID(STXNG_CMD_RADIO_GET_EVENTS);
			command.putUnsignedByte((short) radioID);
			stxng.cmdExec(command, reply);
			
			// Did we receive the complete reply?
			if (reply.getDataLength() < 3) {
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
			}
			
			try {
				// more-events flag, ignored here
				reply.getByte();
				
				int nbEvents = reply.getUnsignedShort();
				// nbEvents is unsigned, so this rejects exactly the empty case.
				if (nbEvents <= 0) {
					throw new StxngException(StxngException.UNEXPECTED_REPLY);
				}
				
				// event length - no more tests needed
				reply.getUnsignedShort();
				
				int radioID = reply.getUnsignedByte();
				int eventType = reply.getUnsignedByte();
				
				// Six bytes, most significant first, form a 48-bit millisecond count. Java
				// evaluates the reads left to right, so the first byte read lands in bits 40-47.
				// Masking with 0xFFL stops negative bytes from spreading sign bits. Bytes 00 00 00
				// 00 03 E8 give 1000 ms.
				long timestamp = ((reply.getByte() & 0xFFL) << 40) |
						((reply.getByte()  & 0xFFL) << 32) |
						((reply.getByte()  & 0xFFL) << 24) |
						((reply.getByte()  & 0xFFL) << 16) |
						((reply.getByte()  & 0xFFL) << 8) |
						( reply.getByte()  & 0xFFL);
				Date timestampAsDate = convertTimestampToDate(timestamp);
				
				TagEvent tagEventObject;
				
				// Parse differently depending on the type of event
				switch (eventType) {
					case EventType.TAG_IN:
					case EventType.TAG_OUT:
					case EventType.TAG_NEW:
					case EventType.TAG_READ:
						tagEventObject = new TagEvent();
						
						tagEventObject.radioID = radioID;
						tagEventObject.eventType = eventType;
						tagEventObject.timestamp = timestampAsDate;
						tagEventObject.channel = reply.getUnsignedByte();
						tagEventObject.tagType = reply.getUnsignedByte();
						tagEventObject.signalLevel = reply.getUnsignedShort();
						tagEventObject.tagInfo = reply.getUnsignedShort();
						int tagDataLength = reply.getUnsignedShort();
						
						// The event itself gives the tag data length, as a 16-bit value.
						tagEventObject.tagData = reply.getByteArray(tagDataLength);
						
						break;
					default:
						throw new StxngException(StxngException.UNEXPECTED_REPLY);
				}

				return tagEventObject;
			}
			catch (IndexOutOfBoundsException e) {
				throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
			}
		}
		
		// Optimised call for reading All Events
		void pollEvents(EventBuffer eventBuffer) throws StxngException {
			// Appends to eventBuffer without clearing it; clearing is left to the caller. The
			// reply starts with a 1-byte more-events flag and a 2-byte event count, hence the
			// 3-byte minimum.
			command.setCommandID(STXNG_CMD_RADIO_GET_EVENTS);
			command.putUnsignedByte((short) radioID);
			stxng.cmdExec(command, reply);
			
			// Did we receive the complete reply?
			if (reply.getDataLength() < 3) {
				throw new StxngException(StxngException.UNEXPECTED_REPLY);
			}
			
			try {
				// Kept for eventsHasMorePending and for the drain loops in the I-Code and ISO
				// 15693 commands.
				moreEvents = (reply.getByte() != 0);
				
				int nbEvents = reply.getUnsignedShort();

				int i=0;
				// Events follow one another with nothing to realign them, so every branch below
				// must consume exactly its event's bytes. Otherwise the next length is read from
				// the wrong place.
				while (i < nbEvents) {
					int eventDataLength = reply.getUnsignedShort();
					
					int radioID = reply.getUnsignedByte();
					int eventType = reply.getUnsignedByte();
					
					// Same 48-bit big-endian timestamp as in pollSingleTagEvent, read in the same
					// left-to-right order.
					long timestamp = ((reply.getByte() & 0xFFL) << 40) |
							((reply.getByte()  & 0xFFL) << 32) |
							((reply.getByte()  & 0xFFL) << 24) |
							((reply.getByte()  & 0xFFL) << 16) |
							((reply.getByte()  & 0xFFL) << 8) |
							( reply.getByte()  & 0xFFL);
					Date timestampAsDate = convertTimestampToDate(timestamp);
					
					// The event length counts the whole event. Its own 2 length bytes, the radio
					// ID, the type and the 6 timestamp bytes make the 10 removed here. What is
					// left is the payload, which is read as a block only for unknown types. Known
					// types are parsed field by field and do not use this count.
					eventDataLength -= 10;
					
					/*
					 * Tag Events can be optimized because they
					 * have a mandatory fixed content
					 * for all those event types:
					 *
					 *  EVENTTYPE_TAG_IN         0x03
					 *  EVENTTYPE_TAG_OUT         0x04
					 *  EVENTTYPE_TAG_NEW         0x02
					 *  EVENTTYPE_TAG_READ      0x01
					 *   
					 * In this special case, the Tag Event is directly
					 * parsed from the reply received from the STxNG
					 * interface.
					 */
					switch (eventType) {
						case EventType.TAG_IN:
						case EventType.TAG_OUT:
						case EventType.TAG_NEW:
						case EventType.TAG_READ:
							TagEvent tagEventObject = eventBuffer.addTagEvent();
							
							tagEventObject.radioID = radioID;
							tagEventObject.eventType = eventType;
							tagEventObject.timestamp = timestampAsDate;
							tagEventObject.channel = reply.getUnsignedByte();
							tagEventObject.tagType = reply.getUnsignedByte();
							tagEventObject.signalLevel = reply.getUnsignedShort();
							tagEventObject.tagInfo = reply.getUnsignedShort();
							int tagDataLength = reply.getUnsignedShort();
							
							tagEventObject.tagData = reply.getByteArray(tagDataLength);
							
							break;
						case EventType.NO_READ:
							NoReadEvent noReadEventObject = eventBuffer.addNoReadEvent();
							
							noReadEventObject.radioID = radioID;
							noReadEventObject.eventType = eventType;
							noReadEventObject.timestamp = timestampAsDate;
							
							break;
						case EventType.SCAN_ONCE_COMPLETED:
							ScanOnceCompletedEvent scanOnceCompletedEvent = eventBuffer.addScanOnceCompletedEvent();
							
							scanOnceCompletedEvent.radioID = radioID;
							scanOnceCompletedEvent.eventType = eventType;
							scanOnceCompletedEvent.timestamp = timestampAsDate;
							
							break;
						default:
							// Unknown types are kept as RawEvent with their payload, so an event
							// type not listed in EventType does not stop parsing of the rest of
							// the reply.
							RawEvent rawEventObject = eventBuffer.addRawEvent();
							
							rawEventObject.radioID = radioID;
							rawEventObject.eventType = eventType;
							rawEventObject.timestamp = timestampAsDate;
							rawEventObject.rawData = reply.getByteArray(eventDataLength);
							
							break;
					}

					i++;
				}
			}
			catch (IndexOutOfBoundsException e) {
				throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
			}
		}
		
		/**
		 * Running totals of days at the end of each month; index m holds the total through month m
		 * + 1. For example, 59 days through February in a common year and 60 in a leap year.
		 */
		private final int[] NB_DAYS_BY_COMMON_YEAR = new int[]{31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
		private final int[] NB_DAYS_BY_LEAP_YEAR   = new int[]{31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};
		private final Calendar cal = new GregorianCalendar();
		
		// The timestamp is a number of milliseconds elapsed since 1st January 1980.
		private Date convertTimestampToDate(long timestamp) {
			// Example: timestamp 0 gives 1 January 1980 00:00:00.000. Timestamp 31708800000 is 367
			// whole days, past the 366 days of 1980, so the result is 1981 with day index 1, that
			// is 2 January 1981.
			int millisecond = (int)(timestamp % 1000);
			timestamp /= 1000;  // remove millisecond (for easier calculation)
						
			// Splits seconds into whole days and seconds within the day, e.g. 90061 s gives 1 day
			// and 3661 s, that is 01:01:01.
			long nbDays = timestamp / 86400;
			long nbSecsInDay = timestamp % 86400;
			int hour = (int) (nbSecsInDay / 3600);
			int minute = (int) ((nbSecsInDay % 3600) / 60);
			int second = (int) ((nbSecsInDay % 3600) % 60);
			
			// Number of complete 4-year periods
			int nb4Years = (int)(nbDays / 1461);
			int nbDaysIn4Years = (int)(nbDays % 1461);
			
			// 1980 is the first of a leap 4-year range
			int year = 1980 + 4 * nb4Years;
			int nbDaysInYear;
			int[] nbDaysByYear;
			
			if (nbDaysIn4Years < 366) {
				// 1st year is leap
				nbDaysInYear = nbDaysIn4Years;
				nbDaysByYear = NB_DAYS_BY_LEAP_YEAR;
			}
			else {
				// can be 1,2 or 3 here
				int nbYearsIn4Years = (nbDaysIn4Years - 366) / 365;
				year += (nbYearsIn4Years + 1);
				nbDaysInYear = nbDaysIn4Years - 366 - 365 * nbYearsIn4Years;
				nbDaysByYear = NB_DAYS_BY_COMMON_YEAR;
			}
			
			int month = 0;
			// Find the month containing the day
			while (++month < 12 && nbDaysInYear >= nbDaysByYear[month]) ;
			int day;
			if (month == 0) {
				day = nbDaysInYear;
			}
			else {
				// A January day comes out as day zero or less of February. For example, index 10
				// gives 10 - 31 + 1 = -20, and the lenient calendar rolls February -20 back to 11
				// January. The calendar must stay lenient for January dates to come out right.
				day = nbDaysInYear - nbDaysByYear[month - 1];
			}
			day++;
			month++;
			
			// Fields are set in the JVM's default time zone, so the device clock is taken as local
			// time. cal is shared by all calls and relies on the caller holding the Radio lock.
			cal.set(year, month - 1, day, hour, minute, second);
			cal.set(Calendar.MILLISECOND, millisecond);
			
			// getTime returns a new Date on each call, so every event keeps its own timestamp even
			// though cal is reused.
			return cal.getTime();
		}
	}

	/**
	 * Polls the Radio to grab the next events stored in the reader event
	 * queue.
	 * <p>
	 * The previous {@code eventBuffer} content is discarded.
	 * </p><p>
	 * The {@code eventsHasMorePending} method tells if all events were read
	 * or not. In order to avoid event queue overrun, this method should be
	 * called frequently.
	 * </p>
	 * 
	 *
	 * @param    eventBuffer       Pointer to an {@code EventBuffer}. The
	 * {@code EventBuffer} will be reset using the {@code clear} method and
	 * filled with events read from the {@code Radio}.
	 *
	 * @throws StxngException in case of error from executing the
	 * command or if the reply is invalid.
	 * 
	 * @see #eventsGetBufferOverflowStatus
	 * @see EventBuffer#clear
	 * @see #eventsPoll(EventBuffer, boolean)
	 */
	public synchronized void eventsPoll(EventBuffer eventBuffer) throws StxngException {
		eventBuffer.clear();
		eventManager.pollEvents(eventBuffer);
	}

	/**
	 * Polls the Radio to grab the next events filling the specified
	 * {@code EventBuffer}.
	 * <p>
	 * If parameter {@code clearBuffer} is set to {@code true}, the previous
	 * {@code eventBuffer} content is discarded before filling it with the
	 * events.
	 * If parameter {@code clearBuffer} is set to {@code false}, the previous
	 * events already available in {@code eventBuffer} are not discarded:
	 * all new events will be added to the end of the list.
	 * </p>
	 * <p>
	 * The {@code eventsHasMorePending} method tells if all events were read
	 * or not. In order to avoid event queue overrun, this method should be
	 * called frequently.
	 * </p>
	 * 
	 *
	 * @param    eventBuffer    Pointer to an {@code EventBuffer}. The
	 * {@code EventBuffer} will be filled with events read from the
	 * {@code Radio}.
	 * @param clearBuffer whether to eventually clear events or not
	 *
	 * @throws StxngException in case of error from executing the
	 * command.
	 *
	 * @see #eventsGetBufferOverflowStatus
	 * @see EventBuffer#clear
	 * @see #eventsPoll(EventBuffer)
	 */
	public synchronized void eventsPoll(EventBuffer eventBuffer, boolean clearBuffer) throws StxngException {
		if (clearBuffer) {
			eventBuffer.clear();
		}
		
		eventManager.pollEvents(eventBuffer);
	}

	/**
	 * Checks if there remaining events in the {@code Radio} event queue.
	 * 
	 *
	 * @return {@code true} if the radio reported additional events in its
	 * queue during the last poll, {@code false} otherwise.
	 *
	 * @see #eventsPoll(EventBuffer)
	 */
	public synchronized boolean eventsHasMorePending() {
		return eventManager.moreEvents;
	}

	/**
	 * Gets the overflow status of the events queue buffer.
	 * 
	 *
	 * @return the overflow status of the event queue buffer.
	 *
	 * @throws StxngException in case of error from executing the
	 * command.
	 *
	 * @see #eventsHasMorePending
	 */
	public synchronized OverflowStatus eventsGetBufferOverflowStatus() throws StxngException {
		return eventManager.getEventBufferOverflowStatus();
	}

	//////////////////////////////////////////////////////////////////////
	// Reading
	//////////////////////////////////////////////////////////////////////

	/**
	 * Bitmasks of the different scanning modes, used both for reading as
	 * for checking radio supported scanning modes.
	 *
	 * @see       #readGetSupportedModeMask
	 * @see       #readGetModeMask
	 * @see       #readSetModeMask
	 */
	public static class ReadModeMask {
		/**
		 * Bit n stands for ReadModeType n: SCAN_ONCE, type 5, is 0x0020. 0x0010 has no type listed
		 * here.
		 */
		public static final int NONE              = 0x0000;
		public static final int MULTIPLEXER       = 0x0001;
		public static final int INPUT_TRIGGER     = 0x0002;
		public static final int OUTPUT_FEEDBACK   = 0x0004;
		public static final int TUNNEL            = 0x0008;
		public static final int SCAN_ONCE         = 0x0020;

		private ReadModeMask() {
		}

		public static String toString(int mask) {
			return toString(mask, ", "); //$NON-NLS-1$
		}

		public static String toString(int mask, String separator) {
			ArrayList<String> stringArray = new ArrayList<String>();

			if (mask == ReadModeMask.NONE) {
				stringArray.add("None");
			}
			else {
				if ((mask & ReadModeMask.MULTIPLEXER) != 0) {
					stringArray.add("Multiplexer");
				}
				if ((mask & ReadModeMask.INPUT_TRIGGER) != 0) {
					stringArray.add("Input Trigger");
				}
				if ((mask & ReadModeMask.OUTPUT_FEEDBACK) != 0) {
					stringArray.add("Output Feedback");
				}
				if ((mask & ReadModeMask.TUNNEL) != 0) {
					stringArray.add("Tunnel");
				}
				if ((mask & ReadModeMask.SCAN_ONCE) != 0) {
					stringArray.add("Scan Once");
				}
			}

			return Utilities.toString(stringArray, separator);
		}
	}

	/**
	 * Types of scanning modes.
	 * 
	 *
	 * @see #readSetModeMask
	 * @see #readGetModeMask
	 * @see #readSetModeParameter
	 * @see #readGetModeParameter
	 * @see #readGetSupportedModeMask
	 *
	 */
	public static class ReadModeType {
		public static final int MULTIPLEXER      = 0x0000;
		public static final int INPUT_TRIGGER    = 0x0001;
		public static final int OUTPUT_FEEDBACK  = 0x0002;
		public static final int TUNNEL           = 0x0003;
		public static final int SCAN_ONCE        = 0x0005;

		private ReadModeType() {
		}

		public static String toString(int modeType) {
			switch(modeType) {
				case ReadModeType.MULTIPLEXER:
					return "Multiplexer";
				case ReadModeType.INPUT_TRIGGER:
					return "Input Trigger";
				case ReadModeType.OUTPUT_FEEDBACK:
					return "Output Feedback";
				case ReadModeType.TUNNEL:
					return "Tunnel";
				case ReadModeType.SCAN_ONCE:
					return "Scan Once";
				default:
					return "Unknown";
			}
		}
	}

	/**
	 * Parameters for the {@code INPUT_TRIGGER} reading mode.
	 * 
	 *
	 * @see       #readSetModeParameter
	 * @see       #readGetModeParameter
	 */
	public static class InputTriggerReadModeParameter {
		private InputTriggerReadModeParameter() {
		}

		public static final int         ACTIVE_LEVEL                                   = 0;
	}

	/**
	 * Parameters for the {@code OUTPUT_FEEDBACK} reading mode.
	 * 
	 *
	 * @see       #readSetModeParameter
	 * @see       #readGetModeParameter
	 */
	public static class OutputFeedbackReadModeParameter {
		private OutputFeedbackReadModeParameter() {
		}

		public static final int         FEEDBACK_DURATION                              = 0;
	}

	/**
	 * Parameters for the {@code TUNNEL} reading mode.
	 * 
	 *
	 * @see       #readSetModeParameter
	 * @see       #readGetModeParameter
	 */
	public static class TunnelReadModeParameter {
		private TunnelReadModeParameter() {
		}

		public static final int         DELAY                          = 0;
		public static final int         MINIMUM_TIME                   = 1;
	}

	/**
	 * Gets the supported scanning mode bitfield.
	 * 
	 *
	 * @return The supported scanning mode bitfield.
	 *
	 * @throws     StxngException if the radio is not connected, if
	 * the command could not be executed or if the reply is invalid.
	 *
	 * @see        #readGetModeMask
	 * @see        #readSetModeMask
	 * @see        ReadModeType
	 */
	public synchronized int readGetSupportedModeMask() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_SUP_READ_MODE);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int modeMask = reply.getUnsignedShort();
		
		return modeMask;
	}

	/**
	 * Get the enabled scanning modes bitmask.
	 *
	 * @return The enabled scanning modes bitfield.
	 *
	 * @throws StxngException in case of error from executing the
	 * command or if the reply is invalid.
	 * 
	 * @see #readGetSupportedModeMask
	 * @see #readSetModeMask
	 */
	public synchronized int readGetModeMask() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_READ_MODE);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int modeMask = reply.getUnsignedShort();
		
		return modeMask;
	}

	/**
	 * Sets the enabled scanning modes.
	 * 
	 *
	 * @param    modeMask   an 16-bit unsigned integer representing which
	 * scanning modes must be enabled among those supported by the radio.
	 *
	 * @throws StxngException in case of error from executing the
	 * command.
	 *
	 * @see  #readGetModeMask
	 * @see  #readGetSupportedModeMask
	 */
	public synchronized void readSetModeMask(int modeMask) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_READ_MODE);
		command.putUnsignedByte((short) radioID);
		// 16 bits, the width readGetModeMask reads back.
		command.putUnsignedShort(modeMask);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Gets a radio reading mode parameter setting.
	 * 
	 *
	 * @param modeType     The scanning mode type.
	 * @param parameter The parameter to query.
	 *
	 * @return         The parameter setting.
	 *
	 * @throws      StxngException in case of error from executing the
	 * command or if the reply is invalid.
	 *
	 * @see #readSetModeParameter
	 * @see InputTriggerReadModeParameter
	 * @see OutputFeedbackReadModeParameter
	 * @see TunnelReadModeParameter
	 */
	public synchronized int readGetModeParameter(int modeType, int parameter) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_READ_MODE_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) modeType);
		command.putUnsignedByte((short) parameter);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 2) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		int value = reply.getUnsignedShort();
		
		return value;
	}

	/**
	 * Sets a radio reading mode parameter setting.
	 * 
	 *
	 * @param modeType     The scanning mode in question
         * @param parameter parameter to be set
	 * @param value Parameter's value
	 *
	 * @throws StxngException in case of error from executing the command
	 *
	 * @see #readGetModeParameter
	 * @see InputTriggerReadModeParameter
	 * @see OutputFeedbackReadModeParameter
	 * @see TunnelReadModeParameter
	 */
	public synchronized void readSetModeParameter(int modeType, int parameter, int value) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SET_GET_READ_MODE_PARAM);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) modeType);
		command.putUnsignedByte((short) parameter);
		// Values go as 16 bits, the width readGetModeParameter reads back.
		command.putUnsignedShort(value);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Starts the reading cycle.
	 *
	 * @throws StxngException in case of error from executing the command
	 */
	public synchronized void readStart() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_START_READ);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Stops the reading cycle.
	 * Events can still be read later.
	 *
	 * @throws StxngException in case of error from executing the command
	 */
	public synchronized void readStop() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_STOP_READ);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Returns the current reading state of this radio.
	 *
	 * @return true if the device is reading, false otherwise.
	 *
	 * @throws StxngException between the host and the reader.
	 */
	public synchronized boolean readIsReading() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_IS_READING);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
		
		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		
		boolean isReading = (reply.getUnsignedByte() != 0);
		
		return isReading;
	}

	//////////////////////////////////////////////////////////////////////
	// C220 specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Constant for the CTagC220.
	 */
	public static class C220TagStatus {
		private C220TagStatus() {
		}

		/**
		 * Flags are OR-ed together, e.g. MEMORY_LOCKED | RATE_FAST = 0x05. The 0 values mean the
		 * matching bit is clear.
		 */
		public static final int      MEMORY_UNLOCKED                = 0x00;
		public static final int      MEMORY_LOCKED                  = 0x01;
		public static final int      REPLY_SHORT                    = 0x00; // (T=0)
		public static final int      REPLY_LONG                     = 0x02; // (T=2)
		public static final int      RATE_NORMAL                    = 0x00;
		public static final int      RATE_FAST                      = 0x04;
		public static final int      EAS_INACTIVE                   = 0x00;
		public static final int      EAS_ACTIVE                     = 0x08;
	}

	/**
	 * Corresponds to {QUIET} C220 specific command.
	 * <p>
	 * The {QUIET} command forces the C220 tag into QUIET state and clears the
	 * M1 execution flag.
	 * This command affects ALL tags involved in the current rf tunnels.
	 * </p>
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 * @see #c220WakeUp
	 */
	public synchronized void c220Quiet() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_C220_QUIET);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {WAKEUP} C220 specific command.
	 * <p>
	 * The {WAKEUP} command forces the C220 tag into USABLE state and sets the
	 * M1 execution flag.
	 * This command affects ALL tags involved in the current rf tunnels, and
	 * therefore all tags involved in subsequent rf cycles (inventory and rt
	 * ...) if a rf tunnel is in use.
	 * </p>
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 * @see #c220Quiet
	 */
	public synchronized void c220WakeUp() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_C220_WAKEUP);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {WRITE_EAS} C220 specific command.
	 * <p>
	 * The {WRITE_EAS} command activates or deactivates the EAS function.
	 * When a C220 is in active EAS state the tag status bit {EAS} is forced to 1.
	 * </p>
	 *
	 * @param    easState          EAS state to set. Use <code>true</code> to activate EAS else <code>false</code>
	 *                             to deactivate it.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void c220WriteEAS(boolean easState) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_C220_WRITE_EAS);
		command.putUnsignedByte((short) radioID);
		// 1 to activate, 0 to deactivate.
		command.putUnsignedByte((short) (easState ? 1 : 0));
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {WRITE_ALL} C220 specific command.
	 * <p>
	 * The {WRITE_ALL} command allows to program the entire C220 memory in the
	 * tag (except destroy code).
	 * </p>
	 *
	 * @param    tagStatus            Information bit on the state of memory
	 * (a combination of C220TagStatus constants).
	 * @param    nonLockableMemory    byte array containing the first 5 bytes
	 * of the tag memory.
	 * @param    lockableMemory       byte array containing last 5 bytes of the
	 * tag memory.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 * @see C220TagStatus
	 */
	public synchronized void c220WriteAll(int tagStatus, byte[] nonLockableMemory, byte[] lockableMemory) throws StxngException {
		if (nonLockableMemory == null) {
			throw new IllegalArgumentException("null nonLockableMemory");
		}
		if (nonLockableMemory.length != 5) {
			throw new IllegalArgumentException("nonLockableMemory.length != 5");
		}
		if (lockableMemory == null) {
			throw new IllegalArgumentException("null lockableMemory");
		}
		if (lockableMemory.length != 5) {
			throw new IllegalArgumentException("lockableMemory.length != 5");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_C220_WRITE_ALL);
		command.putUnsignedByte((short) radioID);
		// Only the low four bits, the C220TagStatus flags 0x01 to 0x08, are sent; e.g. 0x1B goes
		// out as 0x0B.
		command.putUnsignedByte((short) (tagStatus & 0x0F));
		// The memory goes as 5 + 5 bytes, with lengths checked above.
		command.putByteArray(nonLockableMemory);
		command.putByteArray(lockableMemory);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// I-Code specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Structure related to a single anti-collision select result.
	 */
	public static class ICodeAnticollSelectResult {
		ICodeTagEvent[] detectedTags;
		boolean allSelected;
		
		ICodeAnticollSelectResult() {
		}
		
		/**
		 * Gets the array of the *selected* tags.
		 *
		 * @return The array of *selected* tags.
		 *
		 * @see  #allSelected
		 * @see  #icodeAnticollSelect
		 */
		public ICodeTagEvent[] getSelectedTags() {
			return detectedTags;
		}
		
		/**
		 * Indicates if ALL tags present in the antenna field have been
		 * successfully put in SELECTED state.
		 *
		 * @return <code>true</code> if yes else <code>false</code> when some
		 * tags will respond to latter commands.
		 *
		 * @see  #icodeAnticollSelect
		 * @see  #getSelectedTags
		 */
		public boolean allSelected() {
			return allSelected;
		}
	}

	/**
	 * Corresponds to {IC_ANTICOLLSELECT} I-Code specific command.
	 * <p>
	 * Performs an anti-collision select to search for ICODE tags.
	 * </p>
	 *
	 * @return the selected tags and whether all tags were selected.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 *  
	 * @see #icodeResetQuietBit
	 * @see #icodeHalt
	 *
	 */
	public synchronized ICodeAnticollSelectResult icodeAnticollSelect() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_ICODE_ANTICOLLSELECT);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		ICodeAnticollSelectResult result = new ICodeAnticollSelectResult();
		result.allSelected = (reply.getUnsignedByte() != 0);

		// Extract ICodeTagEvents from the ICODE command replies
		EventBuffer eventBuffer = new EventBuffer();

		// Polls until the device reports no more events, all into one buffer that is not cleared
		// between polls, so every queued event is collected. Only TAG_READ events are returned.
		do
		{
			eventManager.pollEvents(eventBuffer);
		}
		while(eventManager.moreEvents);

		// Optimisation: We know that there are less tag events than there are events in eventBuffer
		int eventCount = eventBuffer.size();

		ArrayList tagReadEvents = new ArrayList(eventCount);

		for(int i=0; i<eventCount; i++) {
			Event event = eventBuffer.get(i);

			if (event.eventType == EventType.TAG_READ) {
				// The copy shares tagData and timestamp with the pooled event. The buffer is local
				// to this call and dropped afterwards, so that pooled object is never handed out
				// again.
				tagReadEvents.add(new ICodeTagEvent((TagEvent)event));
			}
		}

		// Optimisation: We minimize the memory usage for the collection of anti-collision replies
		result.detectedTags = (ICodeTagEvent[]) tagReadEvents.toArray(new ICodeTagEvent[tagReadEvents.size()]);

		return result;
	}

	/**
	 * Corresponds to the {IC_SELECTEDREAD} I-Code specific command.
	 * <p>
	 * Performs a selective read of one or more blocks on the tags within a
	 * specific set of slots provided by the {@code icodeAnticollSelect}
	 * command.
	 * </p>
	 *
	 * @param    slotCount    The number of slots described by the mask.
	 * @param    slotMask     bitmask representing slots that should be read
	 * (at least {@code max(1, slotCount / 8)} bytes, must not be null).
	 * @param    firstBlock    first block to read.
	 * @param    blockCount    number of blocks to read.
	 *
	 * @return detailed information relative to each read on the tag.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel. 
	 *
	 * @see ICodeTagEvent#getTimeSlot
	 * @see ICodeTagEvent#getSignalLevel
	 * @see ICodeTagEvent#getTagInfo
	 * @see ICodeTagEvent#getTagType
	 */
	public synchronized ICodeTagEvent[] icodeSelectedRead(
		int slotCount, byte[] slotMask, int firstBlock, int blockCount)
		throws StxngException
	{
		if (slotMask == null) {
			throw new IllegalArgumentException("null slotMask");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ICODE_SELECTEDREAD);
		
		try {
			command.putUnsignedByte((short) radioID);
			
			// One byte per 8 slots, rounded down, and never less than one: 16 slots send 2 bytes,
			// 8 send 1 and 4 send 1. Bytes of slotMask beyond that are not sent.
			int maskLength = slotCount / 8;
			if (maskLength == 0) {
				maskLength = 1;
			}
			
			if (maskLength > slotMask.length) {
				// Thrown inside the try but not caught by it, so it reaches the caller as an
				// IllegalArgumentException.
				throw new IllegalArgumentException("slotMask array is too small");
			}
			command.putByteArray(slotMask, 0, maskLength);
			
			command.putUnsignedByte((short) firstBlock);
			command.putUnsignedByte((short) blockCount);
		}
		catch (IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException while filling the command means the data does not fit,
			// and it is reported as BUFFER_OVERFLOW.
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
		
		// Extract ICodeTagEvents from the ICODE command replies
		EventBuffer eventBuffer = new EventBuffer();
		
		do
		{
			// Same drain as icodeAnticollSelect: polls until no more events, keeping only TAG_READ
			// ones below.
			eventManager.pollEvents(eventBuffer);
		}
		while(eventManager.moreEvents);
		
		// Optimisation: We know that there are less tag events than there are events in eventBuffer
		int eventCount = eventBuffer.size();
		
		ArrayList tagReadEvents = new ArrayList(eventCount);
		
		for(int i=0; i<eventCount; i++) {
			Event event = eventBuffer.get(i);
			
			if (event.eventType == EventType.TAG_READ) {
				tagReadEvents.add(new ICodeTagEvent((TagEvent)event));
			}
		}

		return (ICodeTagEvent[]) tagReadEvents.toArray(new ICodeTagEvent[tagReadEvents.size()]);
	}

	/**
	 * Corresponds to the {IC_SELECTEDWRITE} I-Code specific command.
	 * <p>
	 * Performs a selective write to one block on the tags within a specific
	 * set of slots provided by the {@code icodeAnticollSelect} command.
	 * </p>
	 *
	 * @param    slotCount    The number of slots described by the mask.
	 * @param    slotMask     bitmask representing slots that should be written
	 * (at least {@code max(1, slotCount / 8)} bytes, must not be null).
	 * @param    block        block to write.
	 * @param    data          byte array containing 4 bytes to write.
	 *
	 * @return detailed information relative to each tag on which writing was done
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 * @see ICodeTagEvent#getTimeSlot
	 * @see ICodeTagEvent#getSignalLevel
	 * @see ICodeTagEvent#getTagInfo
	 * @see ICodeTagEvent#getTagType
	 */
	public synchronized ICodeTagEvent[] icodeSelectedWrite(
		int slotCount, byte[] slotMask, int block, byte[] data)
		throws StxngException
	{
		if (slotMask == null) {
			throw new IllegalArgumentException("null slotMask");
		}
		if (data == null) {
			throw new IllegalArgumentException("null data");
		}
		if (data.length != 4) {
			throw new IllegalArgumentException("data.length != 4");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ICODE_SELECTEDWRITE);
		
		try {
			command.putUnsignedByte((short) radioID);
			
			// Same mask length rule as icodeSelectedRead: slotCount / 8 bytes, at least one.
			int maskLength = slotCount / 8;
			if (maskLength == 0) {
				maskLength = 1;
			}
			
			if (maskLength > slotMask.length) {
				throw new IllegalArgumentException(MessageFormat.format(
					"not enough bytes in slotMask (got: {0}, expected: {1})",
					Integer.toString(slotMask.length), Integer.toString(maskLength)
				));
			}
			command.putByteArray(slotMask, 0, maskLength);
			
			command.putUnsignedByte((short) block);
			// Exactly 4 bytes, as checked above.
			command.putByteArray(data, 0, 4);
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
		
		// Extract ICodeTagEvents from the ICODE command replies
		EventBuffer eventBuffer = new EventBuffer();
		
		do
		{
			// Same drain; only TAG_READ events are returned.
			eventManager.pollEvents(eventBuffer);
		}
		while(eventManager.moreEvents);
		
		// Optimisation: We know that there are less tag events than there are events in eventBuffer
		int eventCount = eventBuffer.size();
		
		ArrayList tagReadEvents = new ArrayList(eventCount);
		
		for(int i=0; i<eventCount; i++) {
			Event event = eventBuffer.get(i);
			
			if (event.eventType == EventType.TAG_READ) {
				tagReadEvents.add(new ICodeTagEvent((TagEvent)event));
			}
		}

		return (ICodeTagEvent[]) tagReadEvents.toArray(new ICodeTagEvent[tagReadEvents.size()]);
	}

	/**
	 * Corresponds to the {IC_HALT} I-Code specific command.
	 * <p>
	 * The {IC_HALT} command sets one or more tags into QUIET state.
	 * </p>
	 *
	 * @param    slotCount    The number of slots described by the mask.
	 * @param    slotMask     A mask representing slots that should be halted
	 * (at least {@code max(1, slotCount / 8)} bytes, must not be null).
	 *
	 * @return detailed information relative to each muted tag for the selected slot
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   #icodeAnticollSelect
	 * @see   ICodeTagEvent#getTimeSlot
	 * @see   ICodeTagEvent#getSignalLevel
	 * @see   ICodeTagEvent#getTagInfo
	 * @see   ICodeTagEvent#getTagType
	 */
	public synchronized ICodeTagEvent[] icodeHalt(int slotCount, byte[] slotMask) throws StxngException {
		if (slotMask == null) {
			throw new IllegalArgumentException("null slotMask");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ICODE_HALT);
		
		try {
			command.putUnsignedByte((short) radioID);

			// Same mask length rule: slotCount / 8 bytes, at least one.
			int maskLength = slotCount / 8;
			if (maskLength == 0) {
				maskLength = 1;
			}
			

			if (maskLength > slotMask.length) {
				throw new IllegalArgumentException(MessageFormat.format(
					"not enough bytes in slotMask (got: {0}, expected: {1})",
					Integer.toString(slotMask.length), Integer.toString(maskLength)
				));
			}
			command.putByteArray(slotMask, 0, maskLength);
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
	
		// Extract ICodeTagEvents from the ICODE command replies
		EventBuffer eventBuffer = new EventBuffer();

		do
		{
			// Same drain; only TAG_READ events are returned.
			eventManager.pollEvents(eventBuffer);
		}
		while(eventManager.moreEvents);

		// Optimisation: We know that there are less tag events than there are events in eventBuffer
		int eventCount = eventBuffer.size();

		ArrayList tagReadEvents = new ArrayList(eventCount);

		for(int i=0; i<eventCount; i++) {
			Event event = eventBuffer.get(i);

			if (event.eventType == EventType.TAG_READ) {
				tagReadEvents.add(new ICodeTagEvent((TagEvent)event));
			}
		}

		return (ICodeTagEvent[]) tagReadEvents.toArray(new ICodeTagEvent[tagReadEvents.size()]);
	}

	/**
	 * Corresponds to the {IC_RESETQUIETBIT} I-Code specific command.
	 * <p>
	 * The {IC_RESETQUIETBIT} command resets the QUIET BIT in the status
	 * register of all tags in the current antenna field.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 * @see #icodeAnticollSelect 
	 * @see #icodeHalt
	 */
	public synchronized void icodeResetQuietBit() throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_ICODE_RESETQUIETBIT);
		command.putUnsignedByte((short) radioID);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// I-Code ePC specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Corresponds to the {IC_EPC_WRITE_ALL} I-Code ePC specific command.
	 * <p>
	 * The {EPC_WRITE_ALL} command allows to program the entire memory
	 * of the ICode ePC tag except the destroy code.
	 * </p>
	 *
	 * @param    data           ePC data field to program (12 bytes).
	 *
	 * @throws StxngException in case of error when executing the rf activation command.
	 */
	public synchronized void epcWriteAll(byte[] data) throws StxngException {
		if (data == null) {
			throw new IllegalArgumentException("null data");
		}
		if (data.length != 12) {
			throw new IllegalArgumentException("data.length != 12");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_EPC_WRITE_ALL);
		command.putUnsignedByte((short) radioID);
		// 12 bytes, with the length checked above.
		command.putByteArray(data, 0, 12);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {IC_EPC_WRITE_DESTROY_CODE} I-Code ePC specific
	 * command.
	 * <p>
	 * The {EPC_WRITE_DESTROY_CODE} command allows to program the destroy code
	 * of the ICode ePC tag.
	 * </p>
	 *
	 * @param    destroyCode       The destroy code (3 bytes) to program.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void epcWriteDestroyCode(byte[] destroyCode) throws StxngException {
		if (destroyCode == null) {
			throw new IllegalArgumentException("null destroyCode");
		}
		if (destroyCode.length != 3) {
			throw new IllegalArgumentException("destroyCode.length != 3");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_EPC_WRITE_DESTROY_CODE);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(destroyCode, 0, 3);
		// One zero byte follows the 3-byte destroy code.
		command.putByte((byte)0);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {IC_EPC_DESTROY} I-Code ePC specific command.
	 * <p>
	 * The {EPC_DESTROY} command deactivates the specified ICODE ePC tag based
	 * on the ePC field and the destroy code as criteria.
	 * </p>
	 *
	 * @param    epc               ePC data of the tag to destroy (12 bytes).
	 * @param    destroyCode       Destroy code of the tag to destroy (3 bytes).
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void epcDestroy(byte[] epc, byte[] destroyCode) throws StxngException {
		if (epc == null) {
			throw new IllegalArgumentException("null epc");
		}
		if (epc.length != 12) {
			throw new IllegalArgumentException("epc.length != 12");
		}
		if (destroyCode == null) {
			throw new IllegalArgumentException("null destroyCode");
		}
		if (destroyCode.length != 3) {
			throw new IllegalArgumentException("destroyCode.length != 3");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_EPC_DESTROY);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(epc, 0, 12);
		command.putByteArray(destroyCode, 0, 3);
		// Command body: 12 ePC bytes, 3 destroy-code bytes, then one zero byte.
		command.putByte((byte)0);
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// UID specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Corresponds to the {IC_UID_WRITE_ALL} UID specific command.
	 * <p>
	 * The {UID_WRITE_ALL} command allows to program the memory of the ICODE
	 * UID tag (except the destroy code).
	 * </p>
	 *
	 * @param    data     ePC data field to program (12 bytes).
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void uidWriteAll(byte[] data) throws StxngException {
		if (data == null) {
			throw new IllegalArgumentException("null data");
		}
		if (data.length != 12) {
			throw new IllegalArgumentException("data.length != 12");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_UID_WRITE_ALL);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(data, 0, 12);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {IC_UID_WRITE_DESTROY_CODE} UID specific command.
	 * <p>
	 * The {UID_WRITE_DESTROY_CODE} command allows to program the destroy code
	 * of the ICODE UID tag.
	 * </p>
	 *
	 * @param    destroyCode     The destroy code (3 bytes) to program.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void uidWriteDestroyCode(byte[] destroyCode) throws StxngException {
		if (destroyCode == null) {
			throw new IllegalArgumentException("null destroyCode");
		}
		if (destroyCode.length != 3) {
			throw new IllegalArgumentException("destroyCode.length != 3");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_UID_WRITE_DESTROY_CODE);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(destroyCode, 0, 3);
		// As in the ePC variant, one zero byte follows the code.
		command.putByte((byte)0);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {IC_UID_DESTROY} ICODE UID specific command.
	 * <p>
	 * The {UID_DESTROY} command deactivate the specified ICODE UID tag based
	 * on epc, uid and destroyCode as criteria.
	 * </p>
	 *
	 * @param    epc               ePC data of the tag to destroy (12 bytes).
	 * @param    uid               UID of the tag to destroy (5 bytes).
	 * @param    destroyCode       destroy code of the tag to destroy (3 bytes).
	 *			
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized void uidDestroy(byte[] epc, byte[] uid, byte[] destroyCode) throws StxngException {
		if (epc == null) {
			throw new IllegalArgumentException("null epc");
		}
		if (epc.length != 12) {
			throw new IllegalArgumentException("epc.length != 12");
		}
		if (uid == null) {
			throw new IllegalArgumentException("null uid");
		}
		if (uid.length != 5) {
			throw new IllegalArgumentException("uid.length != 5");
		}
		if (destroyCode == null) {
			throw new IllegalArgumentException("null destroyCode");
		}
		if (destroyCode.length != 3) {
			throw new IllegalArgumentException("destroyCode.length != 3");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_UID_DESTROY);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(epc, 0, 12);
		command.putByteArray(uid, 0, 5);
		command.putByteArray(destroyCode, 0, 3);
		// 20 bytes in order: ePC (12), UID (5), destroy code (3).
		stxng.cmdExec(command, reply);
	}

	//////////////////////////////////////////////////////////////////////
	// ISO 15693 specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * ISO 15693 addressing modes.
	 * 
	 *
	 * @see        #iso15693ResetToReady
	 * @see        #iso15693Select
	 * @see        #iso15693GetSystemInfo
	 */
	public static class Iso15693Addressing {
		private Iso15693Addressing() {
		}

		public static final int    NONE     = 0x00;
		public static final int    SELECTED = 0x01;
		public static final int    ADDRESSED= 0x02;
	}

	/**
	 * ISO 15693 slot status.
	 * 
	 *
	 * @see        Iso15693TagEvent#getSlotStatus
	 */
	public static class Iso15693SlotStatus {
		private Iso15693SlotStatus() {
		}

		public static final int    OK         = 0x0;
		public static final int    NO_REPLY   = 0x1;
		public static final int    COLLISION  = 0x2;
		public static final int    CRC_ERROR  = 0x3;
	}

	/**
	 * ISO 15693 tag errors.
	 * 
	 *
	 * @see        Iso15693TagEvent#getTagError
	 */
	public static class Iso15693TagError {
		private Iso15693TagError() {
		}

		public static final int    OK                     = 0x0;
		public static final int    UNKNOWN_COMMAND        = 0x1;
		public static final int    COMMAND_FORMAT         = 0x2;
		public static final int    OPTION_NOT_SUPPORTED   = 0x3;
		public static final int    UNSPECIFIED_ERROR      = 0xF;
		public static final int    BLOCK_DOES_NOT_EXIST   = 0x10;
		public static final int    BLOCK_ALREADY_LOCKED   = 0x11;
		public static final int    BLOCK_LOCKED           = 0x12;
		public static final int    WRITE_ERROR            = 0x13;
		public static final int    LOCK_ERROR             = 0x14;
	}

	/**
	 * ISO 15693 request flags.
	 * 
	 * <p>This flags can be used during an inventory or a non-inventory
	 * procedure, but be carreful, there could be different interpretations
	 * depending on the scenario.
	 * </p>
	 *
	 * @see        #iso15693CmdExec
	 */
	public static class Iso15693RequestFlag {
		private Iso15693RequestFlag() {
		}

		public static final int    SUBCARRIERS_2           = 0x01;
		public static final int    DATA_RATE_HIGH          = 0x02;
		public static final int    INVENTORY               = 0x04;
		public static final int    PROTOCOL_EXTENSION      = 0x08;

		// non-inventory request
		public static final int    NO_INV_SELECTED         = 0x10;
		public static final int    NO_INV_ADDRESSED        = 0x20;
		public static final int    NO_INV_OPTION           = 0x40;
		public static final int    NO_INV_RFU              = 0x80;

		// inventory request
		public static final int    INV_AFI                 = 0x10;
		public static final int    INV_SLOT_1              = 0x20;
		public static final int    INV_OPTION              = 0x40;
		public static final int    INV_RFU                 = 0x80;
	}

	/**
	 * Corresponds to the {ISO15693_CMDEXEC} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_CMDEXEC} command allows to execute proprietary or
	 * non-standard commands with no specific support.
	 * </p>
	 *
	 * @param    isWriteCommand    indicates whether the command to be
	 * executed writes to the tag or not.
	 * @param    frameData         the ISO 15693 request frame to send.
	 * @param    expectedReplyLength  the expected length in bytes of the
	 * reply. When 0, no reply events are read and an empty array is
	 * returned.
	 *
	 * @return detailed information relative to commands results.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 *
	 */
	public synchronized Iso15693TagEvent[] iso15693CmdExec(boolean isWriteCommand, byte[] frameData, int expectedReplyLength) throws StxngException {
		if (frameData == null) {
			throw new IllegalArgumentException("null frameData");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_CMDEXEC);
		
		try {
			command.putUnsignedByte((short) radioID);
			// 1 for a write command, 0 otherwise.
			command.putUnsignedByte((short) (isWriteCommand ? 1 : 0));
			command.putByteArray(frameData);
			// Sent as an unsigned 16-bit value after the frame.
			command.putUnsignedShort(expectedReplyLength);
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}

		stxng.cmdExec(command, reply);

		// Results are passed as a queue and we do not know in advance what we will receive
		if(expectedReplyLength > 0) {
			// Extract Iso15693TagEvents from the command replies
			EventBuffer eventBuffer = null;

			// Guess the capacity of the Event buffer: 16 slots for an inventory request
			int nbTags = 1;

			// frameData[0] is the ISO 15693 flags byte (see Iso15693RequestFlag). INVENTORY (0x04)
			// set with INV_SLOT_1 (0x20) clear is a 16-slot inventory, so 16 pooled events are
			// prepared: 0x06 gives 16 and 0x26 gives 1. Other frames start at 1 and the pool grows
			// as needed.
			if ((frameData[0] & 0x24) == 0x04) {
				nbTags = 16;
			}

			eventBuffer = new EventBuffer(nbTags);

			do
			{
				// Polls until the device reports no more events; the buffer is not cleared in
				// between.
				eventManager.pollEvents(eventBuffer);
			}
			while(eventManager.moreEvents);

			// Optimisation: We know that there are less tag events than there are events in eventBuffer
			int eventCount = eventBuffer.size();

			ArrayList tagReadEvents = new ArrayList(eventCount);

			for(int i=0; i<eventCount; i++) {
				Event event = eventBuffer.get(i);

				if (event.eventType == EventType.TAG_READ) {
					tagReadEvents.add(new Iso15693TagEvent((TagEvent)event));
				}
			}

			return (Iso15693TagEvent[]) tagReadEvents.toArray(new Iso15693TagEvent[tagReadEvents.size()]);
		}
		else {
			// With expectedReplyLength 0 or less the event queue is not read and an empty array
			// comes back.
			return new Iso15693TagEvent[0];
		}
	}

	/**
	 * Corresponds to the {ISO15693_READSBLOCK} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_READSBLOCK} command allow to select one tag (first in
	 * field) to read 1 block of data, with or without status.
	 * </p>
	 *
	 * @param    block             number of the block to read (0-255).
	 * @param    getBlockStatus    indicates whether the block status must also
         * be read or not.
	 * @param addressing addressing mode to set
         * @param address UID address if ADDRESSED. Unused otherwise. UID address is 8-byte MSB-first, like "0102030405060708".
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 *
	 */
	public synchronized Iso15693TagEvent iso15693ReadSingleBlock(int block, boolean getBlockStatus, int addressing, byte[] address) throws StxngException {
		// The address is checked and sent only in ADDRESSED mode; in the other modes it is ignored
		// and may be null. It goes right after the addressing byte.
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// The block number travels in one unsigned byte.
		if (block < 0 || block > 255) {
			throw new IllegalArgumentException("block < 0 or block > 255");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_READSBLOCK);
		command.putUnsignedByte((short) radioID);
		
		command.putUnsignedByte((short) block);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) (getBlockStatus ? 1 : 0));
		// The result comes back as the first queued event, read by pollSingleTagEvent. Other
		// events in that reply are not kept.
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_READMBLOCKS} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_READMBLOCKS} command allow to select one tag (first in
	 * field) to read all or a subset of its blocks at once, with or without
	 * status.
	 * </p>
	 *
	 * @param    firstBlock        number of the first block to read (0-n).
	 * @param    nbBlocks          number of blocks that must be read.
	 * @param    getBlockStatus    indicates whether Tag blocks status must
         * also be read or not.
	 * @param addressing addressing mode to set
         * @param address UID address if addressing is ADDRESSED. Unused
         * otherwise. UID address is 8-byte MSB-first, like "0102030405060708".
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 *
	 */
	public synchronized Iso15693TagEvent iso15693ReadMultipleBlocks(int firstBlock, int nbBlocks, boolean getBlockStatus, int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// firstBlock + nbBlocks may reach 256: 250 + 6 passes and 250 + 7 is rejected. Both values
		// go out as single bytes.
		if (firstBlock < 0 || nbBlocks < 0 || firstBlock + nbBlocks > 256) {
			throw new IllegalArgumentException("firstBlock < 0 or nbBlocks < 0 or firstBlock + nbBlocks > 256");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_READMBLOCKS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) firstBlock);
		command.putUnsignedByte((short) nbBlocks);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) (getBlockStatus ? 1 : 0));
		// Same single-event read-back as iso15693ReadSingleBlock.
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_WRITESBLOCK} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_WRITESBLOCK} command allow to select one tag (first in
	 * field) to write one block of data.
	 * </p>
	 *
	 * @param    block             number of the block to write (0-0xFF).
	 * @param addressing addressing mode to set
         * @param address UID address if addressing is ADDRESSED. Unused
         * otherwise. UID address is 8-byte MSB-first like "0102030405060708".
	 * @param blockLength length of a block in bytes (0-32)
         * @param blockData Data to write
	 *
	 * @return detailed information relative to write operation.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 *
	 */
	public synchronized Iso15693TagEvent iso15693WriteSingleBlock(int block, int addressing, byte[] address, int blockLength, byte[] blockData) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		if (block < 0 || block > 255) {
			throw new IllegalArgumentException("block < 0 or block > 255");
		}
		// The block length is 0 to 32 bytes, and blockData must be exactly that long.
		if (blockLength < 0 || blockLength > 32) {
			throw new IllegalArgumentException("blockLength < 0 or blockLength > 32");
		}
		if (blockData == null) {
			throw new IllegalArgumentException("null blockData");
		}
		if (blockData.length != blockLength) {
			throw new IllegalArgumentException("blocksData.length != blockLength");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_WRITESBLOCK);
		command.putUnsignedByte((short) radioID);
		
		command.putUnsignedByte((short) block);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putByteArray(blockData);
		// Read back as one queued event, like the read commands.
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_WRITEMBLOCKS} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_WRITEMBLOCKS} command allow to select one tag (first one
	 * in field) to write all or a subset of the blocks of data at once.
	 * </p>
	 *
	 * @param    firstBlock        number of the first block to write (0-0xFF).
	 * @param    nbBlocks          number of blocks that must be written.
	 * @param    addressing        addressing mode (Iso15693Addressing constants).
	 * @param address ISO container UID address. Used only if addressing is ADDRESSED.
	 * @param blockLength block length (0-32)
         * @param blocksData data to write
	 *
	 * @return detailed information relative to write operation.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 *
	 */
	public synchronized Iso15693TagEvent iso15693WriteMultipleBlocks(int firstBlock, int nbBlocks, int addressing, byte[] address, int blockLength, byte[] blocksData) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		if (firstBlock < 0 || nbBlocks < 0 || firstBlock + nbBlocks > 256) {
			throw new IllegalArgumentException("firstBlock < 0 or nbBlocks < 0 or firstBlock + nbBlocks > 256");
		}
		if (blockLength < 0 || blockLength > 32) {
			throw new IllegalArgumentException("blockLength < 0 or blockLength > 32");
		}
		if (blocksData == null) {
			throw new IllegalArgumentException("null blockData");
		}
		// For example, 4 blocks of 4 bytes need exactly 16 bytes.
		if (blocksData.length != nbBlocks * blockLength) {
			throw new IllegalArgumentException("blocksData.length != nbBlocks * blockLength");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_WRITEMBLOCKS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) firstBlock);
		command.putUnsignedByte((short) nbBlocks);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putByteArray(blocksData);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_LOCKBLOCK} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_LOCKBLOCK} command allow to select one tag (first in
	 * field) to lock one block of data.
	 * </p>
	 *
	 * @param    block             number of the block to lock (0-0xFF).
	 * @param addressing addressing mode to set
         * @param address UID address if addressing is ADDRESSED. Unused otherwise. UID address is 8-byte MSB-first like "0102030405060708".
	 *
	 * @return detailed information relative to ISO-15693 specific command.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 *
	 */
	public synchronized Iso15693TagEvent iso15693LockBlock(int block, int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// The block number fits one byte.
		if (block < 0 || block > 255) {
			throw new IllegalArgumentException("block < 0 or block > 255");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_LOCKBLOCK);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) block);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);
		
		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_BLOCKSTATUS} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_BLOCKSTATUS} command allows to select one tag (first in
	 * field) to get status of all or a subset of its blocks.
	 * </p>
	 *
	 * @param    firstBlock        number of the first block to read (0-0xFF).
	 * @param    nbBlocks          number of blocks that must be read (0-0xFF).
	 * @param addressing addressing mode to set
         * @param address UID address if addressing is ADDRESSED. Unused
         * otherwise. UID address is 8-byte MSB-first like "0102030405060708".
	 *
	 * @return detailed information relative to read operation.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693GetMultipleBlocksStatus(int firstBlock, int nbBlocks, int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// Same range rule as the multiple-block read.
		if (firstBlock < 0 || nbBlocks < 0 || firstBlock + nbBlocks > 256) {
			throw new IllegalArgumentException("firstBlock < 0 or nbBlocks < 0 or firstBlock + nbBlocks > 256");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_BLOCKSTATUS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) firstBlock);
		command.putUnsignedByte((short) nbBlocks);
		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_WRITEAFI} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_WRITEAFI} command allow to select one tag (first in field)
	 * to write the AFI byte.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * {ADDRESSED} is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 * @param    afi               AFI value to set (0-255).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693WriteAFI(int addressing, byte[] address, int afi) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// The AFI is one byte, 0 to 255.
		if (afi < 0 || afi > 255) {
			throw new IllegalArgumentException("afi < 0 or afi > 0xFF");
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_WRITEAFI);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) afi);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_LOCKAFI} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_LOCKAFI} command allow to select one tag (first in field)
	 * to lock the AFI byte.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * {ADDRESSED} is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693LockAFI(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_LOCKAFI);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_WRITEDSFID} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_WRITEDSFID} command allow to select one tag (first in
	 * field) to write the DSFID byte.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * {ADDRESSED} is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 * @param    dsfid             DSFID value to set (0-255).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693WriteDSFID(int addressing, byte[] address, int dsfid) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// The DSFID is one byte, 0 to 255.
		if (dsfid < 0 || dsfid > 255) {
			throw new IllegalArgumentException("dsfid < 0 or dsfid > 0xFF");
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_WRITEDSFID);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) dsfid);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_LOCKDSFID} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_LOCKDSFID} command allow to select one tag (first in field)
	 * to lock the DSFID byte.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693LockDSFID(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_LOCKDSFID);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_SELECT} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_SELECT} command activates a specific tag for next
	 * commands, using its 64-bit unique identifier.
	 * </p>
	 *
	 * @param    address      ISO container UID address (8 bytes).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 */
	public synchronized Iso15693TagEvent iso15693Select(byte[] address) throws StxngException {
		// Always needs the full 8-byte UID; there is no addressing mode here.
		if (address == null) {
			throw new IllegalArgumentException("null address");
		}
		if (address.length != 8) {
			throw new IllegalArgumentException("address.length != 8");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_SELECT);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(address);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_STAYQUIET} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_STAYQUIET} command forces a specific tag to QUIET state,
	 * by using its 64-bit unique identifier.
	 * </p>
	 *
	 * @param    address      ISO container UID address (8 bytes).
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * @throws   IllegalArgumentException if address does not hold an array of 8 bytes
	 */
	public synchronized void iso15693StayQuiet(byte[] address) throws StxngException {
		if (address == null) {
			throw new IllegalArgumentException("null address");
		}
		if (address.length != 8) {
			throw new IllegalArgumentException("address.length != 8");
		}
		
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_STAYQUIET);
		command.putUnsignedByte((short) radioID);
		command.putByteArray(address);
		// No event is read back; the method returns once the command has run.
		stxng.cmdExec(command, reply);
	}

	/**
	 * Corresponds to the {ISO15693_RTREADY} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_RTREADY} command resets the tag to READY state (for all
	 * tags, one specific or none).
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent iso15693ResetToReady(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_RTREADY);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ISO15693_GETSYSINFO} ISO 15693 specific command.
	 * <p>
	 * The {ISO15693_GETSYSINFO} command allows to identify one ISO 15693 tag
	 * (first in field) and to read internal information.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all command results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see  Iso15693Addressing 
	 */
	public synchronized Iso15693TagEvent iso15693GetSystemInfo(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ISO15693_GETSYSINFO);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	//////////////////////////////////////////////////////////////////////
	// I-Code SLI specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Corresponds to the {ICODESLI_WRITEEAS} I-Code SLI specific command.
	 * <p>
	 * The {ICODESLI_WRITEEAS} command allow to select one tag (first in field)
	 * to write EAS bit setting.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 * @param    state             true - (EAS is activated) or false - (EAS is deactivated)
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent sliWriteEAS(int addressing, byte[] address, boolean state) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_WRITEEAS);
		command.putUnsignedByte((short) radioID);
		// Here the EAS state byte comes before the addressing byte. In most other commands the
		// addressing byte follows the radio ID directly.
		command.putUnsignedByte((short) (state ? 1 : 0));

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LOCKEAS} I-Code SLI specific command.
	 * <p>
	 * The {ICODESLI_LOCKEAS} command allow to select one tag (first in field)
	 * to lock EAS bit setting.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent sliLockEAS(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LOCKEAS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_CHECKEAS} I-Code SLI specific command.
	 * <p>
	 * The {ICODESLI_CHECKEAS} command allow to select one tag (first in field)
	 * to verify if EAS bit is set or not.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return {@code true} if the EAS bit is set, {@code false} otherwise.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized boolean sliCheckEAS(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
	
		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_CHECKEAS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}
		// The answer is read from the command reply itself, not from the event queue.
		boolean state = (reply.getUnsignedByte() != 0);
		
		// Return the returned boolean
		return state;
	}

	//////////////////////////////////////////////////////////////////////
	// I-Code SLI-L&S specific commands
	//////////////////////////////////////////////////////////////////////

	/**
	 * Password IDs used for both SLI-L&S and ICode SLI tags.
	 * 
	 *
	 * @see        Iso15693Addressing
	 * @see        #slilsSetPassword
	 */
	public static class ICodeSliLSPassword {
		private ICodeSliLSPassword() {
		}

		public static final int		READ    = 0x01;
		public static final int		WRITE   = 0x02;
		public static final int		PRIVACY = 0x04;
		public static final int		DESTROY = 0x08;
		public static final int		EAS     = 0x10;
	}

	/**
	 * Page protection types for I-Code SLI-L&S tag.
	 * 
	 *
	 * @see        Iso15693Addressing
	 * @see        #slilsProtectPage
	 */
	public static class ICodeSliLSPageProtection {
		private ICodeSliLSPageProtection() {
		}

		/**
		 * Read protection is in the low nibble and write protection in the high nibble;
		 * READ_WRITE_PASSWORD is both, 0x01 | 0x10.
		 */
		public static final int    PUBLIC              = 0x00;
		public static final int    READ_PASSWORD       = 0x01;
		public static final int    WRITE_PASSWORD      = 0x10;
		public static final int    READ_WRITE_PASSWORD = 0x11;
	}

	/**
	 * Block status bit values for I-Code SLI-L&S tag.
	 * 
	 *
	 * @see        Iso15693Addressing
	 * @see        #slilsGetMultipleBlocksStatus
	 */
	public static class ICodeSliLSBlockStatus {
		private ICodeSliLSBlockStatus() {
		}

		public static final int    LOCKED                   = 0x01;
		public static final int    READ_PASSWORD_PROTECTED  = 0x02;
		public static final int    WRITE_PASSWORD_PROTECTED = 0x04;
		public static final int    PAGE_PROTECTION_LOCKED   = 0x08;
	}

	/**
	 * Mask length types EAS IDs to be checked for I-Code SLI-L&S tag.
	 * 
	 *
	 * @see        Iso15693Addressing
	 * @see        #slilsCheckEAS
	 */
	public static class ICodeSliLSEasIDMaskLength {
		private ICodeSliLSEasIDMaskLength() {
		}

		/**
		 * Lengths are in bits: 8 sends a one-byte mask, 16 a two-byte mask.
		 */
		public static final int    ONE_BYTE   = 0x08;
		public static final int    TWO_BYTES  = 0x10;
	}

	/**
	 * Corresponds to the {ICODESLI_LS_SETPWD} I-Code SLI-L&S specific command.
	 * <p>
	 * The {ICODESLI_LS_SETPWD} command allow to select one tag (first in field)
	 * to set password protection for a specific functionality.
	 * </p>
	 *
	 * @param    passwordID        (ICodeSliLSPassword constants).
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 * @param    password          password (4 bytes).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see ICodeSliLSPassword 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsSetPassword(int passwordID, int addressing, byte[] address, byte[] password) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		// The password is always 4 bytes.
		if (password == null) {
			throw new IllegalArgumentException("null password");
		}
		if (password.length != 4) {
			throw new IllegalArgumentException("password.length != 4");
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_SETPWD);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) passwordID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putByteArray(password);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_WRITEPWD} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_WRITEPWD} command allow to select one tag (first in
	 * field) to write a new password for a specific password.
	 * </p>
	 *
	 * @param    passwordID        ICodeSliLSPassword constants.
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 * @param    oldPassword       current password (4 bytes).
	 * @param    newPassword       new password (4 bytes), or {@code null} to
	 * write the current password again.
	 * @param    lockPassword      true - (password can not change) or
	 * false - (password can be written several times).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see #slilsSetPassword
	 */
	public synchronized Iso15693TagEvent slilsWritePassword(int passwordID, int addressing, byte[] address, byte[] oldPassword, byte[] newPassword, boolean lockPassword) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}
		if (oldPassword == null) {
			throw new IllegalArgumentException("null oldPassword");
		}
		if (oldPassword.length != 4) {
			throw new IllegalArgumentException("oldPassword.length != 4");
		}
		if (newPassword != null && newPassword.length != 4) {
			throw new IllegalArgumentException("newPassword.length != 4");
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_WRITEPWD);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) passwordID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putByteArray(oldPassword);
		// With newPassword null the old password is sent twice, rewriting the same value, e.g. to
		// lock it with lockPassword true.
		command.putByteArray((newPassword != null) ? newPassword : oldPassword);
		command.putUnsignedByte((short) (lockPassword ? 1 : 0));
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_64BPROTECT} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_64BPROTECT} command allow to select one tag (first in
	 * field) to globally protect its first 64 bits.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slils64BitProtect(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_64BPROTECT);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_PROTECTPAGE} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_PROTECTPAGE} command allow to select one tag (first in
	 * field) to protect a page.
	 * </p>
	 *
	 * @param    page              page number (must not be negative).
	 * @param    addressing    Iso15693Addressing constants.
	 *			
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 * @param    protection        (ICodeSliLSPageProtection).
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see ICodeSliLSPageProtection
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsProtectPage(int page, int addressing, byte[] address, int protection) throws StxngException {
		if (page < 0) {
			throw new IllegalArgumentException("negative page");
		}
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_PROTECTPAGE);
		command.putUnsignedByte((short) radioID);
		// The page number goes out as one byte; negative values are rejected above.
		command.putUnsignedByte((short) page);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) protection);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_LOCKPAGEPROTECT} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_LOCKPAGEPROTECT} command allow to select one tag (first
	 * in field) to lock page protection.
	 * </p>
	 *
	 * @param    page              page number (must not be negative).
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsLockPageProtection(int page, int addressing, byte[] address) throws StxngException {
		if (page < 0) {
			throw new IllegalArgumentException("negative page");
		}
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_LOCKPAGEPROTECT);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) page);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_GETMULTIBLOCKSTATUS} I-Code SLI-L&S
	 * specific command.
	 * <p>
	 * The {ICODESLI_LS_GETMULTIBLOCKSTATUS} command allow to select one tag
	 * (first in field) to get status of blocks.
	 * </p>
	 *
	 * @param    firstBlock        first block to get security status from.
	 * @param    nbBlocks          number of blocks that must be read with
         * their status.
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see   Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsGetMultipleBlocksStatus(int firstBlock, int nbBlocks, int addressing, byte[] address) throws StxngException {
		// Each value is sent as one byte.
		if (firstBlock < 0) {
			throw new IllegalArgumentException("negative firstBlock");
		}
		if (nbBlocks < 0) {
			throw new IllegalArgumentException("negative nbBlocks");
		}
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_GETMULTIBLOCKSTATUS);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) firstBlock);
		command.putUnsignedByte((short) nbBlocks);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract good icode replies
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_ENABLEPRIVACY} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_ENABLEPRIVACY} command allow to select one tag (first
	 * in field) to send it to private mode.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsEnablePrivacy(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_ENABLEPRIVACY);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_DESTROY} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_DESTROY} command allow to select one tag (first in
	 * field) to destroy it (dangerous!).
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 *			
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsDestroy(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_DESTROY);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_PWDPROTECTEAS} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_PWDPROTECTEAS} command allow to protect EAS commands
	 * from a tag (first in field) by using its EAS password.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsPasswordProtectEAS(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_PWDPROTECTEAS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_READEASID} ICode SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_READEASID} command allow to read the EAS-ID of a tag.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsReadEASID(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_READEASID);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_WRITEEASID} I-Code SLI-L&S specific
	 * command.
	 * <p>
	 * The {ICODESLI_LS_WRITEEASID} command allow to select one tag (first in
	 * field) to write it's EAS-ID.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 *			
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 * @param    easID             EAS-ID value to set (0 <= easID <= 65535)
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see Iso15693Addressing
	 */
	public synchronized Iso15693TagEvent slilsWriteEASID(int addressing, byte[] address, int easID) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_WRITEEASID);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		// The EAS-ID goes as 16 bits, 0 to 65535.
		command.putUnsignedShort(easID);
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	/**
	 * Corresponds to the {ICODESLI_LS_CHECKEAS} ICode SLI-L&S specific command.
	 * <p>
	 * The {ICODESLI_LS_CHECKEAS} command allow to select one tag (first in
	 * field) and check it's EAS state.
	 * </p>
	 *
	 * @param    addressing    Iso15693Addressing constants.
	 * @param    address      ISO container UID address if
	 * addressing = ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"),
	 * unused otherwise.
	 * @param    easIdMaskLength   size of EAS-ID (8 or 16)
	 * @param    easIdMask         EAS ID mask
	 *
	 * @return {@code true} if EAS is set, {@code false} otherwise.
	 * @throws StxngException in case of error when executing the rf command or within the rf tunnel.
	 * @see Iso15693Addressing
	 * @see ICodeSliLSEasIDMaskLength
	 */
	public synchronized boolean slilsCheckEAS(int addressing, byte[] address, int easIdMaskLength, int easIdMask) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_CHECKEAS);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		command.putUnsignedByte((short) easIdMaskLength);
		// The length byte is in bits: 8 sends a one-byte mask and 16 a two-byte mask. Any other
		// value throws before the command is executed.
		if (easIdMaskLength == ICodeSliLSEasIDMaskLength.ONE_BYTE) {
			command.putUnsignedByte((short) easIdMask);
		}
		else if (easIdMaskLength == ICodeSliLSEasIDMaskLength.TWO_BYTES) {
			command.putUnsignedShort(easIdMask);
		}
		else {
			throw new IllegalArgumentException("illegal easIdMaskLength");
		}

		stxng.cmdExec(command, reply);

		if (reply.getDataLength() < 1) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		// Only bit 0 of the answer counts.
		boolean value = ((reply.getUnsignedByte() & 0x01) == 1);

		// Return the returned boolean
		return value;
	}

	/**
	 * Corresponds to the {ICODESLI_LS_READEPC} I-Code SLI-L&S specific command.
	 * <p>
	 * The {ICODESLI_LS_READEPC} command allow to select one tag (first in
	 * field) to read tag EPC field.
	 * </p>
	 *
	 * @param    addressing    (Iso15693Addressing constants).
	 * @param    address      ISO container UID address if
	 * ADDRESSED is used (format: "4XXXXXXXXXXXXXXXh"), unused otherwise.
	 *
	 * @return detailed information relative to all commands results including
	 * corresponding per slot tag data read.
	 *
	 * @throws StxngException in case of error when executing the rf
	 * command or within the rf tunnel.
	 * 
	 * @see  Iso15693Addressing 
	 */
	public synchronized Iso15693TagEvent slilsReadEPC(int addressing, byte[] address) throws StxngException {
		if (addressing == Iso15693Addressing.ADDRESSED) {
			if (address == null) {
				throw new IllegalArgumentException("null address");
			}
			if (address.length != 8) {
				throw new IllegalArgumentException("address.length != 8");
			}
		}

		command.setCommandID(STXNG_CMD_RADIO_ICODESLI_LS_READEPC);
		command.putUnsignedByte((short) radioID);

		command.putUnsignedByte((short) addressing);
		if (addressing == Iso15693Addressing.ADDRESSED) {
			command.putByteArray(address);
		}
		stxng.cmdExec(command, reply);

		// Extract Iso15693TagEvent from the last ISO15693 command reply
		TagEvent tagEvent = eventManager.pollSingleTagEvent();
		
		// Optimised call to fill only the data existing in the tagEvent
		return new Iso15693TagEvent(tagEvent);
	}

	////////////////////////////////////////////////////////////////////////////
	// STXNG firmware upgrade support
	////////////////////////////////////////////////////////////////////////////

	private void radioDPMemoryWriteInt(int address, int count, short[] values, int firstIndex) throws StxngException {
		// Sends the address (16 bits), then count words starting at values[firstIndex]. A packet
		// too big for the command is reported as BUFFER_OVERFLOW.
		command.setCommandID(STXNG_CMD_RADIO_DPMEMWRITE);
		
		try {
			command.putUnsignedByte((short) radioID);
			command.putUnsignedShort(address);
			for(int i = 0; i < count; i++) {
				command.putShort(values[firstIndex + i]);
			}
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
	}

	/**
	 * Splits a write into packets of at most 100 words. For example, 250 words go as 100 at
	 * address, 100 at address + 100 and 50 at address + 200. Addresses count words, and values is
	 * read from index 0.
	 */
	private void radioDPMemoryWrite(int address, int count, short[] values) throws StxngException {
		for(int dataOffset=0; dataOffset<count; ) {
			int packetSize = (count - dataOffset) > STXNG_RADIO_DPMEMWRITEPACKET ? STXNG_RADIO_DPMEMWRITEPACKET : (count - dataOffset);
			
			radioDPMemoryWriteInt(address + dataOffset, packetSize, values, dataOffset);
			
			dataOffset += packetSize;
		}
	}

	/**
	 * 100 words, that is 200 data bytes per DPMEMWRITE packet.
	 */
	private static final int    STXNG_RADIO_DPMEMWRITEPACKET          = 100;

	/**
	 * Radio states used by the upgrade path. UPGRADE with a chip reset ends the bootloader load.
	 */
	private static final byte   STXNG_RADIO_STATE_STOPPED  = 0;
	private static final byte   STXNG_RADIO_STATE_NORMAL   = 1;
	private static final byte   STXNG_RADIO_STATE_UPGRADE  = 3;

	/**
	 * resetChip is sent as 1 or 0 after the state byte.
	 */
	private void radioSetState(byte state, boolean resetChip) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_SETSTATE);
		
		try {
			command.putUnsignedByte((short) radioID);
			command.putByte(state);
			command.putByte(resetChip ? (byte)1 : 0);
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
	}

	private int radioBootloaderGetInt(InputStream is) throws StxngException {
		// Big-endian: Java evaluates the operands left to right, so the first byte read becomes
		// bits 24-31. Bytes 00 00 01 00 give 256.
		return ((radioBootloaderGetByte(is) & 0xFF) << 24) |
		       ((radioBootloaderGetByte(is) & 0xFF) << 16) |
		       ((radioBootloaderGetByte(is) & 0xFF) << 8) |
		       (radioBootloaderGetByte(is) & 0xFF);
	}

	private short radioBootloaderGetShort(InputStream is) throws StxngException {
		// High byte first, e.g. 12 34 gives 0x1234.
		return (short)((radioBootloaderGetByte(is) & 0xFF) << 8 |
		              (radioBootloaderGetByte(is) & 0xFF));
	}

	/**
	 * End of stream means a truncated file, reported as UNEXPECTED_FILE_FORMAT with an
	 * EOFException cause. A read error is reported as OUT_OF_SYSTEM_RESOURCES.
	 */
	private byte radioBootloaderGetByte(InputStream is) throws StxngException {
		int b;
		
		try {
			b = is.read();
		}
		catch (IOException e) {
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e);
		}

		if (b == -1) {
			throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT, new EOFException());
		}

		return (byte)b;
	}

	/**
	 * InputStream.skip may skip fewer bytes than asked without reaching the end of the stream. Any
	 * short skip is treated as a bad file here.
	 */
	private void radioBootloaderSkip(InputStream is, long count) throws StxngException {
		try {
			long skipBytes = is.skip(count);

			if (skipBytes != count) {
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
			}
		}
		catch (IOException e) {
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e);
		}
	}

	/**
	 * Puts the radio in STOPPED then UPGRADE state and copies the bundled l400bootldr.bin into its
	 * memory. File layout, all big-endian: entry point (4 bytes), config count n (4), n configs of
	 * 8 bytes each that are skipped, then sections. Each section is a length (4), a byte address
	 * (4) and the data, and a zero length ends the list.
	 */
	private void radioRunBootloader() throws StxngException {
		int entryPoint;
		int sectionLength, sectionAddress;
		int nbCfgWords;
		InputStream is;
		short[] data;

		// go to stopped state
		radioSetState(STXNG_RADIO_STATE_STOPPED, false);
		// go to upgrade state
		radioSetState(STXNG_RADIO_STATE_UPGRADE, false);

		// open bootloader resource
		is = getClass().getResourceAsStream("l400bootldr.bin");
		// The resource is looked up next to this class, in its package. If it is not found,
		// FILE_NOT_FOUND is thrown before any memory is written, but after the two state changes
		// above.
		if (is == null) {
			throw new StxngException(StxngException.FILE_NOT_FOUND);
		}
		
		try {
			// get boot entry point
			entryPoint = radioBootloaderGetInt(is);

			// get config words count
			nbCfgWords = radioBootloaderGetInt(is);

			// skip configs (8 bytes each)
			for(int i=0; i<nbCfgWords; i++) {
				radioBootloaderSkip(is, 8L);
			}

			// create temp buffer for data section
			data = new short[4096];

			// initialize memory with 0xCC
			Arrays.fill(data, 0, 16, (short)0xCC);

			// write initialize buffer into memory
			radioDPMemoryWrite(0x100, 16, data);

			// read boot code sections
			while ((sectionLength = radioBootloaderGetInt(is)) != 0) {
				// get target address
				sectionAddress = radioBootloaderGetInt(is);

				// make sure addresses and sizes are modulo 2
				if (sectionAddress % 2 != 0) {
					// Memory is addressed in 16-bit words, so a section must start on an even byte
					// address; byte address 0x400 becomes word 0x200. An odd address cannot be
					// mapped, and the file is rejected.
					throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
				}

				// An odd length is rounded up and one more byte is read from the file, e.g. 7
				// bytes become 4 words.
				if (sectionLength % 2 != 0) {
					// add another byte so that we have an even number of bytes
					sectionLength++;
				}

				// get section from file
				for(int i=0; i<sectionLength/2; i++) {
					// data holds 4096 words, so a section of up to 8192 bytes fits. Each word is
					// read high byte first.
					data[i] = radioBootloaderGetShort(is);
				}

				// write section into memory
				radioDPMemoryWrite(sectionAddress / 2, sectionLength / 2, data);
			}

			// set boot entry point
			data[0] = (short)(entryPoint & 0xFFFF);
			// The entry point is split into words: the low half goes to word 0x61 and the high
			// half to word 0x60 with its upper byte forced to 0xFF. For 0x00012345 this writes
			// 0x2345, then 0xFF01, so only bits 16-23 of the high half reach the device.
			radioDPMemoryWrite(0x61, 0x1, data);

			data[0] = (short)((entryPoint >> 16) & 0xFFFF);
			data[0] |= 0xFF00;
			radioDPMemoryWrite(0x60, 0x1, data);

			// finish upgrade and reset chip
			radioSetState(STXNG_RADIO_STATE_UPGRADE, true);
		}
		finally {
			try {
				// The stream is closed on every path, including a rejected file.
				is.close();
			}
			catch (IOException ignore) {
			}
		}
	}

	/**
	 * Sizes in bytes, as returned by radioFlashActivate; size is nbSectors * sectorSize.
	 */
	private static class FlashInfo {
		int size;
		int nbSectors;
		int sectorSize;
		int subSectorSize;
	}

	private void radioFlashSetSubSectorInt(FlashInfo flashInfo, int subSector, byte[] subSectorData, int fromIndex) throws StxngException {
		command.setCommandID(STXNG_CMD_RADIO_FLASHSETSUBSECTOR);
		
		try {
			command.putUnsignedByte((short) radioID);
			command.putUnsignedShort(subSector);
			// Always sends exactly subSectorSize bytes starting at fromIndex, so the source array
			// must hold a whole sector.
			command.putByteArray(subSectorData, fromIndex, flashInfo.subSectorSize);
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.BUFFER_OVERFLOW, e);
		}
		
		stxng.cmdExec(command, reply);
	}

	private void radioFlashWriteSectorInt(int sector) throws StxngException {
		// Sent once every subsector of the sector has been set; the sector index goes as 16 bits.
		command.setCommandID(STXNG_CMD_RADIO_FLASHWRITESECTOR);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedShort(sector);
		stxng.cmdExec(command, reply);
	}

	private FlashInfo radioFlashActivate(int flashID) throws StxngException {
		// 0 is the deactivate code sent by radioFlashDesactivate, so real flash IDs start at 1.
		if (flashID <= 0) {
			throw new IllegalArgumentException();
		}
		
		command.setCommandID(STXNG_CMD_RADIO_FLASHACTIVATE);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte((short) flashID);
		stxng.cmdExec(command, reply);

		// Did we receive the complete reply?
		if (reply.getDataLength() < 6) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY);
		}

		// The 6 bytes are three 16-bit values: sector count, sector size in 256-byte units, and
		// subsector size in bytes.
		FlashInfo flashInfo = new FlashInfo();
		try {
			flashInfo.nbSectors = reply.getUnsignedShort();
			// Sector size comes in 256-byte units: 16 means 4096 bytes, and 32 such sectors make a
			// size of 131072 bytes.
			flashInfo.sectorSize = reply.getUnsignedShort() * 256;
			flashInfo.subSectorSize = reply.getUnsignedShort();
			flashInfo.size = flashInfo.nbSectors * flashInfo.sectorSize;
		}
		catch (IndexOutOfBoundsException e) {
			throw new StxngException(StxngException.UNEXPECTED_REPLY, e);
		}

		return flashInfo;
	}

	private void radioFlashDesactivate() throws StxngException {
		// Activating flash ID 0 is how flash access is switched off.
		short STXNG_FLASH_DESACTIVATE = 0;
		
		command.setCommandID(STXNG_CMD_RADIO_FLASHACTIVATE);
		command.putUnsignedByte((short) radioID);
		command.putUnsignedByte(STXNG_FLASH_DESACTIVATE);
		stxng.cmdExec(command, reply);
	}

	/**
	 * Upgrade the firmware of the Radio.
	 * <p>
	 * The progress on the operation can be reported on the device display
	 * and through an 'event listener'. See {@link Radio.UpgradeProgressListener}.
	 * </p>
	 * 
	 *
	 * @param file      The file to be used for upgrading the firmware.
	 * @param passphrase        Passphrase (currently unused)
	 * @param displayProgressOnDevice  Whether to output progression percentage to
	 * device display
	 * @param upgradeProgressListener The listener for listening to event information about
	 * parsing (can be null)
	 * @throws StxngException          throws this error in case of known problem
	 * with upgrading
	 */
	public synchronized void upgradeRadio(File file, String passphrase, boolean displayProgressOnDevice, UpgradeProgressListener upgradeProgressListener) throws StxngException {
		// Flash ID 1 is the only flash this method writes.
		final int STXNG_FLASH_ID_0 = 1;
		RandomAccessFile f;
		// STATUS is what gets restored if the display mode was never read, e.g. when lcdGetMode
		// failed.
		int lcdMode = Device.LcdMode.STATUS;
		
		// open firmware file

		try {
			f = new RandomAccessFile(file, "r");
		}
		catch (FileNotFoundException e) {
			throw new StxngException(StxngException.FILE_NOT_FOUND, e);
		}
		
		try {
			long fileSize = file.length();
			 // get firmware info
			byte[] marker = new byte[12];

			// The first 12 bytes must exist and carry the marker checked below. The file is then
			// rewound, so the marker bytes are written to flash with the rest.
			if (f.read(marker, 0, marker.length) != marker.length) {
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
			}

			// check firmware marker
			if (
				marker[0] != 0x00 ||
				marker[4] != 0x0 ||
				marker[5] != 0x0 ||
				marker[6] != 0x0 ||
				marker[7] == 0x0 ||
				marker[8] != (byte)0x9C ||
				marker[9]  != (byte)0x07 ||
				marker[10] != (byte)0xCA ||
				marker[11] != (byte)0xFE
			) {
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
			}

			// rewind firmware file
			f.seek(0);

			if (displayProgressOnDevice) {
				try {
					// save display mode and switch to message display mode
					lcdMode = device.lcdGetMode();
					device.lcdSetMode(Device.LcdMode.MESSAGE);
					device.lcdDisplayMessage(new String[]{"Rad. upgrade... ","     0% Done    "});
				}
				catch (StxngException e) {
					// A timeout is passed on at once. Any other failure here is taken as "no
					// display", and only the listener receives progress.
					if (e.getError() == StxngException.TIMEOUT) {
						throw e;
					}

					// no Human Interface available
					displayProgressOnDevice = false;
				}
			}
			
			if (upgradeProgressListener != null) {
				upgradeProgressListener.upgradeProgressChanged(0);
			}

			// check Radio status
			boolean bootloaded = false;

			try
			{
				// Any StxngException, a timeout included, is taken as "no firmware running", and
				// the bootloader is loaded first.
				getRadioInformation(); // throws exception if no firmware
			}
			catch (StxngException e) {
				bootloaded = true; // no firmware running
			}

			// run bootloader
			if (bootloaded) {
				radioRunBootloader();
			}
			else {
				try {
					// With firmware already running no bootloader is loaded. An interrupt during
					// the pause is swallowed and the upgrade goes on.
					Thread.sleep(100); // wait for 100ms
				}
				catch (InterruptedException ignore) {
				}
			}

			if (displayProgressOnDevice) {
				device.lcdDisplayMessage(1, "    10% Done    ");
			}
			
			if (upgradeProgressListener != null) {
				upgradeProgressListener.upgradeProgressChanged(10);
			}

			// get flash info
			FlashInfo flashInfo = radioFlashActivate(STXNG_FLASH_ID_0);

			// A file bigger than the flash is rejected before any sector is written; flash is
			// deactivated first.
			if (fileSize > flashInfo.size) {
				radioFlashDesactivate();
				throw new StxngException(StxngException.UNEXPECTED_FILE_FORMAT);
			}

			// create temp buffer for sector
			byte sectorData[] = new byte[flashInfo.sectorSize];
			// Rounded up: a 10000-byte file with 4096-byte sectors needs 2 + 1 = 3 sectors. With
			// 256-byte subsectors that is 16 per sector and 48 in total.
			int nbSectors = (int)(fileSize / flashInfo.sectorSize) +
			                  ((fileSize % flashInfo.sectorSize != 0) ? 1 : 0);
			int nbSubSectors = flashInfo.sectorSize / flashInfo.subSectorSize;

			int totalNbSubSectors = nbSectors * nbSubSectors;
			int currentSector = 0;
			int percent = 0;
			int oldPercent = 0;

			try {
				// read sectors
				int readBytes;
				
				// Loops while whole sectors are read; a short read is the last one.
				do {
					// initialize current sector with 0
					Arrays.fill(sectorData, (byte)0);

					// read sector
					readBytes = f.read(sectorData, 0, flashInfo.sectorSize);

					// A short last sector goes out zero-padded, because the buffer is cleared
					// before each read. When the file size is an exact multiple of the sector
					// size, the final read returns -1 and nothing more is written.
					if (readBytes > 0) {
						// select every subsectors
						for(int subSector=0; subSector<nbSubSectors; subSector++) {
							// select subsector
							radioFlashSetSubSectorInt(flashInfo, subSector, sectorData, flashInfo.subSectorSize * subSector);

							// The first 10% covers preparation and the remaining 90% is spread
							// over the subsectors. With 48 subsectors the first gives 10 + 90 * 1
							// / 48 = 11 and the last gives 100.
							percent = 10 + 90 * (nbSubSectors * currentSector + subSector + 1) / totalNbSubSectors;
							// Progress is reported only after a rise of 2 points or more, so the
							// display and listener get at most about 45 updates.
							if (percent - oldPercent >= 2) {
								if (displayProgressOnDevice) {
									device.lcdDisplayMessage(1, MessageFormat.format("   {0}% Done    ",
											Integer.toString(percent)));
								}
								if (upgradeProgressListener != null) {
									upgradeProgressListener.upgradeProgressChanged(percent);
								}
								oldPercent = percent;
							}
						}

						// write the flash sector
						radioFlashWriteSectorInt(currentSector++);
					}
				}
				while (readBytes == flashInfo.sectorSize);
			}
			catch (StxngException e) {
				// On a timeout no deactivate command is sent. After any other error, flash is
				// deactivated before the error is rethrown.
				if (e.getError() == StxngException.TIMEOUT) {
					throw e;
				}

				radioFlashDesactivate();

				throw e;
			}

			// desactivate flash
			radioFlashDesactivate();

			if (displayProgressOnDevice) {
				try {
					Thread.sleep(500); // wait for 500ms
				}
				catch (InterruptedException ignore) {
				}

				// Blanks both lines and puts back the mode saved before the upgrade.
				device.lcdDisplayMessage(new String[]{"",""});
				device.lcdSetMode(lcdMode);
			}

			// reset Radio
			if (bootloaded) {
				// Only a radio started through the bootloader is stopped and restarted in NORMAL
				// state with a reset. A radio that was already running is not reset here.
				radioSetState(STXNG_RADIO_STATE_STOPPED, false);
				radioSetState(STXNG_RADIO_STATE_NORMAL, true);
			}
		}
		catch (StxngException e) {
			if (displayProgressOnDevice) {
				// After a timeout the display is left alone. Otherwise it is restored, and errors
				// while doing so are ignored so the original error reaches the caller.
				if (e.getError() != StxngException.TIMEOUT) {
					try {
						// restore LCD mode
						device.lcdDisplayMessage(new String[]{"",""});
						device.lcdSetMode(lcdMode);
					}
					catch (StxngException ignore) {
					}
				}
			}

			throw e;
		}
		catch (IOException e) {
			if (displayProgressOnDevice) {
				try {
					// restore LCD mode
					device.lcdDisplayMessage(new String[]{"",""});
					device.lcdSetMode(lcdMode);
				}
				catch (StxngException ignore) {
				}
			}

			// File read errors surface as OUT_OF_SYSTEM_RESOURCES, with the IOException as cause.
			throw new StxngException(StxngException.OUT_OF_SYSTEM_RESOURCES, e);
		}
		finally {
			try {
				// Closed on every path.
				f.close();
			}
			catch (IOException ignore) {
			}
		}
	}

        /**
         * Upgrade progress listener.
         *
         */
	public static interface UpgradeProgressListener extends EventListener {
		/**
		 * percent runs from 0 to 100. 0 and 10 are always sent; later values are sent only when at
		 * least 2 above the last one sent.
		 */
		void upgradeProgressChanged(int percent);
	}
}
