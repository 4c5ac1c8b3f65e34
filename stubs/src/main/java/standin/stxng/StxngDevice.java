// Stands in for a Bridedor STXNG reader: the device, its STXNG TCP ports and its UDP heartbeat.
package standin.stxng;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in STXNG device: answers STXNG frames on its primary and secondary TCP ports (one
 * connection a port; a busy port refuses the next one) from its state, and sends the
 * {@code HBV1.0} heartbeat to UDP 127.0.0.1:4002 every heartbeat period (ms).
 * <p>
 * Options: {@code --port 4000 --secondary 4001 --host 127.0.0.1 --name --description --location
 * --radios 1 --channels 2 --iosets 1 --tags FILE --heartbeat 200}. Port 0 takes a free port.
 * Passwords start as "public" and "private". New STXNG ports apply at the next start.
 */
public class StxngDevice implements AutoCloseable {
	private static final int[][] SETTINGS = { { 0x0010, 0, 1 }, { 0x0030, 0, 17 }, { 0x0050, 0, 1 }, { 0x0060, 0, 4 }, { 0x0080, 0, 1 }, { 0x0081, 0, 1 },
			{ 0x00B0, 0, 1 }, { 0x0100, 0, 1 }, { 0x0101, 0, 2 }, { 0x0102, 0, 0 }, { 0x0103, 0, 0 }, { 0x0104, 0, 0 }, { 0x0105, 1, 0 }, { 0x0106, 0, 0 },
			{ 0x0107, 1, 0 }, { 0x0108, 0, 2 }, { 0x0109, 0, 0 }, { 0x010A, 0, 0 }, { 0x010B, 0, 0 }, { 0x010C, 0, 2 }, { 0x010D, 0, 2 } };
	static final int ACCESS_DENIED = 0x8004;
	private static final int HEARTBEAT_PORT = 4002;

	private final Settings settings = new Settings(SETTINGS);
	private final List<StxngRadio> radios = new ArrayList<>();
	private final Flash flash = new Flash(16, 4096, 256, 5);
	private final String name, host;
	private String description, location, contact = "";
	private final byte[] mac = { 0x00, 0x1B, 0x5F, 0x00, 0x00, 0x01 };
	private final String[] passwords = { null, "public", "private" };
	private final String[] lcdLines = { "", "" };
	private int keypad;
	private long started = System.currentTimeMillis();
	private Duration rtcOffset = Duration.ZERO;
	private final int[] ports = new int[2];
	private final ServerSocket[] servers = new ServerSocket[2];
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private int totalConnections;
	private long lastConnection, bytesSent, bytesReceived;
	private final DatagramSocket heartbeat = new DatagramSocket();
	private volatile boolean running = true;

	public static void main(String[] args) throws Exception {
		StxngDevice device = start(args);
		System.out.println("STXNG stand-in device " + device.name + " on ports " + device.getPrimaryPort() + " and " + device.getSecondaryPort());
		Thread.currentThread().join();
	}

	/** Starts a device with the given command-line options. */
	public static StxngDevice start(String... args) throws IOException {
		Map<String, String> options = new HashMap<>(Map.of("port", "4000", "secondary", "4001", "host", "127.0.0.1", "name", "STXNG-1", "description", "Stand-in STXNG reader",
				"location", "Bench", "radios", "1", "channels", "2", "iosets", "1", "heartbeat", "200"));
		for (int i = 0; i + 1 < args.length; i += 2)
			options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
		return new StxngDevice(options);
	}

