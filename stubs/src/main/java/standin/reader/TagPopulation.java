// Stands in for the tags in a Dordavo reader's field: the population the stand-in reader reads from its tag file.
package standin.reader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tag file: one tag a line, its EPC (hex) then any of {@code tid=HEX user=HEX} (memory, whole 16-bit words),
 * {@code kill=HEX access=HEX} (passwords, 0 if left out), {@code xpc=HEX} (XPC words), {@code ant=ID:RSSI,...} (the
 * antennas that see the tag, with its peak RSSI in dBm; every antenna at -60 dBm if left out), {@code x=CM y=CM}
 * (its location, for spatial readers) and {@code sector=FIRST[-LAST]} (the sectors a spatial reader sees it in
 * first and last). Blank lines and lines starting with # are skipped.
 */
class TagPopulation {
    /** A tag: its memory, the antennas that see it and where it is. */
    static class Tag extends TagMemory {
        final int[] xpc;
        /** Peak RSSI in dBm by antenna ID; empty = every antenna sees the tag at -60 dBm. */
        final Map<Integer, Double> rssi = new TreeMap<>();
        /** Location in cm, null if unknown. */
        Integer x, y;
        /** 0 if no sector sees the tag. */
        int firstSector, lastSector;

        Tag(Map<String, String> o) {
            super(o.get(""), o.getOrDefault("tid", ""), o.getOrDefault("user", ""),
                    Long.parseLong(o.getOrDefault("access", "0"), 16), Long.parseLong(o.getOrDefault("kill", "0"), 16));
            xpc = words(o.getOrDefault("xpc", ""));
            banks[EPC][1] |= xpc.length > 0 ? 0x200 : 0;
            banks[EPC][0] = crc();
        }

        /** The peak RSSI in dBm at the antenna, null if it does not see the tag. */
        Double rssi(int antenna) {
            return rssi.isEmpty() ? Double.valueOf(-60) : rssi.get(antenna);
        }

        /** The CRC-16 of PC and EPC as the tag backscatters them. */
        int crc() {
            int crc = 0xFFFF;
            for (int i = 1; i < 2 + epc().length() / 4; i++) {
                for (int bit = 15; bit >= 0; bit--) {
                    boolean top = ((crc >> 15 ^ banks[EPC][i] >> bit) & 1) != 0;
                    crc = (crc << 1 & 0xFFFF) ^ (top ? 0x1021 : 0);
                }
            }
            return ~crc & 0xFFFF;
        }
    }

    /** The tags in the file, none for null. */
    static List<Tag> load(String file) throws IOException {
        List<Tag> tags = new ArrayList<>();
        for (String line : file == null ? List.<String>of() : Files.readAllLines(Path.of(file))) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].isEmpty() || fields[0].startsWith("#")) {
                continue;
            }
            Map<String, String> o = new HashMap<>();
            for (String field : fields) {
                o.put(field.contains("=") ? field.substring(0, field.indexOf('=')) : "", field.substring(field.indexOf('=') + 1));
            }
            Tag tag = new Tag(o);
            for (String antenna : o.getOrDefault("ant", "").split(",")) {
                if (!antenna.isEmpty()) {
                    tag.rssi.put(Integer.parseInt(antenna.split(":")[0]), Double.parseDouble(antenna.split(":")[1]));
                }
            }
            if (o.containsKey("x")) {
                tag.x = Integer.parseInt(o.get("x"));
                tag.y = Integer.parseInt(o.get("y"));
            }
            String[] sectors = o.getOrDefault("sector", "0").split("-");
            tag.firstSector = Integer.parseInt(sectors[0]);
            tag.lastSector = Integer.parseInt(sectors[sectors.length - 1]);
            tags.add(tag);
        }
        return tags;
    }
}
