package com.jalrovik.ssh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jalrovik.utils.Utils;

import standin.reader.KnownHosts;
import standin.reader.ReaderConsole;
import standin.reader.StandinReader;

class ReaderConsoleSSHTest {
	/** Port 22 is fixed in the code: the stand-in gets an address of its own. */
	private static final String HOST = "127.0.0.2";

	private static StandinReader standin;
	private static ReaderConsole console;

	@BeforeAll
	static void startStandin() throws Exception {
		standin = new StandinReader(HOST, 0, 0, 2001002, null);
		standin.start();
		console = new ReaderConsole(standin, HOST);
		console.start();
		// The console must already be running, because ssh-keyscan reads the host key from it.
		KnownHosts.trust(HOST);
	}

	@AfterAll
	static void stopStandin() throws Exception {
		// Closes the console before stopping the reader it was built on.
		console.close();
		standin.stop();
	}

	@Test
	void commandReturnsTheTextAndStatusZero() {
		DTOReaderConsoleSSHResponse response = ReaderConsoleSSH.executeCommand(HOST, ReaderConsoleSSH.SHOW_SYSTEM_PLATFORM);

		assertEquals(ReaderConsoleSSH.CLEARED_SUCCESFULLY, response.getStatus());
		String uptime = Utils.extractPropertyValue(response.getMessage(), ReaderConsoleSSH.UPTIME_SECONDS);
		// The uptime value is quoted, so the quotes are stripped before parsing; under 10 seconds
		// shows that the freshly started reader answered.
		assertTrue(Long.parseLong(uptime.replace("'", "")) < 10, uptime);
	}

	@Test
	void failuresComeBackAsStatus() throws Exception {
		// No LLRP connection is open, so clearing the session reports LLRP_CONN_DOES_NOT_EXIST.
		assertEquals(ReaderConsoleSSH.LLRP_CONN_DOES_NOT_EXIST,
				ReaderConsoleSSH.executeCommand(HOST, ReaderConsoleSSH.CLEAR_SESSION_COMMAND).getStatus());

		// Nothing listens on this address, so the connection fails: the status is set and the
		// message stays null.
		DTOReaderConsoleSSHResponse unreachable = ReaderConsoleSSH.executeCommand("127.0.0.254", ReaderConsoleSSH.SHOW_SYSTEM_PLATFORM);
		assertEquals(ReaderConsoleSSH.EXCEPTION_OCCURRED_WHILE_CONNECTING_TO_READER_CONSOLE_SSH, unreachable.getStatus());
		assertNull(unreachable.getMessage());

		// An empty known_hosts file leaves the console's key unknown, so the connection is
		// refused.
		KnownHosts.use("/dev/null");
		try {
			assertEquals(ReaderConsoleSSH.EXCEPTION_OCCURRED_WHILE_CONNECTING_TO_READER_CONSOLE_SSH,
					ReaderConsoleSSH.executeCommand(HOST, ReaderConsoleSSH.SHOW_SYSTEM_PLATFORM).getStatus(), "a host whose key is not known");
		} finally {
			// Trust is restored even if the assertion fails, because the other tests share these
			// properties and may run afterwards.
			KnownHosts.trust(HOST);
		}
	}
}
