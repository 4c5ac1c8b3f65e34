/*
 * Carries an integer error code and turns it into a fixed message through getErrorDescription,
 * which both constructors pass to the superclass. Negative codes come from the host side, such as
 * StxngProtocol's stream, framing and checksum failures. The 0x8000–0xFFFF codes are statuses
 * returned by the device in a reply frame. getError gives the code back, so callers can branch on
 * it rather than on message text.
 */
package com.bridedor.protocol.stxng;

public class StxngException extends Exception
{
	/**
	 * Zero is the only success value; StxngProtocol.cmdExec throws for any reply status other than
	 * this.
	 */
	public static final int OK = 0x0000;
	// 16-bit error codes (commands)
	// device (> 0x7fff)
	public static final int DEVICE_FRONT_END_TIMEOUT = 0xC100;
	/**
	 * Every device code in this class has bit 0x8000 set, which is what lets
	 * StxngProtocol.waitForReply keep such a status instead of replacing it with OK.
	 */
	public static final int DEVICE_EEPROM = 0xC000;
	public static final int DEVICE_FRONT_END_BUSY = 0xC101; 
	public static final int DEVICE_FRONT_END_INCOHERENT_REPLY = 0xC102;
	public static final int DEVICE_EVENT_MASK_NULL = 0xC200;
	public static final int DEVICE_EVENT_NEW_OVERSIZED = 0xC201;
	public static final int DEVICE_EVENT_INOUT_OVERSIZED = 0xC202;
	public static final int DEVICE_RF_OFF = 0xC300;
	public static final int DEVICE_RF_BISTATIC_NOT_SUPPORTED = 0xC301;
	public static final int DEVICE_RF_TAG_NOT_SUPPORTED = 0xC302;
	public static final int DEVICE_RF_SYNCHRO_LOST = 0xC303;
	public static final int DEVICE_CAN_NOT_SWITCH_RFDC_WHILE_RF_ON = 0xC304;
	public static final int DEVICE_RFDC_OVERLOAD = 0xC305;
	public static final int DEVICE_ICODE_TOO_FEW_TIMESLOTS = 0xC600;
	public static final int DEVICE_RF_MUX_NOT_INITIALIZED = 0xC400;
	public static final int DEVICE_RF_MUX_FULL = 0xC401;
	public static final int DEVICE_RF_MUX_TOO_MANY_RECEIVERS = 0xC402;
	public static final int DEVICE_RF_MUX_TOO_MANY_EMITTERS = 0xC403;
	public static final int DEVICE_FLASH_NOT_ACTIVATED = 0xC500;
	public static final int DEVICE_FLASH_ERASE_ERROR = 0xC501;
	public static final int DEVICE_FLASH_WRITE_ERROR = 0xC502;
	public static final int DEVICE_FLASH_NOT_SUPPORTED = 0xC503;
	// radio (> 0xa000 && < 0xafff)
	public static final int DEVICE_RADIO_UNKNOWN = 0xA004;
	public static final int DEVICE_RADIO_TIMEOUT = 0xA003;
	public static final int DEVICE_RADIO_COMMAND_OVERFLOW = 0xA002;
	public static final int DEVICE_RADIO_BUSY = 0xA001;
	public static final int DEVICE_RADIO_STOPPED = 0xA000;
	// 0x8000-0x9fff protocol errors
	public static final int DEVICE_WRONG_PASSWORD = 0x8005;
	public static final int DEVICE_ACCESS_DENIED = 0x8004;
	public static final int DEVICE_COMMAND_NOT_EXECUTABLE_IN_CONTEXT = 0x8003;
	public static final int DEVICE_BAD_PARAMETER = 0x8002;
	public static final int DEVICE_BAD_NUMBER_OF_PARAMETERS = 0x8001;
	/**
	 * 0x8000, the lowest device code, is exactly the bit that waitForReply tests.
	 */
	public static final int DEVICE_UNKNOWN_COMMAND = 0x8000;

