// Discovers the STXNG readers sending a heartbeat, opens the first one and prints its system and radio information.
import com.bridedor.reader.stxng.Device;
import com.bridedor.reader.stxng.DeviceLocation;
import com.bridedor.reader.stxng.DeviceLocator;
import com.bridedor.reader.stxng.Radio;

public class ShowDevices {
	public static void main(String[] args) throws Exception {
		DeviceLocation[] found = new DeviceLocator().discoverTcpDevices(2000);
		if (found.length == 0) {
			System.out.println("No STXNG device found");
			return;
		}
		Device device = new Device(found[0].getInterfaceInformation());
		device.openConnection();
		System.out.println(device.systemGetInformation());
		for (Radio radio : device.getRadios())
			System.out.println(radio.getRadioInformation());
		device.closeConnection();
	}
}
