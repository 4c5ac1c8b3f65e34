package com.dordavo.octane;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;
import org.apache.mina.core.RuntimeIoException;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.START_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.parameters.GeneralDeviceCapabilities;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPConnector;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapterImpl;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Manages a secure or clear connection to an Dordavo reader
 * and makes requests of that reader.
 * <p>
 * Settings are set using the {@link DordavoReader#applySettings} method.
 * Then the user can {@link #start} the reader to read tag data.
 * Data is handled via the registered listener callbacks.
 *
 */
public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    protected static class MessageHandler extends Thread {
        final BlockingQueue<LLRPMessage> messages = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        MessageHandler(DordavoReader reader) {
            setName("AsyncMessageHandler");
            setDaemon(true);
            this.reader = reader;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    LLRPMessage m = messages.take();
                    this.reader.doMessageReceived(m);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                        h.uncaughtException(this, ex);
                }
            }
        }
        //Used to populate the messages queue and wake up the message handler thread
        public void add(LLRPMessage l) {
            this.messages.add(l);
        }
    }
    protected static class KeepAliveHandler extends Thread {
        final BlockingQueue<LLRPMessage> keepalives = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        KeepAliveHandler(DordavoReader reader) {
            setName("AsyncKeepAliveHandler");
            setDaemon(true);
            setPriority(getPriority() + 1);
            this.reader = reader;
        }

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    LLRPMessage m = keepalives.take();
                    this.reader.doMessageReceived(m);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                        h.uncaughtException(this, ex);
                }
            }
        }
        //Used to populate the keepalives queue and wake up the keepalive handler thread
        public void add(LLRPMessage l) {
            this.keepalives.add(l);
        }
    }

    final static int RO_SPEC_ID = 14150;
    final static int RO_SPEC_INDEX = 0;
    final static int DEFAULT_TIMEOUT_MS = 5000;

    final static int DEFAULT_LLRP_PORT_UNSECURED = 5084;
    final static int DEFAULT_LLRP_PORT_ENCRYPTED = 5085;

    final static int ACCESS_PASSWORD_LENGTH_BITS = 32;

    private final static UnsignedShort UNIVERSAL_ANTENNA_ID = new UnsignedShort(0);

    // Map associating a tag data object with its authentication request message id as a key
    private final ConcurrentHashMap<Integer, TagData> outstandingAuthenticateRequests =
            new ConcurrentHashMap<Integer,TagData>();

    private final Logger logger = Logger.getLogger(DordavoReader.class);

    MessageHandler messageHandler;
    KeepAliveHandler keepAliveHandler;

    int messageID;
    LLRPConnection readerConnection;

    int messageTimeout;
    int connectTimeout;

    // reader data callbacks
    TagReportListener tagReportListener;
    TagOpCompleteListener tagOpCompleteListener;
    LocationReportListener locationReportListener;
    DirectionReportListener directionReportListener;
    DiagnosticsReportListener diagnosticsReportListener;

    // reader event callbacks
    GpiChangeListener gpiChangeListener;
    AntennaChangeListener antennaChangeListener;
    AntennaStartListener antennaStartListener;
    EndOfCycleListener endOfCycleListener;
    KeepaliveListener keepaliveListener;
    ConnectionLostListener connectionLostListener;
    // reader operational callbacks
    ReaderStartListener readerStartListener;
    ReaderStopListener readerStopListener;
    // reader buffer management callbacks
    BufferWarningListener bufferWarningListener;
    BufferOverflowListener bufferOverflowListener;
    // reader establishment
    ConnectionAttemptListener connectionAttemptListener;
    ConnectionCloseListener connectionCloseListener;
    // reader keepalive management
    KeepaliveTimer keepaliveTimer;

    String name;   // for user use -- not typically used by API
    String address; // network name of the reader
    FeatureSet readerCapabilities = null;

    /**
     * Constructor. See setters for acceptable values of the arguments.
     * 
     * @param address
     *            IP address or host name of the registered Dordavo reader
     * @param name
     *            Name to assign to the reader.
     * @param timeoutMs
     *            Timeout in milliseconds for transactions with this reader.
     */
    public DordavoReader(String address, String name, int timeoutMs) {
        messageID = 0;
        keepaliveTimer = new KeepaliveTimer();
        keepaliveTimer.setKeepaliveTimeoutListener(this);
        messageHandler = null;
        keepAliveHandler = null;
        this.address = address;
        this.name = name;
        messageTimeout = timeoutMs;
        connectTimeout = timeoutMs;
    }

    /**
     * Constructor. See setters for acceptable values of the arguments.
     * 
     * Default timeout will be used. See {@link #setMessageTimeout(int)}.
     * 
     * @param address
     *            IP address or host name of the registered Dordavo reader
     * @param name
     *            Name to assign to the reader.
     */
    public DordavoReader(String address, String name){
        this(address,name,DEFAULT_TIMEOUT_MS);
    }
    /**
     * Default constructor. Requires setting Address manually before calling {@link #connect}.
     * 
     * Default timeout will be used. See {@link #setMessageTimeout(int)}.
     * 
     */
    public DordavoReader(){
        this("","");
    }

    /**
     * Get a FeatureSet object with the reader capabilities for the connected reader.
     * 
     * @return a copy of the FeatureSet object generated by the reader connection
     * @throws OctaneSdkException Reader not connected.
     */
    public FeatureSet getReaderCapabilities() throws OctaneSdkException {
        if (this.readerCapabilities == null) {
            throw new OctaneSdkException("You must connect to the reader before getting the capabilities.");
        }
        return new FeatureSet(this.readerCapabilities);
    }

    /**
     * Return whether or not the reader is one of several x-array reader models.
     * @return True if the model number is one of the x-array model numbers. False otherwise.
     * @deprecated isXArray(), isXSpan(), isSpatialReader() have better coverage
     * 
     */
    @Deprecated
    public boolean readerIsXArray() {
        if (this.readerCapabilities != null) {
            return ((this.readerCapabilities.getModelNumber() == 2001004) ||
                    (this.readerCapabilities.getModelNumber() == 2001006) ||
                    (this.readerCapabilities.getModelNumber() == 2001007));
        }
        return false;
    }

    /**
     * Return whether or not the reader is an Xarray.
     * @return True if Xarray. False otherwise.
     */
    public boolean isXArray() {
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel().isXArray();
    }

    /**
     * Return whether or not the reader is an Xspan.
     * @return True if Xspan. False otherwise.
     */
    public boolean isXSpan() {
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel() == ReaderModel.XSpan;
    }

    /**
     * Return whether or not the reader is one of the spatial readers.
     * @return True if spatial reader. False otherwise.
     */
    public boolean isSpatialReader() {
        return this.readerCapabilities != null &&
                this.readerCapabilities.getReaderModel().isSpatialReader();
    }

    /**
     * Get the timeout for messages to this reader.
     * 
     * See {@link #setMessageTimeout(int)}
     * @return The timeout for messages to this reader.
     */
    public int getMessageTimeout() {
        return messageTimeout;
    }

    /**
     * Set the timeout for messages to this reader.
     * 
     * @param messageTimeoutMsec Timeout value in milliseconds.
     */
    public void setMessageTimeout(int messageTimeoutMsec) {
        messageTimeout = messageTimeoutMsec;
    }

    /**
     * Get the connection timeout in milliseconds for this reader.
     * 
     * See {@link #setConnectTimeout(int)}
     * @return Timeout value in milliseconds.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Set the connection timeout in milliseconds for this reader.
     * 
     * @param connectTimeoutMsec Timeout in milliseconds.
     */
    public void setConnectTimeout(int connectTimeoutMsec) {
        connectTimeout = connectTimeoutMsec;
    }

    /**
     * Get tag report listener.
     * @return The tag report listener.
     */
    public TagReportListener getTagReportListener() {
        return tagReportListener;
    }

    /**
     * Set the tag report listener.
     * @param tagReportListener The specified tag report listener.
     */
    public void setTagReportListener(TagReportListener tagReportListener) {
        this.tagReportListener = tagReportListener;
    }

    /**
     * Remove tag report listener.
     */
    public void removeTagReportListener() {
        tagReportListener = null;
    }

    /**
     * Get tag op complete listener for data generated by tag operation completion events.
     * @return The specified tag operation complete listener.
     */
    public TagOpCompleteListener getTagOpCompleteListener() {
        return tagOpCompleteListener;
    }

    /**
     * Set the tag op complete listener for data that results from a tag operation.
     * @param tagOpCompleteListener The specified tag operation complete listener.
     */
    public void setTagOpCompleteListener(TagOpCompleteListener tagOpCompleteListener) {
        this.tagOpCompleteListener = tagOpCompleteListener;
    }

    /**
     * Remove tag operation complete listener.
     */
    public void removeTagOpCompleteListener() {
        tagOpCompleteListener = null;
    }

    /** Gets the Location Report Listener registered for this reader. */
    public LocationReportListener getLocationReportedListener() {
        return this.locationReportListener;
    }

    /** Sets the Location Report Listener for this reader. */
    public void setLocationReportListener(LocationReportListener locationReportListener) {
        this.locationReportListener = locationReportListener;
    }

    /** Removes the Location Report Listener for this reader. */
    public void removeLocationReportListener() {
        this.locationReportListener = null;
    }

    /** Sets the Direction Report Listener for this reader.
     * @param directionReportListener Callback for direction reports.
     */
    public void setDirectionReportListener(DirectionReportListener directionReportListener) {
        this.directionReportListener = directionReportListener;
    }

    /** Removes the Direction Report Listener for this reader. */
    public void removeDirectionReportListener() {
        this.directionReportListener = null;
    }

    /** Gets the Diagnostics Report Listener registered for this reader. */
    public DiagnosticsReportListener getDiagnosticsReportedListener() {
        return this.diagnosticsReportListener;
    }

    /** Sets the Diagnostics Report Listener for this reader. */
    public void setDiagnosticsReportListener(DiagnosticsReportListener diagnosticsReportListener) {
        this.diagnosticsReportListener = diagnosticsReportListener;
    }

    /** Removes the Diagnostics Report Listener for this reader. */
    public void removeDiagnosticsReportListener() {
        this.diagnosticsReportListener = null;
    }

    /**
     * Gets the callback for GPI Change events.
     * <p>
     * For more information on GPI state changes, see
     * {@link GpiChangeListener}
     * @return The GPI Change Listener registered for this reader.
     */
    public GpiChangeListener getGpiChangeListener() {
        return gpiChangeListener;
    }

    /**
     * Sets the callback for GPI Change events.
     */
    public void setGpiChangeListener(GpiChangeListener gpiChangeListener) {
        this.gpiChangeListener = gpiChangeListener;
    }

    /**
     * Removes the GPI Change Listener.
     */
    public void removeGpiChangeListener() {
        this.gpiChangeListener = null;
    }

    /** Gets the Antenna Change Listener registered for this reader. */
    public AntennaChangeListener getAntennaChangeListener() {
        return this.antennaChangeListener;
    }

    /** Sets the Antenna Change Listener for this reader. */
    public void setAntennaChangeListener(AntennaChangeListener antennaChangeListener) {
        this.antennaChangeListener = antennaChangeListener;
    }

    /** Removes the Antenna Change Listener for this reader. */
    public void removeAntennaChangeListener() {
        this.antennaChangeListener = null;
    }

    /** Sets the Antenna Start Listener for this reader. */
    public void setAntennaStartListener(AntennaStartListener antennaStartListener) {
        this.antennaStartListener = antennaStartListener;
    }

    /** Removes the Antenna Start Listener for this reader. */
    public void removeAntennaStartListener() {
        this.antennaStartListener = null;
    }

    /** Sets the End of Cycle Listener for this reader. */
    public void setEndOfCycleListener(EndOfCycleListener endOfCycleListener) {
        this.endOfCycleListener = endOfCycleListener;
    }

    /** Removes the EndOfCycle Listener for this reader. */
    public void removeEndOfCycleListener() {
        this.endOfCycleListener = null;
    }

    /**
     * Gets the Keepalive event Listener registered for this reader.
     * 
     * {@link KeepaliveEvent}
     */
    public KeepaliveListener getKeepaliveListener() {
        return this.keepaliveListener;
    }

    /** Sets the Keepalive Listener for this reader. */
    public void setKeepaliveListener(KeepaliveListener  keepaliveListener) {
        this.keepaliveListener = keepaliveListener;
    }

    /** Gets the ConnectionLost Listener currently registered for this reader. */
    public ConnectionLostListener getConnectionLostListener() {
        return this.connectionLostListener;
    }
    /** Sets the ConnectionLost Listener for this reader. */
    public void setConnectionLostListener(ConnectionLostListener connectionLostListener) {
        this.connectionLostListener = connectionLostListener;
    }
    /** Gets the Reader Start Listener registered for this reader. */
    public ReaderStartListener getReaderStartListener() {return this.readerStartListener; }
    /** Sets the Reader Start Listener for this reader. */
    public void setReaderStartListener(ReaderStartListener readerStartListener) {
        this.readerStartListener = readerStartListener;
    }
    /** Gets the Reader Stop Listener registered for this reader. */
    public ReaderStopListener getReaderStopListener() {
        return this.readerStopListener;
    }
    /** Sets the Reader Stop Listener for this reader. */
    public void setReaderStopListener(ReaderStopListener readerStopListener) {
        this.readerStopListener = readerStopListener;
    }
    /** Gets the Buffer Warning Listener registered for this reader. */
    public BufferWarningListener getBufferWarningListener() {
        return this.bufferWarningListener;
    }
    /** Sets the Buffer Warning Listener for this reader. */
    public void setBufferWarningListener(BufferWarningListener bufferWarningListener) {
        this.bufferWarningListener = bufferWarningListener;
    }
    /** Gets the Buffer Overflow Listener registered for this reader. */
    public BufferOverflowListener getBufferOverflowListener() {
        return this.bufferOverflowListener;
    }
    /** Sets the Buffer Overflow Listener for this reader. */
    public void setBufferOverflowListener(BufferOverflowListener bufferOverflowListener) {
        this.bufferOverflowListener = bufferOverflowListener;
    }

    /**
     * Gets the Connection Attempt Listener registered for this reader.
     * 
     * {@link ConnectionAttemptEvent}
     */
    public ConnectionAttemptListener getConnectionAttemptListener() {
        return this.connectionAttemptListener;
    }
    /** Sets the Connection Attempt Listener for this reader. */
    public void setConnectionAttemptListener(ConnectionAttemptListener connectionAttemptListener) {
        this.connectionAttemptListener = connectionAttemptListener;
    }

    /** Gets the Connection Close Listener for this reader. */
    public ConnectionCloseListener getConnectionCloseListener() {
        return this.connectionCloseListener;
    }

    /** Sets the Connection Close Listener for this reader. */
    public void setConnectionCloseListener(ConnectionCloseListener  connectionCloseListener) {
        this.connectionCloseListener = connectionCloseListener;
    }

    @Override
    public void onKeepaliveTimeout() {
        // Keepalive timer has timed out:  notify Octane user
        if (connectionLostListener != null) {
            connectionLostListener.onConnectionLost(this);
        }
    }

    void onKeepaliveMessage(KEEPALIVE msg)	{
        keepaliveTimer.stop();
        keepaliveTimer.start();
        // send back a keepalive ack
        KEEPALIVE_ACK ack = new KEEPALIVE_ACK();
        ack.setMessageID(msg.getMessageID());
        this.readerConnection.send(ack);
        if (keepaliveListener != null) {
            keepaliveListener.onKeepalive(this, new KeepaliveEvent());
        }
    }

    /**
     * Get current reader name.
     * @return The current reader name.
     */
    public String getName(){
        return name;
    }

    /**
     * Set the reader name for the current object.
     * @param name The name to assign.
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * Get the current reader address.
     * 
     * @return The current reader IP address or host name.
     */
    public String getAddress(){
        return address;
    }

    /**
     * Set the address for the current reader.
     * 
     * @param address
     *            (string) IP address or host name of the registered Dordavo reader.
     */
    public void setAddress(String address){
        this.address = address;
    }
    @Override
    public String toString() {
        return this.address;
    }

    /**
     * Connect to the current reader address.
     * Connects using standard LLRP unsecured port.
     * 
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect() throws OctaneSdkException {
        if (address == null || address.trim()== ""){
            throw new OctaneSdkException("The Address property must be set before calling Connect.");
        }
        connect(address, DEFAULT_LLRP_PORT_UNSECURED);
    }

    /**
     * Connect to the specified reader address, unsecured PORT
     * (5084 per LLRP standard). This method does not use TLS.
     * 
     * @param address Specified reader IP address.
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address) throws OctaneSdkException {
        connect(address, DEFAULT_LLRP_PORT_UNSECURED);
    }

    /**
     * Connects with specified use of TLS or not, on the matching default port.
     * 
     * @param address Specified reader IP address.
     * @param useTLS Whether to secure connection through Transport Layer Security. 
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address, boolean useTLS) throws OctaneSdkException {
        int port = (useTLS == false) ? DEFAULT_LLRP_PORT_UNSECURED:DEFAULT_LLRP_PORT_ENCRYPTED;
        connect(address,port,useTLS);
    }

    /**
     * Connect to the reader using a specific port for clear (non-TLS)
     * LLRP connections.
     *
     * @param address IP address or host name of the registered Dordavo reader.
     * @param port Specific port for reader connections by user.
     * @throws OctaneSdkException Octane communication problem while connecting to Dordavo reader.
     */
    public void connect(String address,int port) throws OctaneSdkException {
        connect(address,port,false); // default shall be unsecured
    }

    /**
     * Connect to the specified reader at the indicated TCP port.
     * 
     * @param address IP address or host name of the registered Dordavo reader.
     * @param port Specific port for reader connections by user.
     * @param useTLS Whether to secure communications through Transport Layer Security.
     * @throws OctaneSdkException Dordavo reader communication error.
     */
    public void connect(String address, int port, boolean useTLS) throws OctaneSdkException {
        LLRPIoHandlerAdapterImpl llrpio = new LLRPIoHandlerAdapterImpl();
        llrpio.setKeepAliveAck(false);
        llrpio.setKeepAliveForward(true);
        if (readerConnection == null) {
            readerConnection = new LLRPConnector(this, address, llrpio);
        }
        llrpio.setConnection(readerConnection);
        ((LLRPConnector) readerConnection).setPort(port);
        try {
            ((LLRPConnector) readerConnection).connect(connectTimeout,useTLS);
        } catch (LLRPConnectionAttemptFailedException llrpConnectionAttemptFailedEx){
            readerConnection = null;
            throw new OctaneSdkException("Error connecting to the reader (" + address + ") : " +
                    llrpConnectionAttemptFailedEx.getMessage());
        } catch (RuntimeIoException runtimeIoException) {
            readerConnection = null;
            throw new OctaneSdkException("Error connecting to the reader (" + address + ") : " +
                    runtimeIoException.getMessage());
        }
        this.address = address;
        // Enable the Dordavo-specific protocol extensions on the reader.
        this.enableDordavoExtensions();
        this.validateReader();
        // only start the async handlers if they are not already running
        this.startMessageHandler();
        this.startKeepAliveHandler();
    }

    void startMessageHandler(){
        if (this.messageHandler == null || this.messageHandler.isAlive() == false){
            this.messageHandler = new MessageHandler(this);
            this.messageHandler.start();
        }
    }
    void startKeepAliveHandler(){
        if (this.keepAliveHandler == null || this.keepAliveHandler.isAlive() == false){
            this.keepAliveHandler = new KeepAliveHandler(this);
            this.keepAliveHandler.start();
        }
    }

    void validateReader() throws OctaneSdkException {
        this.queryFeatureSet();
        final int speedwayClassicModelNumber = 1000000;
        if (this.readerCapabilities.getModelNumber() == speedwayClassicModelNumber){
            disconnect();
            throw new OctaneSdkException("The Octane SDK does not support the Speedway R1000 reader.");
        }
    }

    /**
     * Determines whether this instance holds a connection to an Dordavo Reader.
     * @return Whether this DordavoReader instance is currently connected.
     */
    public boolean isConnected(){
        return (readerConnection != null);
    }

    UnsignedInteger getUniqueMessageID(){
        return new UnsignedInteger(this.messageID++);
    }

    /**
     * Queries the reader for its FeatureSet capability.
     * <p>
     * The FeatureSet object describes reader capability data i.e., reader model type,
     * serial number, firmware version etc.
     * <strong>Note:</strong> Call to {@link DordavoReader#connect} must succeed before calling this method.
     *
     * @return  FeatureSet object populated with DordavoReader capability data.
     * @throws OctaneSdkException Communication problems interrupted querying the reader.
     *
     */
    public FeatureSet queryFeatureSet() throws OctaneSdkException {
        FeatureSet capabilities = null;
        GET_READER_CAPABILITIES_RESPONSE rsp = getReaderCapabilitiesFromDevice();
        capabilities = new FeatureSet(rsp);
        this.readerCapabilities = new FeatureSet(capabilities);
        return capabilities;
    }

    GET_READER_CAPABILITIES_RESPONSE getReaderCapabilitiesFromDevice() throws OctaneSdkException {
        GET_READER_CAPABILITIES get = new GET_READER_CAPABILITIES();
        GetReaderCapabilitiesRequestedData data =
                new GetReaderCapabilitiesRequestedData(GetReaderCapabilitiesRequestedData.All);
        get.setRequestedData(data);
        get.setMessageID(this.getUniqueMessageID());
        try {
            LLRPMessage response = readerConnection.transact(get, this.messageTimeout);
            GET_READER_CAPABILITIES_RESPONSE gresp = (GET_READER_CAPABILITIES_RESPONSE)response;

    		/* Make sure success */
            StatusCode status = gresp.getLLRPStatus().getStatusCode();
            if (!status.equals(new StatusCode("M_Success"))) {
                throw new OctaneSdkException("OctaneSdk exception. [status]=[" + status.toXMLString() + "]");
            }

    		/* Validate we expect to talk to an Dordavo Reader (manufacturer 25882) */
            GeneralDeviceCapabilities dev_cap = gresp.getGeneralDeviceCapabilities();
            if ((dev_cap != null) &&
                    (!dev_cap.getDeviceManufacturerName().equals(new UnsignedInteger(25882)))) {
                throw new OctaneSdkException("OctaneSdk must use Dordavo model Reader, not "
                        + dev_cap.getDeviceManufacturerName().toString());
            }
            return gresp;
        }
        catch (Exception ex) {
            throw new OctaneSdkException("OctaneSdk exception: " + ex.getMessage());
        }
    }

    // Enable extensions for Dordavo reader specific messaging schema
    void enableDordavoExtensions() throws OctaneSdkException {
        try {
            DORDAVO_ENABLE_EXTENSIONS dordavoEnableExtensions = new DORDAVO_ENABLE_EXTENSIONS();
            dordavoEnableExtensions.setMessageID(this.getUniqueMessageID());
            LLRPMessage response = readerConnection.transact(dordavoEnableExtensions,this.messageTimeout);
            StatusCode status = ((DORDAVO_ENABLE_EXTENSIONS_RESPONSE)response).getLLRPStatus().getStatusCode();
            if (!status.equals(new StatusCode("M_Success"))) {
                throw new OctaneSdkException("OctaneSdk exception: received invalid Dordavo extension response from reader");
            }
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        } catch (Exception ex) {
            throw new OctaneSdkException("OctaneSdk exception: "+ex.getMessage());
        }
    }

    void startRoSpec() throws OctaneSdkException {
        START_ROSPEC msg = new START_ROSPEC();
        UnsignedInteger roSpecId = new UnsignedInteger(DordavoReader.RO_SPEC_ID);
        msg.setMessageID(this.getUniqueMessageID());
        msg.setROSpecID(roSpecId);
        ERROR_MESSAGE msgErr = null;
        LLRPMessage rsp = null;
        try {
            rsp = this.readerConnection.transact(msg, this.messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        }
        String msgType = "START_ROSPEC";
        checkForNullReply(msgType, rsp, msgErr);
        StatusCode status = ((START_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success"))){
            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " +llrMessage);
            }  catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
                throw new OctaneSdkException("OctaneSdk exception: " +invalidLLRPMessageEx.getMessage());
            }
        }
    }

    void stopRoSpec() throws OctaneSdkException {
        StatusCode status;
        STOP_ROSPEC msg = new STOP_ROSPEC();
        ERROR_MESSAGE msgErr = null;
        msg.setMessageID(this.getUniqueMessageID());
        UnsignedInteger roSpecId = new UnsignedInteger(DordavoReader.RO_SPEC_ID);
        msg.setROSpecID(roSpecId);
        LLRPMessage rsp;
        try {
            rsp = readerConnection.transact(msg, this.messageTimeout);
        } catch (TimeoutException timeoutEx) {
            throw new OctaneSdkException("OctaneSdk timeout exception: "+timeoutEx.getMessage());
        }
        String msgType = "STOP_ROSPEC";
        checkForNullReply(msgType, rsp, msgErr);
        status = ((STOP_ROSPEC_RESPONSE)rsp).getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success"))){
            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " +llrMessage);
            }  catch (InvalidLLRPMessageException invalidLLRPMessageEx) {
                throw new OctaneSdkException("OctaneSdk exception: " +invalidLLRPMessageEx.getMessage());
            }
        }
    }

    /**
     * Disconnects from the current reader and stops the async handler threads.
     */
    public void disconnect(){
        if (readerConnection != null){
            this.keepaliveTimer.stop();
            ((LLRPConnector)this.readerConnection).disconnect();
            readerConnection = null;
            if (messageHandler != null){
                this.messageHandler.interrupt();
            }
            if (keepAliveHandler != null){
                this.keepAliveHandler.interrupt();
            }
            // wait until the handler threads are really dead
            try {
                if (messageHandler != null){
                    this.messageHandler.join(5000);
                }
                if (keepAliveHandler != null){
                    this.keepAliveHandler.join(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables the current reader's inventory.
     * 
     * Does nothing if the reader is not connected.
     * @throws OctaneSdkException Reader communication error.
     */
    public void stop() throws OctaneSdkException {
        if (readerConnection != null){
            this.disableRoSpec();
        }
    }

    /**
     * Applies default settings built from the capabilities of the connected reader
     * (antenna, GPI and GPO counts and firmware version).
     *
     * @throws OctaneSdkException Reader not connected.
     */
    public void applyDefaultSettings() throws OctaneSdkException{
        if (this.readerConnection != null){
            long numberOfAntennas = this.readerCapabilities.getAntennaCount();
            int numberOfGpis = this.readerCapabilities.getGpiCount();
            int numberOfGpos = this.readerCapabilities.getGpoCount();
            String firmwareVersion = this.readerCapabilities.getFirmwareVersion();
            Settings settings = new Settings(numberOfAntennas,numberOfGpis,numberOfGpos,firmwareVersion);
            this.applySettings(settings);
        } else {
            String msg = "You must connect to the reader before configuring it.";
            throw new OctaneSdkException(msg);
        }
    }

    /**
     * Wraps an LLRP setReaderConfig and an addRoSpec message
     * with a reset to factory settings.
     * 
     * @param setReaderConfigMessage The LLRP SetReaderConfig message to send to Reader
     * @param addROSpecMessage The LLRP addRoSpec message to send to Reader
     * @throws OctaneSdkException Reader not connected.
     * 
     */
    public void applySettings(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage) throws OctaneSdkException {
        applySettingsWithOptionalFactoryReset(setReaderConfigMessage, addROSpecMessage, true);
    }

    /**
     * Wraps an LLRP setReaderConfig and an addRoSpec message
     * without a reset to factory settings.
     * 
     * @param setReaderConfigMessage The LLRP SetReaderConfig message to send to Reader
     * @param addROSpecMessage The LLRP addRoSpec message to send to Reader
     * @throws OctaneSdkException Reader not connected.
     */
    public void applySettingsWithoutFactoryReset(SET_READER_CONFIG setReaderConfigMessage, ADD_ROSPEC addROSpecMessage) throws OctaneSdkException {
        applySettingsWithOptionalFactoryReset(setReaderConfigMessage, addROSpecMessage, false);
    }
}
