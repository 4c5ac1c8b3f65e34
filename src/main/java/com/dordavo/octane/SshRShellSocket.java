/*
 * Runs shell commands on a reader over SSH on port 22 using JSch. The constructor only stores the
 * address, credentials and timeout. Connect opens a password session that checks the host key
 * against a known_hosts file, Send runs each command on a fresh exec channel and returns its
 * output, and Close ends the session. Send returns an empty string when no session has been
 * created, so Connect must come first.
 */
package com.dordavo.octane;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SSH-based implementation of RShellSocket
 */
public class SshRShellSocket implements RShellSocket {
    private static final int SSH_PORT_NUMBER = 22;
    /** The known_hosts file that holds the readers' host keys; a setting, ~/.ssh/known_hosts by default. */
    private static final String KNOWN_HOSTS_PROPERTY = "com.dordavo.octane.knownHosts";
    private JSch _jsch;
    private Session _session;

    private String _address;
    private String _username;
    private String _password;
    private int _receiveTimeout;

    public SshRShellSocket(String address, String username, String password, int timeoutMs)
            throws OctaneSdkException {
        _jsch = new JSch();
        _address = address;
        _username = username;
        _password = password;
        _receiveTimeout = timeoutMs;
    }


    @Override
    public boolean isConnected() {
        return _session != null && _session.isConnected();
    }

    @Override
    public void Connect() throws OctaneSdkException {

        try {
            // The known_hosts file must be set before getSession so the new session checks the
            // host key against it.
            _jsch.setKnownHosts(System.getProperty(KNOWN_HOSTS_PROPERTY, System.getProperty("user.home") + "/.ssh/known_hosts"));
            _session = _jsch.getSession(_username, _address, SSH_PORT_NUMBER);
            _session.setPassword(_password);

            Properties config = new Properties();
            // With "yes", JSch refuses a host whose key is not already in known_hosts instead of
            // adding it.
            config.put("StrictHostKeyChecking", "yes");
            _session.setConfig(config);
            _session.connect();
        } catch (JSchException e) {
            // Any JSch failure, including a rejected host key, reaches the caller only as this
            // message.
            throw new OctaneSdkException("Cannot open RShell because the socket connection failed.");
        }
    }

    @Override
    public String Send(String cmd) throws OctaneSdkException {
        String reply = "";

        if (_session != null) {
            ChannelExec channelExec = null;
            try {
                channelExec = (ChannelExec) _session.openChannel("exec");
                // The stream is taken before connect so output is captured from the moment the
                // command starts.
                InputStream in = channelExec.getInputStream();
                channelExec.setCommand(cmd);
                // The timeout bounds only the channel connect; the read loop below blocks until
                // the remote output ends.
                channelExec.connect(_receiveTimeout);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is re-ended with CRLF whatever the remote line ending was, so
                    // "a\nb" becomes "a\r\nb\r\n".
                    sb.append(line + '\r' + '\n');
                }

                reply = sb.toString();
            } catch (Exception e) {
                throw new OctaneSdkException("There was an error sending the RShell command");
            } finally {
                // Runs on success and failure, so each Send closes its own channel while the
                // session stays open.
                if (channelExec != null) {
                    channelExec.disconnect();
                }
            }
        }

        return reply;
    }

    @Override
    public void Close() throws OctaneSdkException {
        if (_session != null) {
            _session.disconnect();
        }
    }
}
