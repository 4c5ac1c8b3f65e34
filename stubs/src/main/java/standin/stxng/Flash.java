// Stands in for a Bridedor STXNG reader: the flash memory its firmware upgrade commands write.
package standin.stxng;

/**
 * Flash of the device (0x3F00-0x3F03) or of a radio (0x7F00-0x7F03): activate, fill the
 * sub-sectors of a sector, write the sector, deactivate. A deactivation after written sectors
 * counts as a new firmware build.
 */
class Flash {
	static final int NOT_ACTIVATED = 0xC500;
	static final int WRITE_ERROR = 0xC502;
	static final int NOT_SUPPORTED = 0xC503;

	private final int nbSectors;
	private final int sectorSize;
	private final int subSectorSize;
	private boolean active;
	private int subSectorsFilled;
	private int sectorsWritten;
	int build;

	Flash(int nbSectors, int sectorSize, int subSectorSize, int build) {
		this.nbSectors = nbSectors;
		this.sectorSize = sectorSize;
		this.subSectorSize = subSectorSize;
		this.build = build;
	}

	/** Executes a flash command (low byte 0x00 activate, 0x01 set sub-sector, 0x03 write sector). */
	void execute(Exchange x) {
		int operation = x.command & 0xFF;
		if (operation == 0x00) {
			int flashID = x.u8();
			if (flashID == 0) {
				if (active && sectorsWritten > 0)
					build++;
				active = false;
				return;
			}
			if (flashID != 1)
				throw new Exchange.Refused(NOT_SUPPORTED);
			active = true;
			subSectorsFilled = 0;
			sectorsWritten = 0;
			x.put16(nbSectors).put16(sectorSize / 256).put16(subSectorSize);
			return;
		}
		if (!active)
			throw new Exchange.Refused(NOT_ACTIVATED);
		int index = x.u16();
		if (operation == 0x01) {
			if (index >= sectorSize / subSectorSize || x.remaining() != subSectorSize)
				throw new Exchange.Refused(Exchange.BAD_PARAMETER);
			subSectorsFilled |= 1 << index;
		}
		else if (operation == 0x03) {
			if (index >= nbSectors || index != sectorsWritten || subSectorsFilled != (1 << sectorSize / subSectorSize) - 1)
				throw new Exchange.Refused(WRITE_ERROR);
			sectorsWritten++;
			subSectorsFilled = 0;
		}
		else
			throw new Exchange.Refused(Exchange.UNKNOWN_COMMAND);
	}
}
