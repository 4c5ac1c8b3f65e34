package standin.reader;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;

/** The known_hosts settings of both libraries, pointed at a file as a user fills it: with ssh-keyscan. */
public final class KnownHosts {
	private KnownHosts() {
	}

	/** Trusts the host key of the console at {@code host} (started beforehand), and no other. */
	public static void trust(String host) throws Exception {
		// Each call makes a new file, which is removed when the JVM exits.
		File file = Files.createTempFile("known_hosts", "").toFile();
		file.deleteOnExit();
		// A failed scan stops setup here. Without this check, the failure would only surface later
		// as every connection being refused for an unknown host key.
		if (new ProcessBuilder("ssh-keyscan", host).redirectOutput(file).redirectError(Redirect.DISCARD).start().waitFor() != 0)
			throw new IllegalStateException("ssh-keyscan " + host + " failed");
		use(file.getPath());
	}

	/** Uses the known_hosts file given. */
	public static void use(String file) {
		// Each library reads its own property, so both are set. The properties are JVM-wide and
		// apply to every later connection.
		System.setProperty("com.dordavo.octane.knownHosts", file);
		System.setProperty("com.jalrovik.ssh.knownHosts", file);
	}
}