	private StxngDevice(Map<String, String> options) throws IOException {
		name = options.get("name");
		description = options.get("description");
		location = options.get("location");
		host = options.get("host");
		List<StxngTag> tags = options.containsKey("tags") ? StxngTag.load(Path.of(options.get("tags"))) : List.of();
		for (int i = 0; i < Integer.parseInt(options.get("radios")); i++)
			radios.add(new StxngRadio(i, Integer.parseInt(options.get("channels")), Integer.parseInt(options.get("iosets")), tags));
		settings.put(0x0010, (byte) 5);
		settings.put(0x0030, new byte[] { 0, 127, 0, 0, 1, (byte) 255, 0, 0, 0, 127, 0, 0, 1, 127, 0, 0, 1 });
		settings.put(0x0050, (byte) Integer.parseInt(options.get("heartbeat")));
		settings.put(0x0080, (byte) 1);
		settings.put(0x0081, (byte) 1);
		settings.put(0x0101, (byte) 0x01, (byte) 0xFF);
		settings.put(0x0108, (byte) 0, (byte) 16);
		for (int k = 0; k < 2; k++) {
			servers[k] = listen(Integer.parseInt(options.get(k == 0 ? "port" : "secondary")));
			ports[k] = servers[k].getLocalPort();
			int port = k;
			thread(() -> accept(port));
		}
		settings.put(0x0060, (byte) (ports[0] >> 8), (byte) ports[0], (byte) (ports[1] >> 8), (byte) ports[1]);
		thread(this::beat);
	}

	private static void thread(Runnable task) {
		Thread thread = new Thread(task, "stxng-standin");
		thread.setDaemon(true);
		thread.start();
	}

	private static ServerSocket listen(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		return server;
	}

	public int getPrimaryPort() {
		return ports[0];
	}

	public int getSecondaryPort() {
		return ports[1];
	}

	/** Stops listening, closes the connections and the heartbeat. */
	public void close() throws IOException {
		running = false;
		heartbeat.close();
		for (ServerSocket server : servers)
			server.close();
		for (Socket client : clients)
			client.close();
	}

