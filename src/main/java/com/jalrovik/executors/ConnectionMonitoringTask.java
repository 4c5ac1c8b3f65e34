package com.jalrovik.executors;

import com.jalrovik.UHFReader;
import com.jalrovik.ssh.DTOReaderConsoleSSHResponse;
import com.jalrovik.ssh.ReaderConsoleSSH;
import com.jalrovik.utils.Utils;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This task is responsible for checking the connection at regular time intervals for a
 * specific UHF reader and deciding if the reader is marked for reconnecting.
 * On re-connect, the configuration is sent again to the UHF reader if the reader has restarted.
 */
public class ConnectionMonitoringTask implements Runnable {

    /**
     * Counts reconnect attempts in a row. It drops to 0 once the reader is seen connected, and
     * again after the session reset on the fourth attempt.
     */
    private int numberOfTries = 0;
    private UHFReader uhfReader;
    private String ipAddress;
    private int port;
    /**
     * Set only by markForReconnect and null until then. While it is null, the KEEPALIVE check in
     * run never clears the mark.
     */
    private LocalDateTime markForReconnectTime;

    protected Logger logger = LogManager.getLogger(ConnectionMonitoringTask.class);

    public ConnectionMonitoringTask(UHFReader uhfReader) {
        this.uhfReader = uhfReader;
        this.ipAddress = uhfReader.getUHFReaderConfiguration().getIpAddress();
        this.port = uhfReader.getUHFReaderConfiguration().getPortNumber();
    }

    @Override
    public void run() {
        AtomicBoolean markedForEstablishConnection = uhfReader.getMarkedForEstablishConnection();
        // A mark is cleared here only by a KEEPALIVE received after markForReconnect was called. A
        // keepalive time from before the mark does not count.
        if (markedForEstablishConnection.get() && uhfReader.isReaderConnected()) {
            LocalDateTime keepAliveTime = uhfReader.getKeepAliveTime();
            if (keepAliveTime != null && this.markForReconnectTime != null && keepAliveTime.isAfter(this.markForReconnectTime)) {
                //a new KEEPALIVE message has been received from the reader
                markedForEstablishConnection.set(false);
                uhfReader.notifyUHFReaderConnectionStatusListener(true);
            }
        }
        // While still marked, every run goes through reconnectReader, so attempts repeat once per
        // schedule period until one succeeds.
        if (!markedForEstablishConnection.get()) {
            if (!uhfReader.isReaderConnected()) {
                logger.debug("Reader has disconnected, no KEEPALIVE messages received");
                markedForEstablishConnection.set(true);
                uhfReader.notifyUHFReaderConnectionStatusListener(false);
                // The first detected drop counts as try 1, so the later runs in reconnectReader
                // make tries 2, 3 and 4.
                numberOfTries++;
                establishConnection();
            } else {
                logger.debug("Reader is connected, KEEPALIVE messages received from reader in the expected timeframe");
                //reset the number of tries, because the reader is connected
                numberOfTries = 0;
            }
        } else {
            reconnectReader();
        }
    }

    /**
     * Reconnects reader, resetting the reader connection after more than 3 tries
     */
    private void reconnectReader() {
        numberOfTries++;
        // The fourth try in a row clears the LLRP session (or reboots the reader) and restarts the
        // count at 0. establishConnection still runs right after the reset.
        if (numberOfTries > 3) {
            resetReaderConnection();
            numberOfTries = 0;
        }
        establishConnection();
    }

