/*
 * Runs RshellEngine against a StandinReader and its ReaderConsole, which startStandin starts once
 * and every test shares. For each RShellConnectionType, a test sends one known and one unknown
 * command and checks the parsed replies. A wrong password and an unknown host key must each make
 * the open throw OctaneSdkException.
 */
package com.dordavo.octane;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.reader.KnownHosts;
import standin.reader.ReaderConsole;
import standin.reader.StandinReader;

class RshellEngineTest {
	/** Ports 22 (SSH) and 23 (telnet) are fixed in the code: the stand-in gets an address of its own. */
	private static final String HOST = "127.0.0.2";

	private static StandinReader standin;
	private static ReaderConsole console;

	@BeforeAll
	static void startStandin() throws Exception {
		standin = new StandinReader(HOST, 0, 0, ReaderModel.SpeedwayR420.getValue(), null);
		standin.start();
		console = new ReaderConsole(standin, HOST);
		console.start();
		// Lets secure sessions to the console accept HOST's key; the host-key test replaces this
		// setting and then puts it back.
		KnownHosts.trust(HOST);
	}

	@AfterAll
	static void stopStandin() throws Exception {
		console.close();
		standin.stop();
	}

	@ParameterizedTest
	@EnumSource(RShellConnectionType.class)
	void commandReplyGivesItsValues(RShellConnectionType type) throws Exception {
		RshellEngine engine = new RshellEngine();
		engine.open(HOST, "root", "dordavo", 5000, type);
		RshellReply reply = new RshellReply(engine.send("show system platform"));
		RshellReply unknown = new RshellReply(engine.send("show nothing"));
		engine.close();

		assertEquals("0", reply.get("StatusCode"));
		assertEquals("Success", reply.get("StatusString"));
		// The reader started in startStandin moments before, so its uptime is still under ten
		// seconds.
		assertTrue(Long.parseLong(reply.get("UptimeSeconds")) < 10);
		// A command the console does not know still gets a reply, but with StatusCode 1 rather
		// than 0.
		assertEquals("1", unknown.get("StatusCode"));
	}

	@ParameterizedTest
	@EnumSource(RShellConnectionType.class)
	void wrongPasswordIsRefused(RShellConnectionType type) {
		assertThrows(OctaneSdkException.class, () -> new RshellEngine().open(HOST, "root", "wrong", 1000, type));
	}

	@Test
	void aHostWhoseKeyIsNotKnownIsRefused() throws Exception {
		// An empty file as the known-hosts list leaves HOST's key unknown.
		KnownHosts.use("/dev/null");
		try {
			assertThrows(OctaneSdkException.class, () -> new RshellEngine().openSecureSession(HOST, "root", "dordavo", 5000));
		} finally {
			KnownHosts.trust(HOST);
		}
	}
}
