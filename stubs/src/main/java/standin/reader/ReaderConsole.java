// Stands in for the Dordavo reader's console: its command line over SSH (port 22) and telnet (port 23).
package standin.reader;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.types.LLRPMessage;

/**
 * The reader's console on its address: SSH (one command per exec channel, the
 * reply's status code as exit status) and telnet ({@code login:},
 * {@code Password:}, then each reply followed by the prompt {@code " > "}).
 * Replies are CRLF lines {@code Name='value'}, the first {@code Status='code,text'}.
 */
public class ReaderConsole implements Closeable {

    /** What the console asks of the reader. */
    public interface Reader {

        /** When the reader last (re)started, as {@link System#currentTimeMillis()}. */
        long getStartTimeMillis();

        /** Closes the connected LLRP client; false when none is connected. */
        boolean closeConnection();

        /**
         * Drops the LLRP client, forgets unsaved settings, restarts the uptime and
         * accepts LLRP connections again after a short time; returns at once.
         */
        void reboot();

        /** The LLRP configuration in force (a GET_READER_CONFIG_RESPONSE). */
        LLRPMessage getLlrpConfig();

        /** The LLRP capabilities (a GET_READER_CAPABILITIES_RESPONSE). */
        LLRPMessage getLlrpCapabilities();
    }

    public static final String USER = "root";
    public static final String PASSWORD = "dordavo";

    private record Reply(int status, String text) {
    }

    private final Reader reader;
    private final String host;
    private SshServer sshServer;
    private ServerSocket telnetServer;

    public ReaderConsole(Reader reader, String host) {
        this.reader = reader;
        this.host = host;
    }

    /** Listens on {@code host} ports 22 (SSH) and 23 (telnet). */
    public void start() throws IOException {
        sshServer = SshServer.setUpDefaultServer();
        sshServer.setHost(host);
        sshServer.setPort(22);
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshServer.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        sshServer.setCommandFactory((channel, command) -> new SshCommand(command));
        sshServer.start();
        telnetServer = new ServerSocket(23, 50, InetAddress.getByName(host));
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = telnetServer.accept();
                    daemon(() -> serveTelnet(socket));
                }
            } catch (IOException e) {
                // closed
            }
        });
    }

    @Override
    public void close() throws IOException {
        telnetServer.close();
        sshServer.stop(true);
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "reader-console");
        thread.setDaemon(true);
        thread.start();
    }

    private Reply execute(String command) {
        switch (command.trim()) {
        case "show system platform":
            return success("UptimeSeconds='" + (System.currentTimeMillis() - reader.getStartTimeMillis()) / 1000 + "'\r\n");
        case "config rfid llrp connclose":
            return reader.closeConnection() ? success("") : new Reply(8, "Status='8,No LLRP connection'\r\n");
        case "reboot":
            reader.reboot();
            return success("");
        case "show rfid llrp config":
            return xml("LLRPConfig", reader.getLlrpConfig());
        case "show rfid llrp capabilities":
            return xml("LLRPCapabilities", reader.getLlrpCapabilities());
        default:
            return new Reply(1, "Status='1,Unknown command'\r\n");
        }
    }

    private static Reply success(String lines) {
        return new Reply(0, "Status='0,Success'\r\n" + lines);
    }

    /** The message as XML on one line, as the value of {@code name}. */
    private static Reply xml(String name, LLRPMessage message) {
        try {
            return success(name + "='" + message.toXMLString().replaceAll("\\s*\\R\\s*", "") + "'\r\n");
        } catch (InvalidLLRPMessageException e) {
            return new Reply(1, "Status='1,Cannot encode " + name + "'\r\n");
        }
    }

    private void serveTelnet(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write("login: ");
            out.flush();
            String user = in.readLine();
            out.write("Password: ");
            out.flush();
            if (!USER.equals(user) || !PASSWORD.equals(in.readLine())) {
                out.write("\r\nLogin incorrect\r\n");
                out.flush();
                return;
            }
            String line = "";
            do {
                out.write((line.isBlank() ? "\r\n" : execute(line).text()) + " > ");
                out.flush();
            } while ((line = in.readLine()) != null);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One command on an SSH exec channel. */
    private class SshCommand implements Command {

        private final String command;
        private OutputStream out;
        private ExitCallback exitCallback;

        SshCommand(String command) {
            this.command = command;
        }

        @Override
        public void setInputStream(InputStream in) {
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void setExitCallback(ExitCallback exitCallback) {
            this.exitCallback = exitCallback;
        }

        @Override
        public void start(ChannelSession channel, Environment env) throws IOException {
            Reply reply = execute(command);
            out.write(reply.text().getBytes(StandardCharsets.UTF_8));
            out.flush();
            exitCallback.onExit(reply.status());
        }

        @Override
        public void destroy(ChannelSession channel) {
        }
    }
}