    /**
     * Public method which triggers the testing of the connection (and if it is needed to re-create the connection to the reader)
     */
    public void establishConnection() {
        try {
            logger.debug("establishConnection.testConnectionToTheReader address: {}:{}", this.ipAddress, port);
            // If this throws, the catch below only logs it. The mark stays set and the next run
            // tries again.
            this.uhfReader.reconnectReader();
            logger.info("Attempt to reconnect to reader {}:{} succeeded", this.ipAddress, port);
            logger.debug("establishConnection.testConnectionToTheReader MANAGED address: {}:{}", this.ipAddress, port);

            DTOReaderConsoleSSHResponse dtoReaderConsoleSSHResponse = ReaderConsoleSSH.executeCommand(this.ipAddress, ReaderConsoleSSH.SHOW_SYSTEM_PLATFORM);
            logger.info("Status of executing command via SSH: {} for reader {}", dtoReaderConsoleSSHResponse.getStatus(), this.ipAddress);
            String message = dtoReaderConsoleSSHResponse.getMessage();
            // A reply without an UptimeSeconds line gives null here, and the replace throws. The
            // catch below handles it. Single quotes are stripped, so '3600' parses as 3600.
            String uptimeSecondsValue = Utils.extractPropertyValue(message, ReaderConsoleSSH.UPTIME_SECONDS).replace("'", "");
            long uptimeSecondsAfterReaderReconnection = Long.parseLong(uptimeSecondsValue);
            logger.info("UptimeSeconds after reader {} reconnection: {}", this.ipAddress, uptimeSecondsAfterReaderReconnection);

            AtomicLong uptimeSecondsAtReaderStartup = this.uhfReader.getUptimeSecondsAtReaderStartup();
            //when the reader started, in seconds since the epoch (a later uptime does not tell a reader that ran on from one
            //that restarted); the console is read a second or two before now
            long readerStartup = System.currentTimeMillis() / 1000 - uptimeSecondsAfterReaderReconnection;
            // A startup up to 3 s later than the stored one counts as the same boot, e.g. stored
            // 1000 and computed 1002. A computed 1004, or a stored 0 (no boot recorded yet), is
            // handled as a restart.
            if (readerStartup <= uptimeSecondsAtReaderStartup.get() + 3 && uptimeSecondsAtReaderStartup.get() != 0) {
                //reader did not restart
                this.uhfReader.sendEnableEventsAndReportsMessage();
                logger.info("Retrieving tags scanned while reader {}:{} was disconnected from the network", this.ipAddress, port);
            } else {
                //reader had restarted - the configuration has to be sent to the reader
                this.uhfReader.configureReader();
                // Stores the new boot time so the next reconnect compares against this boot.
                uptimeSecondsAtReaderStartup.set(readerStartup);
                logger.info("Configuring UHF Reader {}:{} and resetting uptimeSecondsAtReaderStartup to {}", this.ipAddress, port, uptimeSecondsAtReaderStartup);
            }
            // Cleared only after the connect, the uptime read and the configure or enable step
            // have all succeeded. A failure before this line leaves the reader marked.
            this.uhfReader.getMarkedForEstablishConnection().set(false);
            this.uhfReader.notifyUHFReaderConnectionStatusListener(true);
        } catch (Exception ex) {
            logger.error("Reconnection could not be established to reader {}:{} -> {}", this.ipAddress, port, ex);
        }
    }

    /**
     * Resets reader connection
     */
    private void resetReaderConnection() {
        DTOReaderConsoleSSHResponse dtoReaderConsoleSSHResponse = clearSessionForReader();
        // Statuses are SSH exit codes. Any code not listed below is not logged and leads to no
        // further action.
        if (dtoReaderConsoleSSHResponse.getStatus() == ReaderConsoleSSH.CLEARED_SUCCESFULLY) {
            logger.info("LLRP session was cleared succesfully! for reader {}:{}", this.ipAddress, port);
        } else if (dtoReaderConsoleSSHResponse.getStatus() == ReaderConsoleSSH.LLRP_CONN_DOES_NOT_EXIST) {
            logger.info("No LLRP session currently connected with the reader {}:{} trying to reboot it.", this.ipAddress, port);
            // Reboots only when the reader reports no LLRP session to close.
            dtoReaderConsoleSSHResponse = rebootReader();
            logger.info("Rebooting reader returned with status {}", dtoReaderConsoleSSHResponse.getStatus());
        } else if (dtoReaderConsoleSSHResponse.getStatus() == ReaderConsoleSSH.EXCEPTION_OCCURRED_WHILE_CONNECTING_TO_READER_CONSOLE_SSH) {
            logger.info("Reader {}:{} could not clear the LLRP session", this.ipAddress, port);
        }
    }

    /**
     * Clear LLRP session
     */
    private DTOReaderConsoleSSHResponse clearSessionForReader() {
        return ReaderConsoleSSH.executeCommand(this.ipAddress, ReaderConsoleSSH.CLEAR_SESSION_COMMAND);
    }

    /**
     * Reboots the reader
     */
    private DTOReaderConsoleSSHResponse rebootReader() {
        return ReaderConsoleSSH.executeCommand(this.ipAddress, ReaderConsoleSSH.REBOOT);
    }

    /**
     * Marks the reader for re-connection - in order to re-establish connection
     */
    public void markForReconnect() {
        this.uhfReader.getMarkedForEstablishConnection().set(true);
        this.uhfReader.notifyUHFReaderConnectionStatusListener(false);
        // Recorded after the mark is set, so only a KEEPALIVE newer than this moment lets run
        // clear the mark.
        this.markForReconnectTime = LocalDateTime.now();
    }
}
