// Connects to the Dordavo reader at the address given, runs its inventory for five seconds and prints the tags.
import com.dordavo.octane.DordavoReader;
import com.dordavo.octane.ReportMode;
import com.dordavo.octane.Settings;
import com.dordavo.octane.Tag;

public class ShowTags {
	public static void main(String[] args) throws Exception {
		DordavoReader reader = new DordavoReader();
		reader.connect(args[0]);
		Settings settings = reader.queryDefaultSettings();
		settings.getReport().setMode(ReportMode.Individual);
		settings.getReport().setIncludeAntennaPortNumber(true);
		settings.getReport().setIncludePeakRssi(true);
		settings.getReport().setIncludeFastId(true);
		reader.applySettings(settings);
		reader.setTagReportListener((r, report) -> {
			for (Tag tag : report.getTags())
				System.out.println(tag.getEpc() + " TID " + tag.getTid() + " antenna " + tag.getAntennaPortNumber()
						+ " " + tag.getPeakRssiInDbm() + " dBm");
		});
		reader.start();
		Thread.sleep(5000);
		reader.stop();
		reader.disconnect();
	}
}
