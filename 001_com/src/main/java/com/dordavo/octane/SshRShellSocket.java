package com.dordavo.octane;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class SshRShellSocket implements RShellSocket {
    private JSch _jsch = new JSch();

    private String _address;
    private String _username;
    private String _password;
    private Session _session;
    private int _receiveTimeout;
    
    public SshRShellSocket(String address, 
                           String username,
                           String password,
                           int receiveTimeoutMilliseconds)
        throws OctaneSdkException {
        _address = address;
        _username = username;
        _password = password;
        _receiveTimeout = receiveTimeoutMilliseconds;
    }
    
    public boolean isConnected() {
        return _session != null && _session.isConnected();
    }
    
    public void Connect() throws OctaneSdkException {
        try {
            _session = _jsch.getSession(_username, _address, SSH_PORT_NUMBER);
            _session.setPassword(_password);
    
            // Needed to avoid prompt to add server ip address to known list
            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");
            _session.setConfig(config);
    
            _session.connect();
        }
        catch (JSchException ex) {
            throw new OctaneSdkException("Cannot open RShell because the socket connection failed.");
        }
    }

    public String Send(String cmd) throws OctaneSdkException {
        String reply = "";
        if (_session != null) {
            try {
                ChannelExec channelExec = (ChannelExec) _session.openChannel("exec");               
                InputStream in = channelExec.getInputStream();                
                channelExec.setCommand(cmd);
                channelExec.connect(_receiveTimeout);

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                // Read response
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line); sb.append('\r'); sb.append('\n');
                }
                channelExec.disconnect();
                reply = sb.toString();
            }
            catch (Exception ex) {
                throw new OctaneSdkException("There was an error sending the RShell command");
            }
        }
        return reply;
    }

    public void Close() throws OctaneSdkException {
        if (_session != null) {
            _session.disconnect();
        }
    }
    
    private static final int SSH_PORT_NUMBER = 22;
}
