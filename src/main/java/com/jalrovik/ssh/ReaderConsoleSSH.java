/*
 * Runs one command on a reader's console over SSH and returns the command's output and exit
 * status. executeCommand opens a JSch session as root on port 22, with the host key checked
 * against a known_hosts file. It runs the command on an exec channel and polls the output once a
 * second until the channel closes. It then disconnects whatever it opened in a finally block. The
 * int constants let callers tell a cleared session, a missing LLRP connection and a failed console
 * connection apart. The string constants are console commands and keys that callers look for in
 * the output.
 */
package com.jalrovik.ssh;

import com.jalrovik.utils.SocketUtils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class handles UHF Reader console SSH connections. Here is the list of
 * commands currently used: * reboot * config rfid llrp connclose
 * * show system platform (UpTimeSeconds)
 */
public class ReaderConsoleSSH {

    /**
     * Exit status 0 of a command that succeeded, which callers read as the LLRP session having
     * been closed.
     */
    public static final int CLEARED_SUCCESFULLY = 0;
    /**
     * Callers answer this status by sending the reboot command.
     */
    public static final int LLRP_CONN_DOES_NOT_EXIST = 8; //return status when there is no session LLRP established with the reader
    /**
     * Set before connecting, so it is what remains when an exception is thrown before the loop has
     * read a channel exit status.
     */
    public static final int EXCEPTION_OCCURRED_WHILE_CONNECTING_TO_READER_CONSOLE_SSH = -1;

    public static final String PASSWORD = System.getProperty("com.jalrovik.ssh.password", "dordavo"); //the readers' root password, a setting
    /**
     * If this property is absent, executeCommand falls back to .ssh/known_hosts in the user's home
     * directory.
     */
    private static final String KNOWN_HOSTS = "com.jalrovik.ssh.knownHosts"; //setting: the known_hosts file holding the readers' host keys
    public static final String USER = "root";
    public static final String CLEAR_SESSION_COMMAND = "config rfid llrp connclose";
    public static final String SHOW_SYSTEM_PLATFORM = "show system platform";
    public static final String SHOW_RFID_LLRP_CONFIG = "show rfid llrp config";
    public static final String SHOW_RFID_LLRP_CAPABILITIES = "show rfid llrp capabilities";
    public static final String REBOOT = "reboot";
    /**
     * Callers look this key up in the show system platform output; its value comes quoted, so they
     * strip apostrophes before parsing a long.
     */
    public static final String UPTIME_SECONDS = "UptimeSeconds";
    public static final String LLRP_CONFIG = "LLRPConfig";
    public static final String XML_HEADER = "<?xml version=\"1.0\"?>";
    /**
     * Compared, ignoring case, with an exception message to decide whether to log a free local TCP
     * port.
     */
    public static final String NO_BUFFER_SPACE_AVAILABLE = "No buffer space available";

    private static Logger logger = LogManager.getLogger(ReaderConsoleSSH.class);

    private ReaderConsoleSSH() {
        //to hide the implicit public one
    }

