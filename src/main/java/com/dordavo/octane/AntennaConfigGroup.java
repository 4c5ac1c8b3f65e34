package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class (or one of its subclasses) is returned by the {@link DordavoReader#querySettings} method. It
 * provides collection-like behavior to a set of individual {@link AntennaConfig} objects, and represents the per-antenna
 * settings.
 */
public class AntennaConfigGroup implements Iterable<AntennaConfig> {

	/**
	 * Live list of per-antenna settings; the group-level setters below copy their value into every
	 * config in it at the time of the call.
	 */
	private ArrayList<AntennaConfig> antennaConfigs;
	private boolean antennaCollectionCreatedBySerializer;

	// Global settings from the Settings object applied to all antennas.
	private double rxSensitivityinDbm;
	private double txPowerinDbm;
	private Boolean isMaxRxSensitivity;
	private Boolean isMaxTxPower;
	private boolean polarizationEnabled;

	/**
	 * Used by the serializer: starts empty, allows add(), and both max flags start false.
	 */
	AntennaConfigGroup() {
		antennaConfigs = new ArrayList<AntennaConfig>();
		this.antennaCollectionCreatedBySerializer = true;
		this.isMaxTxPower = false;
		this.isMaxRxSensitivity = false;
		this.polarizationEnabled = false;
	}

	/**
	 * Creates ports 1..numAntennas, e.g. 4 gives ports 1, 2, 3, 4; zero or less gives an empty
	 * group. add() is rejected on such groups, and both max flags start true.
	 */
	AntennaConfigGroup(long numAntennas) {
		antennaConfigs = new ArrayList<AntennaConfig>();
		this.antennaCollectionCreatedBySerializer = false;

		for(short i = 1; i <= numAntennas; i++) {
			antennaConfigs.add(new AntennaConfig(i));
		}
		this.isMaxTxPower = true;
		this.isMaxRxSensitivity = true;
		this.polarizationEnabled = false;
	}

	/**
	 * Converts sector index to antenna IDs.
	 *
	 * @param s
	 *        The sector number (1-9)
	 *
	 * @return The antenna IDs
	 *
	 * @throws OctaneSdkException
	 *         If an invalid sector is supplied
	 */
	static short[] sectorToAntennaIds(short s) throws OctaneSdkException {

		// Sector 1 is ring 1's four antennas; sectors 2-9 take the same position from each of
		// rings 2-7, stepping by 8, e.g. sector 2 is 5, 13, ..., 45.
		switch (s) {
			case 1: return new short[] {1, 2, 3, 4};
			case 2: return new short[] {5, 13, 21, 29, 37, 45};
			case 3: return new short[] {6, 14, 22, 30, 38, 46};
			case 4: return new short[] {7, 15, 23, 31, 39, 47};
			case 5: return new short[] {8, 16, 24, 32, 40, 48};
			case 6: return new short[] {9, 17, 25, 33, 41, 49};
			case 7: return new short[] {10, 18, 26, 34, 42, 50};
			case 8: return new short[] {11, 19, 27, 35, 43, 51};
			case 9: return new short[] {12, 20, 28, 36, 44, 52};
			default: throw new OctaneSdkException("Invalid sector specified (" + s + ")");
		}

	}

	/**
	 * Converts ring index to antenna IDs.
	 *
	 * @param r
	 *        The ring number (1-7)
	 *
	 * @return The antenna IDs
	 *
	 * @throws OctaneSdkException
	 *         If an invalid ring is supplied
	 */
	static short[] ringToAntennaIds(short r) throws OctaneSdkException
	{

		// Ring 1 holds ids 1-4; each later ring r holds the 8 consecutive ids starting at 8r - 11,
		// e.g. ring 3 is 13-20.
		switch (r) {

			case 1: return new short[] {1, 2, 3, 4};
			case 2: return new short[] {5, 6, 7, 8, 9, 10, 11, 12};
			case 3: return new short[] {13, 14, 15, 16, 17, 18, 19, 20};
			case 4: return new short[] {21, 22, 23, 24, 25, 26, 27, 28};
			case 5: return new short[] {29, 30, 31, 32, 33, 34, 35, 36};
			case 6: return new short[] {37, 38, 39, 40, 41, 42, 43, 44};
			case 7: return new short[] {45, 46, 47, 48, 49, 50, 51, 52};

			default: throw new OctaneSdkException("Invalid ring specified (" + r + ")");

		}

	}


	/**
	 * For collection-like iteration over each antenna configuration.
	 *
	 * @return An iterator for each antenna configuration
	 *
	 * @see AntennaConfig
	 */
	@Override
    public Iterator<AntennaConfig> iterator() {
        return antennaConfigs.iterator();
    }

	/**
	 * Adds an antennaConfig configuration object to the collection
	 *
	 * @throws OctaneSdkException
	 *         If the collection was not created by the serializer
	 */
	protected void add(Object config) throws OctaneSdkException {
		// Only serializer-built groups may grow this way; the cast throws ClassCastException for
		// anything that is not an AntennaConfig.
		if(false == this.antennaCollectionCreatedBySerializer) {
			throw new OctaneSdkException("Illegal operation - cannot Add to AntennaConfigGroup object!");
		}

		antennaConfigs.add((AntennaConfig)config);
	}

	/**
	 * The ArrayList that contains the individual antennaConfig configurations
	 */
	public ArrayList<AntennaConfig> getAntennaConfigs() {
		// Returns the list itself, so changes made through it alter this group.
		return antennaConfigs;
	}

	/**
	 * Replaces the list without reapplying the stored power, sensitivity or max settings to the
	 * new configs.
	 */
	public void setAntennaConfigs(ArrayList<AntennaConfig> antennaConfigs) {
		this.antennaConfigs = antennaConfigs;
	}

	/**
	 * Gets the receive sensitivity in dBm that was set in the reader's settings and applied
	 * to each antenna.
	 *
	 * @return The receive sensitivity in dBm
	 */
	public double getRxSensitivityinDbm() {
		return rxSensitivityinDbm;
	}

	/**
	 * Sets the receive sensitivity in dBm on each antenna.
	 *
	 * @param rxSensitivityinDbm
	 *        The receive sensitivity in dBm
	 */
	public void setRxSensitivityinDbm(double rxSensitivityinDbm) {
		// Configs added afterwards, such as by enablePolarizedAntennas, do not receive this value.
		this.rxSensitivityinDbm = rxSensitivityinDbm;
		for(int idx = 0; idx < this.antennaConfigs.size(); idx++) {
			this.antennaConfigs.get(idx).setRxSensitivityinDbm(rxSensitivityinDbm);
		}
	}

	/**
	 * Gets the transmit power in dBm that was set in the reader's settings and applied
	 * to each antenna.
	 *
	 * @return The transmit power in dBm
	 */
	public double getTxPowerinDbm() {
		return txPowerinDbm;
	}

	/**
	 * Sets the transmit power in dBm on each antenna.
	 *
	 * @param txPowerinDbm
	 *        The transmit power in dBm
	 */
	public void setTxPowerinDbm(double txPowerinDbm) {
		this.txPowerinDbm = txPowerinDbm;
		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			antennaConfig.setTxPowerinDbm(txPowerinDbm);
		}
	}

	/**
	 * Gets whether receive sensitivity should be set to maximum or not.
	 *
	 * @return True if receive sensitivity should be set to maximum; otherwise false
	 */
	public Boolean getIsMaxRxSensitivity() {
		return isMaxRxSensitivity;
	}

	/**
	 * Set whether receive sensitivity should be set to maximum or not.  Note that when receive sensitivity
	 * is set to maximum, the maximum values may be different for each reader model (ie. R420, R220, etc).
	 *
	 * @param maxRxSensitivity
	 *        True if receive sensitivity should be set to maximum; otherwise false
	 */
	public void setIsMaxRxSensitivity(Boolean maxRxSensitivity) {
		this.isMaxRxSensitivity = maxRxSensitivity;
		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			antennaConfig.setIsMaxRxSensitivity(maxRxSensitivity);
		}
	}

	/**
	 * Gets whether Tx power should be set to max.
	 *
	 * @return True if transmit power should be set to maximum; otherwise false
	 */
	public Boolean getIsMaxTxPower() {
		return isMaxTxPower;
	}

	/**
	 * Sets whether Tx power should be set to max.  Note that when transmit power
	 * is set to maximum, the maximum values may be different for each reader model (ie. R420, R220, etc).
	 *
	 * @param maxTxPower
	 *        True if transmit power should be set to maximum; otherwise false
	 */
	public void setIsMaxTxPower(Boolean maxTxPower) {
		this.isMaxTxPower = maxTxPower;
		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			antennaConfig.setIsMaxTxPower(maxTxPower);
		}
	}

	/**
	 * Enables all antennas on the reader.
	 */
	public void enableAll() {

		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			antennaConfig.setEnabled(true);
		}

	}

	/**
	 * Disables all antennas on the reader.
	 */
	public void disableAll() {
		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			antennaConfig.setEnabled(false);
		}
	}

	private void checkIdListLength(int idCount) throws OctaneSdkException {

		// Only the count is checked: duplicate ids still count toward the limit, and unknown ids
		// are caught later by getAntenna.
		if (idCount > antennaConfigs.size()) {
			throw new OctaneSdkException("Number of antenna IDs provided (" + idCount + ") is greater " +
					"than the number of available antennas (" + antennaConfigs.size() + ")");
		}

	}

	/**
	 * Gets the antenna configuration for the specified antenna port number.
	 *
	 * @param portNumber
	 * 			The antenna port number of the identity to return
	 *
	 * @return An {@link AntennaConfig} object that represents the configuration
	 * 			for the specified antenna port number
	 *
	 * @throws OctaneSdkException
	 * 			If an invalid antenna port number is specified
	 */
	public AntennaConfig getAntenna(Number portNumber) throws OctaneSdkException {
		for (AntennaConfig antennaConfig : antennaConfigs) {
			// Ids are narrowed with shortValue(), so a Long or Double id matches on its truncated
			// short value.
			if (antennaConfig.getPortNumber() == portNumber.shortValue()) {
				return antennaConfig;
			}
		}

		throw new OctaneSdkException("Invalid antenna port number specified.");
	}


	/**
	 * Enable a set of antennas specified by their ID.
	 *
	 * @param ids
	 *        The antenna IDs to enable
	 *
	 * @throws OctaneSdkException
	 *         If any of the antenna IDs are not supported by this reader model
	 */
	public void enableById(short[] ids) throws OctaneSdkException {

		checkIdListLength(ids.length);

		// Not atomic: if a later id is unknown, the antennas handled before it stay enabled.
		for (int i=0; i<ids.length; i++) {
			this.getAntenna(ids[i]).setEnabled(true);
		}

	}

	public void enableById(List<? extends Number> ids) throws OctaneSdkException {

		checkIdListLength(ids.size());

		for (Number id : ids) {
			this.getAntenna(id).setEnabled(true);
		}

	}

	/**
	 * Disable a set of antennas specified by their ID.
	 *
	 * @param ids
	 *        The antenna IDs to disable
	 *
	 * @throws OctaneSdkException
	 *         If any of the antenna IDs specified are not supported by this reader model
	 */
	public void disableById(short[] ids) throws OctaneSdkException {

		checkIdListLength(ids.length);

		// As with enabling, antennas handled before an unknown id stay disabled.
		for (int i=0; i<ids.length; i++) {
			this.getAntenna(ids[i]).setEnabled(false);
		}

	}

	public void disableById(List<? extends Number> ids) throws OctaneSdkException {

		checkIdListLength(ids.size());

		for (Number id : ids) {
			this.getAntenna(id).setEnabled(false);
		}

	}

	/**
	 * Enables a set of antennas by a reference to a sector within the R2000 Sliceway.
	 *
	 * @param sectors
	 *        The sector IDs to enable
	 *
	 * @throws OctaneSdkException
	 *         If an invalid sector is supplied
	 *
	 * @deprecated The Sliceway is no longer supported, use enableById() instead
	 */
	@Deprecated
	public void enableBySector(short[] sectors) throws OctaneSdkException {
		// Each sector is checked on its own; sectors 2-9 list 6 ids, so a group with fewer than 6
		// configs rejects them in checkIdListLength.
		for (short s : sectors) {
			short[] antennaIds = sectorToAntennaIds(s);
			enableById(antennaIds);
		}
	}

	/**
	 * Disables a set of antennas by a reference to a sector within the R2000 Sliceway.
	 *
	 * @param sectors
	 *        The sector IDs to disable
	 *
	 * @throws OctaneSdkException
	 *         If an invalid sector is supplied
	 *
	 * @deprecated The Sliceway is no longer supported, use disableById() instead
	 */
	@Deprecated
	public void disableBySector(short[] sectors) throws OctaneSdkException {
		for (short s : sectors) {
			short[] antennaIds = sectorToAntennaIds(s);
			disableById(antennaIds);
		}
	}

	/**
	 * Enables a set of antennas by a reference to a ring within the R2000 Sliceway.
	 *
	 * @param rings
	 *        The antennas within the provided rings to enable
	 *
	 * @throws OctaneSdkException
	 *         If an invalid ring is supplied
	 *
	 * @deprecated The Sliceway is no longer supported, use enableById() instead
	 */
	@Deprecated
	public void enableByRing(short[] rings) throws OctaneSdkException {
		for (short r : rings) {
			// Rings 2-7 list 8 ids, so a group with fewer than 8 configs rejects them before any
			// antenna changes.
			short[] antennaIds = ringToAntennaIds(r);
			enableById(antennaIds);
		}
	}

	/**
	 * Disables a set of antennas by a reference to a ring within the R2000 Sliceway.
	 *
	 * @param rings
	 *        The antennas within the provided rings to disable
	 *
	 * @throws OctaneSdkException
	 *         If an invalid ring is supplied
	 * @deprecated The Sliceway is no longer supported, use disableById() instead
	 */
	@Deprecated
	public void disableByRing(short[] rings) throws OctaneSdkException {
		for (short r : rings) {
			short[] antennaIds = ringToAntennaIds(r);
			disableById(antennaIds);
		}
	}

	// True if an antenna configuration with the given port number is in the collection.
	private boolean containsPort(short portNumber) {
		for (AntennaConfig antennaConfig : this.antennaConfigs) {
			if (antennaConfig.getPortNumber() == portNumber) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables the polarized antennas.  Note that prior to calling this method,
	 * the polarized antennas are not enabled.  However, after calling this method,
	 * the polarized antennas are enabled.  Note that even though polarized
	 * antennas are a different port number, there is no such thing as S1 and S2.
	 * Enabling the polarized antennas means that they can be used to scan for
	 * tags.  The S1 antennas are ID's 1001 - 1052, while the S2 antennas are
	 * ID's 2001 - 2052.
	 */
	public void enablePolarizedAntennas() {
		// The flag makes repeated calls add nothing. Skipping ports already present avoids
		// duplicate entries, and new configs keep AntennaConfig defaults rather than the group's
		// power and sensitivity values.
		if(false == this.polarizationEnabled) {
			this.polarizationEnabled = true;

			// Add the AntennaConfig objects with ID's between 1001 and 1052 that don't exist yet.
			for (short i=1001; i<=1052; i++) {
				if (false == containsPort(i)) {
					this.antennaConfigs.add(new AntennaConfig(i));
				}
			}

			// Add the AntennaConfig objects with ID's between 2001 and 2052 that don't exist yet.
			for (short i=2001; i<=2052; i++) {
				if (false == containsPort(i)) {
					this.antennaConfigs.add(new AntennaConfig(i));
				}
			}
		}
	}

	/**
	 * Disables the polarized antennas.  Note that prior to calling this method,
	 * the polarized antennas are not enabled.  However, after calling this method,
	 * the polarized antennas have been removed from the Settings object.
	 * Note that even though polarized antennas are a different port number,
	 * there is no such thing as S1 and S2.  Disabling the polarized antennas
	 * means that they cannot be used to scan for tags.  Disabling them in this
	 * method means that their settings have been removed from the Settings object and
	 * the reader.  The S1 antennas are ID's 1001 - 1052, while the S2 antennas are
	 * ID's 2001 - 2052.
	 */
	public void disablePolarizedAntennas() {
		// Remove every AntennaConfig object with an ID above 1000.
		if(true == this.polarizationEnabled) {
			this.polarizationEnabled = false;
			// Walking backwards keeps the indexes of entries not yet visited valid after each
			// removal.
			for (int i=this.antennaConfigs.size()-1; i >= 0; i--) {
				short port = this.antennaConfigs.get(i).getPortNumber();
				// Removes every port above 1000, not only 1001-1052 and 2001-2052.
				if (port > 1000) {
					this.antennaConfigs.remove(i);
				}
			}
		}
	}

	/**
	 * Indicates if polarized antennas are enabled.
	 */
	public boolean getPolarizationEnabled() {
		return this.polarizationEnabled;
	}
}
