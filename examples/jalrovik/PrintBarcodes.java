// Connects a UHFReader to the reader at the address given (LLRP port 5084 unless given too), prints its barcodes for ten seconds.
import java.util.List;

import com.jalrovik.UHFReader;
import com.jalrovik.dtos.UHFAntenna;
import com.jalrovik.dtos.UHFReaderConfiguration;
import com.jalrovik.dtos.UHFTagFilter;

public class PrintBarcodes {
	public static void main(String[] args) throws Exception {
		UHFAntenna antenna = new UHFAntenna();
		antenna.setAntennaNumber(1);
		antenna.setActive(true);
		antenna.setTxPowerIndex(81);
		antenna.setRxSensitivityIndex(1);
		UHFReaderConfiguration configuration = new UHFReaderConfiguration();
		// With no arguments this line throws ArrayIndexOutOfBoundsException, so the reader address
		// must always be given.
		configuration.setIpAddress(args[0]);
		// A second argument replaces port 5084; Integer.parseInt throws NumberFormatException if
		// it is not a whole number, such as "50x4".
		configuration.setPortNumber(args.length > 1 ? Integer.parseInt(args[1]) : 5084);
		configuration.setTimeoutPeriod(UHFReaderConfiguration.TIMEOUT_PERIOD_DEFAULT_VALUE);
		configuration.setUhfAntennas(List.of(antenna));
		configuration.setUhfFrequencies(List.of());
		UHFTagFilter everyTag = new UHFTagFilter();
		everyTag.setScanPrefixFilter("");

		UHFReader reader = new UHFReader(configuration, List.of(everyTag));
		// The three listeners are set before start(), so they are in place from the moment the
		// reader begins.
		reader.setUHFReaderConnectionStatusListener(connected -> System.out.println("Connected: " + connected));
		reader.setGPIChangeListener(event -> System.out.println("GPI " + event.getPort() + ": " + event.isState()));
		reader.setBarcodeListener(System.out::println);
		reader.start();
		// The reader runs for 10,000 ms, which is ten seconds, while the listeners print; main
		// then stops it and returns.
		Thread.sleep(10000);
		reader.stop();
	}
}
