/*
 * Runs shell commands on a reader over a plain socket to port 23. Connect opens the socket, waits
 * for the login prompt, sends the user name, waits for the password prompt, sends the password and
 * waits for ">". All of these steps share one timeout budget. Send writes a command line and reads
 * until the output ends with the shell prompt. Both kinds of wait poll available() in a loop,
 * append each decoded chunk to a string and throw OctaneSdkException once the time runs out.
 * Connect must come before Send.
 */
package com.dordavo.octane;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Telnet-based implementation of RShellSocket
 */
public class TelnetRShellSocket implements RShellSocket {
	private static final int TELNET_PORT_NUMBER = 23;
	private Socket socket;
    private long timeoutMs;
    private String address;
    private String username;
    private String password;

    public TelnetRShellSocket(String address, String username, String password, int timeoutInMs)
            throws OctaneSdkException {
        this.address = address;
        this.username = username;
        this.password = password;
        this.timeoutMs = timeoutInMs;
    }

    private void throwTimeoutException(String msg) throws OctaneSdkException
    {
        throw new OctaneSdkException("An rshell timeout occurred while: " + msg);
    }

	/**
	 * Returns true as soon as s appears anywhere in the text read so far. Returns false if
	 * failString appears and s does not. Keeping all the text lets a prompt split across reads,
	 * such as "log" then "in:", still match. A negative timeout throws at once.
	 */
	private boolean waitForString(String s, long timeout, String failString) throws OctaneSdkException
	{
		String str = "";
		byte buffer[] = new byte[1024];

		if (timeout < 0) throwTimeoutException("waiting for string" + s);

		long start = System.currentTimeMillis();

		try
		{
			InputStream stream = this.socket.getInputStream();

			while (true)
			{
				if (stream.available() > 0)
				{
					int count = stream.read(buffer);
					str += new String(Arrays.copyOf(buffer, count), Charset.forName("UTF-8"));
					// s is checked before failString, so if both are present the result is true.
					if (str.contains(s)) return true;
	
					if ((failString != null) && (failString.length() > 0))
					{
						if (str.contains(failString)) return false;
					}
				}

				long now = System.currentTimeMillis();
				// Even with a timeout of 0, the loop makes one pass over the available bytes
				// before breaking.
				if (now - start >= timeout) break;
			}
		}
		catch (IOException ex)
		{
			throw new OctaneSdkException("Could not read on rshell socket");
		}

		// Execution only gets here when the time ran out without a match.
		this.throwTimeoutException("waiting for command reply");
		return false;
	}

	private String waitForCmdReply(long timeout) throws OctaneSdkException
	{
		InputStream stream = null;
		byte buffer[] = new byte[1024];
		String reply = "";

		try
		{
			stream = this.socket.getInputStream();

			if (timeout < 0) this.throwTimeoutException("waiting for command reply");
			long start = System.currentTimeMillis();

			while (true)
			{
				if (stream.available() > 0)
				{
					int count = stream.read(buffer);
					reply += new String(Arrays.copyOf(buffer, count), Charset.forName("UTF-8"));

					// Uses endsWith, so the prompt must be the last thing read. A chunk that
					// continues past a prompt keeps the loop waiting.
					if (reply.endsWith("\r\n > ")) {
						return reply;
					}
	
				}

				long now = System.currentTimeMillis();
				if (now - start >= timeout)
				{
					break;
				}
			}
		}
		catch (IOException ex)
		{
			throw new OctaneSdkException("Could not read on rshell socket");
		}

		this.throwTimeoutException("Count not get socket input stream");
		return reply;
	}


	private void sendString(String s) throws OctaneSdkException
	{
		try
		{
			OutputStream out = this.socket.getOutputStream();
			out.write(s.getBytes(Charset.forName("UTF-8")));
		}
		catch (IOException ex)
		{
			throw new OctaneSdkException("Could not send on rshell socket");
		}		
	}

	@Override
	public boolean isConnected()
	{
		return this.socket != null && this.socket.isConnected();
	}

	@Override
	public String Send(String cmd) throws OctaneSdkException
	{
		// Each command gets the full timeoutMs of its own.
		sendString(cmd + "\n");
		return this.waitForCmdReply(this.timeoutMs);
	}

	@Override
	public void Connect() throws OctaneSdkException
	{
		long timeout_in_ms = this.timeoutMs;
        // Example: with a timeoutMs of 5000 and a socket open that takes 1200 ms, the login wait
        // gets 3800 ms. Once the earlier steps have used the whole budget, the remaining value is
        // negative and the next wait throws at once.
        long start = System.currentTimeMillis();

		try	{
			 // This connect has no timeout of its own, but the time it takes counts against the
			 // budget.
			 this.socket = new Socket(this.address, TELNET_PORT_NUMBER);
        } 
		catch (IOException ex)
		{
			throw new OctaneSdkException("Could not open rshell socket");
		}

		long now = System.currentTimeMillis();
		waitForString("login:", (timeout_in_ms - (now-start)), null);

		sendString(this.username + "\n");
		now = System.currentTimeMillis();
		waitForString("Password:", (timeout_in_ms - (now-start)), null);

		sendString(this.password + "\n");
		now = System.currentTimeMillis();
		waitForString(">", (timeout_in_ms - (now-start)), null);

	}

	@Override
	public void Close() throws OctaneSdkException
	{
		// Before Connect the socket is null, so Close does nothing. Socket.isConnected stays true
		// after close, so a second Close calls close again, which has no effect on a closed
		// socket.
		if (isConnected())
		{
			try	{ this.socket.close(); }
			catch (IOException ex)
			{
				throw new OctaneSdkException("Could not close rshell socket");
			}		
		}
	}
}