	/** Serves one connection at a time on a port; the port refuses connections meanwhile. */
	private void accept(int k) {
		while (running) {
			try {
				if (servers[k].isClosed())
					servers[k] = listen(ports[k]);
				if (!running)
					servers[k].close();
				Socket socket = servers[k].accept();
				servers[k].close();
				serve(socket);
			}
			catch (IOException e) {
				// closed: ends when the device stops
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		clients.add(socket);
		synchronized (this) {
			totalConnections++;
			lastConnection = System.currentTimeMillis();
		}
		int[] accessLevel = { 0 };
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (running) {
				Exchange x = Exchange.read(in);
				if (x == null)
					continue;
				int status = execute(x, accessLevel);
				synchronized (this) {
					bytesReceived += 7 + x.data.length;
					bytesSent += x.write(out, status);
				}
				if (x.command == 0x00D0 && status == 0) {
					started = System.currentTimeMillis();
					break;
				}
			}
		}
		catch (IOException e) {
			// the client went away
		}
		finally {
			clients.remove(socket);
		}
	}

	private synchronized int execute(Exchange x, int[] accessLevel) {
		int command = x.command;
		try {
			boolean free = command == 0x0000 && x.remaining() == 0 || command == 0x00B1 || command == 0x00B3 || command == 0x00B4 || command == 0x00C1;
			int needed = command == 0x00B2 || command == 0x00B0 && x.remaining() > 0 ? 2 : free ? 0 : 1;
			if (settings.getInt(0x00B0) != 0 && accessLevel[0] < needed)
				throw new Exchange.Refused(ACCESS_DENIED);
			if (command == 0x3FFD)
				x.put8(radios.size());
			else if (command >= 0x3F10 && command <= 0x3F21 || command >= 0x3FFE) {
				int radio = x.u8();
				if (radio >= radios.size())
					throw new Exchange.Refused(Exchange.BAD_PARAMETER);
				radios.get(radio).execute(x);
			}
			else
				executeDevice(x, accessLevel);
			return 0;
		}
		catch (Exchange.Refused e) {
			return e.status;
		}
	}

	private void executeDevice(Exchange x, int[] accessLevel) {
		switch (x.command) {
			case 0x0000:
				if (x.remaining() > 0) {
					description = x.str();
					location = x.str();
					contact = x.str();
				}
				else
					x.putStr("STXNG-SI").put8(1).put8(2).putStr("STXNG-FW").put8(3).put8(1).put8(flash.build).putStr(name).putStr(description).putStr(location).putStr(contact)
							.put32((System.currentTimeMillis() - started) / 1000);
				break;
			case 0x0011:
				x.put(settings.get(0x0010)).put32(0).put16(0).put16(0).put32(0).put32(0);
				break;
			case 0x0020:
				x.put8(0);
				break;
			case 0x0031:
				x.put(mac).put8(1).put(Arrays.copyOfRange(settings.get(0x0030), 1, 17)).put32((System.currentTimeMillis() - lastConnection) / 1000).put16(clients.size()).put16(totalConnections)
						.put32(bytesSent).put32(bytesReceived);
				break;
			case 0x0061:
				x.put16(ports[0]).put16(ports[1]);
				break;
			case 0x0082: {
				int line = x.u8();
				if (line > 1)
					throw new Exchange.Refused(Exchange.BAD_PARAMETER);
				lcdLines[line] = x.str();
				break;
			}
			case 0x0090:
				x.put8(keypad);
				break;
			case 0x00A0:
				if (x.remaining() > 0) {
					try {
						rtcOffset = Duration.between(LocalDateTime.now(), LocalDateTime.of(2000 + x.u8(), x.u8(), x.u8(), x.u8(), x.u8(), x.u8()));
					}
					catch (DateTimeException e) {
						throw new Exchange.Refused(Exchange.BAD_PARAMETER);
					}
				}
				else {
					LocalDateTime now = LocalDateTime.now().plus(rtcOffset);
					x.put8(now.getYear() - 2000).put8(now.getMonthValue()).put8(now.getDayOfMonth()).put8(now.getHour()).put8(now.getMinute()).put8(now.getSecond());
				}
				break;
			case 0x00B1:
				x.put8(settings.getInt(0x00B0) != 0 && accessLevel[0] == 0 ? 1 : 0);
				break;
			case 0x00B2: {
				int level = x.u8();
				if (level < 1 || level > 2)
					throw new Exchange.Refused(Exchange.BAD_PARAMETER);
				passwords[level] = x.str();
				break;
			}
			case 0x00B3: {
				String password = x.str();
				accessLevel[0] = password.equals(passwords[2]) ? 2 : password.equals(passwords[1]) ? 1 : 0;
				x.put8(accessLevel[0]);
				break;
			}
			case 0x00B4:
				accessLevel[0] = 0;
				break;
			case 0x00C0:
				x.put(new byte[x.u16()]);
				break;
			case 0x00C1:
			case 0x00D0:
				break;
			case 0x3F00:
			case 0x3F01:
			case 0x3F03:
				flash.execute(x);
				break;
			default:
				if (!settings.handles(x.command))
					throw new Exchange.Refused(Exchange.UNKNOWN_COMMAND);
				if (settings.isSet(x) && (x.command == 0x0010 && x.data[0] > 5 || x.command == 0x0081 && x.data[0] > 2))
					throw new Exchange.Refused(Exchange.BAD_PARAMETER);
				settings.exchange(x);
		}
	}

	/** Sends the heartbeat every period; a period of 0 stops it. */
	private void beat() {
		while (running) {
			int period;
			synchronized (this) {
				period = settings.getInt(0x0050);
			}
			try {
				if (period > 0) {
					byte[] text = String.join("|", "<HBV1.0", name, description, location, HexFormat.ofDelimiter(":").withUpperCase().formatHex(mac), host, Integer.toString(ports[0]), ports[1] + ">").getBytes();
					heartbeat.send(new DatagramPacket(text, text.length, InetAddress.getLoopbackAddress(), HEARTBEAT_PORT));
				}
				Thread.sleep(period > 0 ? period : 100);
			}
			catch (IOException | InterruptedException e) {
				// closed: ends when the device stops
			}
		}
	}
}