	// 32-bit error codes (DLL)
	public static final int CONNECTION_LOST = -1;
	public static final int FAILED_CONFIGURING_COM_PORT = -2;
	public static final int FAILED_CONNECTING_TO_TARGET = -3;
	/**
	 * StxngProtocol uses this for failed stream writes, failed input flushes and a read timeout
	 * that cannot be applied.
	 */
	public static final int OUT_OF_SYSTEM_RESOURCES = -4;
	public static final int FAILED_CREATING_SOCKET = -5;
	public static final int FAILED_OPENING_COM_PORT = -6;
	public static final int FAILED_RESOLVING_TARGET_NAME = -7;
	/**
	 * Raised by StxngProtocol when a call needs an opened connection and initializeState has not
	 * run.
	 */
	public static final int INVALID_HANDLE = -8;
	public static final int NO_MORE_DEVICES = -9;
	public static final int PINGING_TARGET = -10;
	public static final int BAD_PARAMETER = -11;
	public static final int BAD_NUMBER_OF_PARAMETERS = -12;
	/**
	 * Raised when a reply's data length runs past the reply buffer.
	 */
	public static final int BUFFER_OVERFLOW = -13;
	public static final int BAD_CHECKSUM = -14;
	/**
	 * Raised when the stream fails or ends before any start byte arrives.
	 */
	public static final int TIMEOUT = -15;
	public static final int USER_BUFFER_OVERFLOW = -16;
	/**
	 * Raised when the stream fails or ends after the start byte, in the middle of a reply frame.
	 */
	public static final int UNEXPECTED_REPLY = -17;	
	public static final int FILE_NOT_FOUND = -18;
	public static final int UNEXPECTED_FILE_FORMAT = -19;
	public static final int FAILED_CREATING_FILE = -20;	 
	// 32-bit error codes (user)
	public static final int USER_ERROR = -30000;

	protected static final long serialVersionUID = 1L;
	/**
	 * The code passed to the constructor, unchanged; the message holds only its description.
	 */
	protected int error;
	
	/**
	 * Static so the constructors can call it inside super(...). Negative codes get a "Controller:"
	 * prefix and device codes get "Device:", e.g. 0xC303 gives "Device: RF synchronization lost";
	 * any code without a case, USER_ERROR included, gives "Unknown error".
	 */
	protected static String getErrorDescription(int error)
	{
		String message;

		switch(error)
		{
		// OK maps to "No error", though StxngProtocol never builds an exception with it.
		case OK:
			message = "No error";
			break;

		// Host-side codes are all negative, so they cannot clash with a status read from two reply
		// bytes, which always lies in 0..0xFFFF.
		case CONNECTION_LOST:
			message = "Controller: Connection to device lost";
			break;
		case FAILED_CONFIGURING_COM_PORT:
			message = "Controller: Com port configuration failed";
			break;
		case FAILED_CONNECTING_TO_TARGET:
			message = "Controller: Connection to device failed";
			break;
		case OUT_OF_SYSTEM_RESOURCES:
			message = "Controller: Out of system resources";
			break;
		case FAILED_CREATING_SOCKET:
			message = "Controller: Socket creation failed";
			break;
		case FAILED_OPENING_COM_PORT:
			message = "Controller: Unable to open Com port";
			break;
		case FAILED_RESOLVING_TARGET_NAME:
			message = "Controller: Device name resolution failed";
			break;
		case INVALID_HANDLE:
			message = "Controller: Invalid handle";
			break;
		case NO_MORE_DEVICES:
			message = "Controller: Unable to handle more devices";
			break;
		case PINGING_TARGET:
			message = "Controller: Device did not respond to ping";
			break;
		case BAD_PARAMETER:
			message = "Controller: Bad parameter";
			break;
		case BAD_NUMBER_OF_PARAMETERS:
			message = "Controller: Bad number of parameters";
			break;
		case BUFFER_OVERFLOW:
			message = "Controller: Internal buffer overflow";
			break;
		case BAD_CHECKSUM:
			message = "Controller: Checksum error";
			break;
		case TIMEOUT:
			message = "Controller: Connection timeout";
			break;
		case USER_BUFFER_OVERFLOW:
			message = "Controller: User buffer overflow";
			break;
		case UNEXPECTED_REPLY:
			message = "Controller: Unexpected reply from reader";
			break;
		case FILE_NOT_FOUND:
			message = "Controller: File not found";
			break;
		case UNEXPECTED_FILE_FORMAT:
			message = "Controller: Unexpected file format";
			break;
		case FAILED_CREATING_FILE:
			message = "Controller: Failed creating file";
			break;
		

		// Device statuses as reported in a reply frame's two status bytes.
		case DEVICE_UNKNOWN_COMMAND:
			message = "Device: Unknown command";
			break;
		case DEVICE_BAD_NUMBER_OF_PARAMETERS:
			message = "Device: Bad number of parameters";
			break;
		case DEVICE_BAD_PARAMETER:
			message = "Device: Bad parameter";
			break;
		case DEVICE_COMMAND_NOT_EXECUTABLE_IN_CONTEXT:
			message = "Device: Unable to execute command in this context";
			break;
		case DEVICE_ACCESS_DENIED:
			message = "Device: Access denied";
			break;
		case DEVICE_WRONG_PASSWORD:
			message = "Device: Wrong password";
			break;

		case DEVICE_RADIO_STOPPED:
			message = "Device: Radio stopped";
			break;
		case DEVICE_RADIO_BUSY:
			message = "Device: Radio busy";
			break;
		case DEVICE_RADIO_COMMAND_OVERFLOW:
			message = "Device: Radio command overflow";
			break;
		case DEVICE_RADIO_TIMEOUT:
			message = "Device: Radio timeout";
			break;
		case DEVICE_RADIO_UNKNOWN:
			message = "Device: Unknown radio";
			break;

		case DEVICE_FRONT_END_TIMEOUT:
			message = "Device: Front-end timeout";
			break;
		case DEVICE_FRONT_END_BUSY:
			message = "Device: Front-end is busy";
			break;
		case DEVICE_FRONT_END_INCOHERENT_REPLY:
			message = "Device: Incoherent front-end reply";
			break;

		case DEVICE_EVENT_MASK_NULL:
			message = "Device: Wrong event mask";
			break;
		case DEVICE_EVENT_NEW_OVERSIZED:
			message = "Device: Not enough memory for requested event buffer depth (Tag New)";
			break;
		case DEVICE_EVENT_INOUT_OVERSIZED:
			message = "Device: Not enough memory for requested event buffer depth (Tag In/Out)";
			break;

		case DEVICE_RF_OFF:
			message = "Device: Channel is switched off";
			break;
		case DEVICE_RF_BISTATIC_NOT_SUPPORTED:
			message = "Device: Channel does not support bistatic operation";
			break;
		case DEVICE_RF_TAG_NOT_SUPPORTED:
			message = "Device: Channel does not support this tag type";
			break;
		case DEVICE_RF_SYNCHRO_LOST:
			message = "Device: RF synchronization lost";
			break;

		case DEVICE_RF_MUX_NOT_INITIALIZED:
			message = "Device: Channel multiplexer is empty";
			break;
		case DEVICE_RF_MUX_FULL:
			message = "Device: Channel multiplexer is full";
			break;
		case DEVICE_RF_MUX_TOO_MANY_RECEIVERS:
			message = "Device: Too many receivers in multiplexer pattern";
			break;
		case DEVICE_RF_MUX_TOO_MANY_EMITTERS:
			message = "Device: Too many emitters in multiplexer pattern";
			break;

		case DEVICE_ICODE_TOO_FEW_TIMESLOTS:
			message = "Device: Not enough timeslots";
			break;

		case DEVICE_EEPROM:
			message = "Device: EEPROM error";
			break;

		case DEVICE_FLASH_NOT_ACTIVATED:
			message = "Device: Flasher not activated";
			break;
		case DEVICE_FLASH_ERASE_ERROR:
			message = "Device: Flash erase error";
			break;
		case DEVICE_FLASH_WRITE_ERROR:
			message = "Device: Flash write error";
			break;
		case DEVICE_FLASH_NOT_SUPPORTED:
			message = "Device: Flash model not supported";
			break;
		// Reached by any code outside the listed cases, e.g. 1 or USER_ERROR.
		default:
			message = "Unknown error";
			break;
		}

		return message;
	}

