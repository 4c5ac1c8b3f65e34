package com.jalrovik.executors;

import com.jalrovik.UHFReader;
import com.jalrovik.ssh.DTOReaderConsoleSSHResponse;
import com.jalrovik.ssh.ReaderConsoleSSH;
import com.jalrovik.utils.Utils;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This task is responsible for obtaining the UptimeSeconds from the given reader.
 */
public class UptimeSecondsCheckerTask implements Runnable {

    private UHFReader uhfReader;
    private String ipAddress;
    private int port;

    protected Logger logger = LogManager.getLogger(UptimeSecondsCheckerTask.class);

    public UptimeSecondsCheckerTask(UHFReader uhfReader) {
        this.uhfReader = uhfReader;
        this.ipAddress = uhfReader.getUHFReaderConfiguration().getIpAddress();
        this.port = uhfReader.getUHFReaderConfiguration().getPortNumber();
    }

    @Override
    public void run() {
        try {
            // While marked, ConnectionMonitoringTask owns the stored startup time, so it is not
            // touched here.
            if (this.uhfReader.getMarkedForEstablishConnection().get()) {
                //skip looking for the UptimeSeconds if the connection to the reader is not established / cannot be established
                return;
            }
            DTOReaderConsoleSSHResponse dtoReaderConsoleSSHResponse = ReaderConsoleSSH.executeCommand(this.ipAddress, ReaderConsoleSSH.SHOW_SYSTEM_PLATFORM);
            String message = dtoReaderConsoleSSHResponse.getMessage();
            // A missing UptimeSeconds line gives null, and the replace throws. The catch below
            // logs it at debug level and the run ends.
            String uptimeSecondsValue = Utils.extractPropertyValue(message, ReaderConsoleSSH.UPTIME_SECONDS).replace("'", "");
            long uptimeSecondsCheckedPeriodically = Long.parseLong(uptimeSecondsValue);

            AtomicLong uptimeSecondsAtReaderStartup = this.uhfReader.getUptimeSecondsAtReaderStartup();
            long readerStartup = System.currentTimeMillis() / 1000 - uptimeSecondsCheckedPeriodically;
            // The stored startup only ever moves earlier, or is set when 0. The console is read
            // before the clock, so the earliest computed value is the closest estimate. Example:
            // stored 1000, computed 998 gives 998. A computed 1500 (a restart) is left for
            // ConnectionMonitoringTask. An uptime of 0 is ignored.
            if (uptimeSecondsCheckedPeriodically > 0 && (readerStartup < uptimeSecondsAtReaderStartup.get() || uptimeSecondsAtReaderStartup.get() == 0)) {
                //updating this value
                uptimeSecondsAtReaderStartup.set(readerStartup);
                logger.info("UptimeSeconds updated to: {} for reader {}:{}", uptimeSecondsAtReaderStartup, this.ipAddress, this.port);
            }
        } catch (Exception ex) {
            //an exception might occur if the reader is used so it's just fine to continue
            logger.debug("UptimeSeconds could not be retrieved: {} for reader {}:{}", ex.getMessage(), this.ipAddress, this.port);
        }
    }
}