    /**
     * Never throws: any failure is logged, and the returned response keeps the last status and
     * message that were set.
     */
    public static DTOReaderConsoleSSHResponse executeCommand(String ipAddress, String command) {
        DTOReaderConsoleSSHResponse dtoReaderConsoleSSHResponse = new DTOReaderConsoleSSHResponse();
        Session session = null;
        Channel channel = null;
        try {
            JSch jsch = new JSch();
            //set initial error status
            dtoReaderConsoleSSHResponse.setStatus(EXCEPTION_OCCURRED_WHILE_CONNECTING_TO_READER_CONSOLE_SSH);

            Properties config = new Properties();
            // With StrictHostKeyChecking set to yes, a reader whose host key is not in the
            // known_hosts file fails at connect and lands in the catch.
            config.put("StrictHostKeyChecking", "yes");
            jsch.setKnownHosts(System.getProperty(KNOWN_HOSTS, System.getProperty("user.home") + "/.ssh/known_hosts"));
            // Create the connection.
            session = jsch.getSession(USER, ipAddress, 22);
            session.setConfig(config);
            session.setPassword(PASSWORD);
            session.connect();
            logger.debug("SSH session established from UHFConcentrator");

            logger.debug("Executing command: {}", command);
            // Creates an exec channel. Used for single command execution.
            channel = session.openChannel("exec");
            ((ChannelExec) channel).setCommand(command);
            // No input is sent to the remote command, and its stderr is echoed to this process's
            // System.err.
            channel.setInputStream(null);
            ((ChannelExec) channel).setErrStream(System.err);

            //and will read the response from reader
            InputStream in = channel.getInputStream();

            // The input stream was taken before connect, so output from the start of the command
            // is captured.
            channel.connect();
            byte[] buffer = new byte[1024];
            //read the response message & set to the dtoReaderConsoleSSHResponse
            StringBuilder response = new StringBuilder();
            // Each pass drains the bytes available now, updates message and status, then returns
            // if the channel has closed or sleeps one second, so a command that has not yet
            // finished costs at least one sleep.
            while (true) {
                while (in.available() > 0) {
                    int bytesRead = in.read(buffer, 0, 1024);
                    if (bytesRead < 0) {
                        break;
                    }
                    response.append(new String(buffer, 0, bytesRead));
                }
                dtoReaderConsoleSSHResponse.setMessage(response.toString());
                logger.debug("SSH command response from reader to UHFConcentrator {}", dtoReaderConsoleSSHResponse.getMessage());
                // Refreshed on every pass, so after the loop the status holds the exit status read
                // on the pass that found the channel closed.
                dtoReaderConsoleSSHResponse.setStatus(channel.getExitStatus());

                if (channel.isClosed()) {
                    logger.debug("SSH channel closed with exit-status: {}", channel.getExitStatus());
                    break;
                }
                sleep1sec();
            }
        } catch (Exception e) {
            // A null exception message simply fails this comparison, because equalsIgnoreCase is
            // called on the constant.
            if (NO_BUFFER_SPACE_AVAILABLE.equalsIgnoreCase(e.getMessage())) {
                checkAvailableTcpPort();
            }
            logger.error(e);
        } finally {
            //disconnect channel & session
            closeChannelGracefully(channel);
            // Runs after the channel is closed, on success and on failure alike, releasing the
            // session that carried it.
            closeSessionGracefully(session);
        }
        return dtoReaderConsoleSSHResponse;
    }

    /**
     * Useful method in case there is an exception when opening SSH to the reader
     */
    private static void checkAvailableTcpPort() {
        try {
            // Diagnostic only: the port found is logged and not used, and an IllegalStateException
            // from the lookup is logged as no free port.
            int availableTcpPort = SocketUtils.findAvailableTCPPort();
            logger.info("The following TCP port is available on the system: {}", availableTcpPort);
        } catch (IllegalStateException ise) {
            logger.error("No available port could be found on the system");
        } catch (Exception e) {
            logger.error("An exception occurred while trying to determine the available port: {} / {}", e, e.getMessage());
        }
    }

    /**
     * Logs and swallows a disconnect failure, so the session cleanup after it in executeCommand
     * still runs.
     */
    private static void closeChannelGracefully(Channel channel) {
        try {
            if (channel != null) {
                channel.disconnect();
                logger.debug("SSH channel disconnected");
            }
        } catch (Exception e) {
            logger.error("SSH channel could not be disconnected: {} / {}", e, e.getMessage());
        }
    }

    private static void closeSessionGracefully(Session session) {
        try {
            if (session != null) {
                session.disconnect();
                logger.debug("SSH session disconnected");
            }
        } catch (Exception e) {
            logger.error("SSH session could not be disconnected: {} / {}", e, e.getMessage());
        }
    }

    /**
     * When interrupted, the interrupt flag is restored, so later calls in the polling loop return
     * without waiting.
     */
    private static void sleep1sec() {
        try {
            Thread.sleep(1000);
        } catch (Exception ee) {
            Thread.currentThread().interrupt();
        }
    }

}