	/**
	Constructor.
	@param error Error code, negative if an SDK or DLL error, > 0 if a device error.
	*/
	public StxngException(int error)
	{
		// The message is fixed by the code alone; no caller text can be added.
		super(getErrorDescription(error));
		this.error = error;
	}

	/**
	Constructor.
	@param error Error code, negative if an SDK or DLL error, > 0 if a device error.
    @param cause Cause of the exception.
	*/
	public StxngException(int error, Throwable cause)
	{
		// StxngProtocol uses this form to attach the IOException behind a stream failure.
		super(getErrorDescription(error), cause);
		this.error = error;
	}
	
	/**
	Get the exception error value.
	@return Error code, negative if an SDK or DLL error, > 0 if a device error.
	*/
	public int getError() { return error; }
	
	/**
	Get the name of the method that threw the exception.
	@return Name of the method that threw the exception.
	*/
	public String getThrowerName()
	{
		// Reads the top frame of the stack trace, which is recorded when the exception is created,
		// so it names the method that constructed it.
		StackTraceElement[] stArray = getStackTrace();
		if(stArray.length > 0)
			return stArray[0].getMethodName();
		
		// Returned when the stack trace array is empty.
		return "unknown()";
	}
	
	/**
	Get the exception message.
	@return Exception message.
	*/
	public String getMessage() { return super.getMessage(); }
	
	/**
	 * Returns the same description as getMessage; nothing further is added.
	 */
	public String getDetailedMessage() { return super.getMessage(); }
}
