// Stands in for a Dordavo reader's inputs, outputs and sensors: GPIs, GPOs, antenna connections, temperature, tilt, antenna hubs, beacon.
package standin.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.parameters.DordavoBeaconConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoHubConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoReaderTemperature;
import org.llrp.ltk.generated.custom.parameters.DordavoTiltConfiguration;
import org.llrp.ltk.generated.enumerations.AntennaEventType;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.parameters.AntennaEvent;
import org.llrp.ltk.generated.parameters.GPIEvent;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.SignedInteger;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedShort;

/**
 * The stand-in reader's GPI levels and antenna connections, which change while it runs ({@link #setGpi},
 * {@link #setAntennaConnected}, or lines on its standard input) and are reported as GPIEvent and AntennaEvent; its
 * GPO outputs and beacon as set by its client; its temperature, tilt and antenna hubs as its options give them.
 */
public class ReaderIo {
    private final StandinReader reader;
    private final boolean[] gpi;
    private final boolean[] antennaConnected;
    private int temperature = 38;
    private int[] tilt = { 0, 0 };
    private int hubs;

    ReaderIo(StandinReader reader) {
        this.reader = reader;
        gpi = new boolean[reader.gpis];
        antennaConnected = new boolean[reader.antennas];
        Arrays.fill(antennaConnected, true);
    }

    /** Takes the options {@code --temperature CELSIUS}, {@code --tilt X,Y} and {@code --hubs COUNT} (connected, no fault). */
    public void configure(Map<String, String> options) {
        temperature = Integer.parseInt(options.getOrDefault("--temperature", "" + temperature));
        String[] xy = options.getOrDefault("--tilt", tilt[0] + "," + tilt[1]).split(",");
        tilt = new int[] { Integer.parseInt(xy[0]), Integer.parseInt(xy[1]) };
        hubs = Integer.parseInt(options.getOrDefault("--hubs", "" + hubs));
    }

    /** Sets a GPI's level (port from 1); a change on an enabled port is reported as a GPIEvent. */
    public void setGpi(int port, boolean high) {
        synchronized (reader) {
            if (gpi[port - 1] != high && reader.config.gpiEnabled[port - 1]) {
                GPIEvent event = new GPIEvent();
                event.setGPIPortNumber(new UnsignedShort(port));
                event.setGPIEvent(new Bit(high));
                ReaderEventNotificationData data = ReaderSession.eventData();
                data.setGPIEvent(event);
                reader.inventory.event(NotificationEventType.GPI_Event, data);
            }
            gpi[port - 1] = high;
        }
    }

    /** Connects or disconnects an antenna (ID from 1); a change is reported as an AntennaEvent. */
    public void setAntennaConnected(int antenna, boolean connected) {
        synchronized (reader) {
            if (antennaConnected[antenna - 1] != connected) {
                AntennaEvent event = new AntennaEvent();
                event.setAntennaID(new UnsignedShort(antenna));
                event.setEventType(new AntennaEventType(
                        connected ? AntennaEventType.Antenna_Connected : AntennaEventType.Antenna_Disconnected));
                ReaderEventNotificationData data = ReaderSession.eventData();
                data.setAntennaEvent(event);
                reader.inventory.event(NotificationEventType.Antenna_Event, data);
            }
            antennaConnected[antenna - 1] = connected;
        }
    }

    /** The level the client set on a GPO (port from 1). */
    public boolean getGpo(int port) {
        synchronized (reader) {
            return reader.config.gpo[port - 1];
        }
    }

    /** How long the beacon was turned on for, in seconds; 0 while it is off. */
    public long getBeaconSeconds() {
        synchronized (reader) {
            DordavoBeaconConfiguration beacon = (DordavoBeaconConfiguration) reader.config.dordavo
                    .get(DordavoSubtypes.DordavoBeaconConfiguration + "/0");
            return beacon != null && beacon.getBeaconState().toBoolean() ? beacon.getBeaconDurationSeconds().toLong() : 0;
        }
    }

    boolean gpi(int port) {
        return gpi[port - 1];
    }

    boolean antennaConnected(int antenna) {
        return antennaConnected[antenna - 1];
    }

    /** Adds the temperature, the tilt and the antenna hubs to the Dordavo configuration reported. */
    void addStatus(GET_READER_CONFIG_RESPONSE r) {
        DordavoReaderTemperature t = new DordavoReaderTemperature();
        t.setTemperature(new SignedShort(temperature));
        r.addToCustomList(t);
        DordavoTiltConfiguration xy = new DordavoTiltConfiguration();
        xy.setXAxis(new SignedInteger(tilt[0]));
        xy.setYAxis(new SignedInteger(tilt[1]));
        r.addToCustomList(xy);
        for (int i = 1; i <= hubs; i++) {
            DordavoHubConfiguration hub = new DordavoHubConfiguration();
            hub.setHubID(new UnsignedShort(i));
            hub.setConnected(new UnsignedShort(2));
            hub.setFault(new UnsignedShort(0));
            r.addToCustomList(hub);
        }
    }

    /**
     * Reads commands on a daemon thread: {@code gpi PORT high|low} and {@code antenna ID connected|disconnected}.
     */
    void readCommands(InputStream in) {
        Thread commands = new Thread(() -> {
            BufferedReader lines = new BufferedReader(new InputStreamReader(in));
            try {
                for (String line; (line = lines.readLine()) != null;) {
                    String[] words = line.trim().split("\\s+");
                    try {
                        if (words[0].equals("gpi")) {
                            setGpi(Integer.parseInt(words[1]), words[2].equals("high"));
                        } else if (words[0].equals("antenna")) {
                            setAntennaConnected(Integer.parseInt(words[1]), words[2].equals("connected"));
                        } else {
                            throw new IllegalArgumentException();
                        }
                    } catch (RuntimeException e) {
                        System.out.println("Commands: gpi PORT high|low, antenna ID connected|disconnected");
                    }
                }
            } catch (IOException e) {
                System.out.println("Standard input: " + e);
            }
        }, "standin-reader-commands");
        commands.setDaemon(true);
        commands.start();
    }
}
