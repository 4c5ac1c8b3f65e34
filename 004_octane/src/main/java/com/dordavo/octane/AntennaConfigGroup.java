package com.dordavo.octane;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * Configuration data for a group of reader {@link AntennaConfig}.
 * <p>Supports both the uniform configuration via the property {@link AntennaConfigGroup#setTxPowerinDbm(double)}
 * or individual configuration settings via the property {@link AntennaConfigGroup#getAntennaConfigs()}.
 */
public class AntennaConfigGroup implements Iterable<AntennaConfig> {
    private ArrayList<AntennaConfig> antennaConfigs;
    private boolean antennaCollectionCreatedBySerializer = false;
    private double rxSensitivityinDbm;
    private double txPowerinDbm;
    private Boolean isMaxRxSensitivity;
    private Boolean isMaxTxPower;
    private boolean polarizationEnabled;

    AntennaConfigGroup() {
        this.antennaConfigs = new ArrayList<AntennaConfig>();
        antennaCollectionCreatedBySerializer = true ;
        isMaxTxPower = false;
        isMaxRxSensitivity = false;
        polarizationEnabled = false;
    }

    AntennaConfigGroup(long numAntennas) {
        
        this.antennaConfigs = new ArrayList<AntennaConfig>();
        antennaCollectionCreatedBySerializer = false;
        for (short i = 1; i <= numAntennas; ++i)
        {
            antennaConfigs.add(new AntennaConfig(i));
        }

        isMaxTxPower = true;
        isMaxRxSensitivity = true;
        polarizationEnabled = false;
    }
    
    static short[] sectorToAntennaIds(short sector) throws OctaneSdkException {
        switch (sector) {
            case 1: return new short[]{ 1, 2, 3, 4 };
            case 2: return new short[]{ 5, 13, 21, 29, 37, 45 };
            case 3: return new short[]{ 6, 14, 22, 30, 38, 46 };
            case 4: return new short[]{ 7, 15, 23, 31, 39, 47 };
            case 5: return new short[]{ 8, 16, 24, 32, 40, 48 };
            case 6: return new short[]{ 9, 17, 25, 33, 41, 49 };
            case 7: return new short[]{ 10, 18, 26, 34, 42, 50 };
            case 8: return new short[]{ 11, 19, 27, 35, 43, 51 };
            case 9: return new short[]{ 12, 20, 28, 36, 44, 52 };
            default:
                throw new OctaneSdkException("Invalid sector specified (" + sector + ")");
        }
    }

    static short[] ringToAntennaIds(short ring) throws OctaneSdkException {
        switch (ring) {
            case 1: return new short[]{ 1, 2, 3, 4 };
            case 2: return new short[]{ 5, 6, 7, 8, 9, 10, 11, 12 };
            case 3: return new short[]{ 13, 14, 15, 16, 17, 18, 19, 20 };
            case 4: return new short[]{ 21, 22, 23, 24, 25, 26, 27, 28 };
            case 5: return new short[]{ 29, 30, 31, 32, 33, 34, 35, 36 };
            case 6: return new short[]{ 37, 38, 39, 40, 41, 42, 43, 44 };
            case 7: return new short[]{ 45, 46, 47, 48, 49, 50, 51, 52 };
            default:
                throw new OctaneSdkException("Invalid ring specified (" + ring + ")");
        }
    }

    @Override
    public Iterator<AntennaConfig> iterator() {
        return this.antennaConfigs.iterator();
    }
    protected void add(Object ac) throws OctaneSdkException {
        if (false == antennaCollectionCreatedBySerializer)
            throw new OctaneSdkException("Illegal operation - cannot Add to AntennaConfigGroup object!");
        antennaConfigs.add((AntennaConfig)ac);
    }
    
    /**
     * The list of all antennas found in this object.
     * @return the list of antenna configurations
     */
    public ArrayList<AntennaConfig> getAntennaConfigs() {
        return antennaConfigs;
    }

    /**
     * The list of all antennas found in this object.
     * @param value The new list of antenna configurations
     */
    public void setAntennaConfigs(ArrayList<AntennaConfig> value) {
        antennaConfigs = value;
    }

    /**
     * The receive sensitivity (in dBm).
     * @return the antenna receiver sensitivity
     */
    public double getRxSensitivityinDbm() {
        return rxSensitivityinDbm;
    }

    /**
     * The receive sensitivity (in dBm), applied to every antenna.
     * @param value the receive sensitivity in dBm
     */
    public void setRxSensitivityinDbm(double value) {
        rxSensitivityinDbm = value;
        for (int i = 0; i < this.antennaConfigs.size(); i++) {
            this.antennaConfigs.get(i).setRxSensitivityinDbm(value);
        }
    }

    /**
     * The transmit power (in dBm).
     * @return the antenna transmit power
     */
    public double getTxPowerinDbm() {
        return txPowerinDbm;
    }

    /**
     * The transmit power (in dBm), applied to every antenna.
     * @param value the transmit power in dBm
     */
    public void setTxPowerinDbm(double value) {
        txPowerinDbm = value;
        for (AntennaConfig ac : this.antennaConfigs) {
            ac.setTxPowerinDbm(value);
        }
    }

    /**
     * Indicates whether to use the reader maximum receiver sensitivity
     * @return the value of the maximum receiver sensitivity flag
     */
    public Boolean getIsMaxRxSensitivity() {
        return isMaxRxSensitivity;
    }
    /**
     * Indicates whether to use the reader maximum receiver sensitivity, applied to every antenna.
     * @param value the new value of the maximum receiver sensitivity flag
     */
    public void setIsMaxRxSensitivity(Boolean value) {
        isMaxRxSensitivity = value;
        for (AntennaConfig ac : this.antennaConfigs) {
            ac.setIsMaxRxSensitivity(value);
        }
    }
    /**
     * Indicates whether to use the reader maximum transmit power
     * @return The value of the maximum transmit power flag
     */
    public Boolean getIsMaxTxPower() {
        return isMaxTxPower;
    }
    /**
     * Indicates whether to use the reader maximum transmit power, applied to every antenna.
     * @param value the new value of the maximum transmit power flag
     */
    public void setIsMaxTxPower(Boolean value) {
        isMaxTxPower = value;
        for (AntennaConfig ac : this.antennaConfigs) {
            ac.setIsMaxTxPower(value);
        }
    }

    /**
     * Enable all known antennas
     */
    public void enableAll() {
        for (AntennaConfig ac : this.antennaConfigs) {
            ac.setEnabled(true);
        }
    }

    /**
     * Disable all known antennas
     */
    public void disableAll() {
        for (AntennaConfig ac : this.antennaConfigs) {
            ac.setEnabled(false);
        }
    }

    private void checkIdListLength(short [] ids) throws OctaneSdkException {
        if (ids.length > this.antennaConfigs.size()) {
            throw new OctaneSdkException("Number of antenna IDs provided (" +
                            ids.length + ") is greater than the number of available antennas (" +
                            this.antennaConfigs.size() + ")");
        }
    }
    /**
     * Get the AntennaConfig entity identified by the given port number.
     * @param portNumber the antenna port number
     * @return The specified AntennaConfig
     * @throws OctaneSdkException if a valid port number cannot be determined
     */
    public AntennaConfig getAntenna(short portNumber) throws OctaneSdkException {
        for (AntennaConfig ac : this.antennaConfigs) {
            if (ac.getPortNumber() == portNumber) {
                return ac;
            }
        }
        throw new OctaneSdkException("Invalid antenna port number specified.");
    }
    /**
     * Enable the specified antennas
     * @param ids A short[] containing the specified antenna IDs to enable
     * @throws OctaneSdkException if a valid port number cannot be determined
     */
    public void enableById(short [] ids) throws OctaneSdkException {
        checkIdListLength(ids);
        for (int i = 0; i < ids.length; i++) {
            getAntenna(ids[i]).setEnabled(true);
        }
    }

    /**
     * Disable the specified antennas
     * @param ids A short[] containing the specified antenna IDs to disable
     * @throws OctaneSdkException if a valid port number cannot be determined
     */
    public void disableById(short [] ids) throws OctaneSdkException {
        checkIdListLength(ids);
        for (int i = 0; i < ids.length; i++) {
            getAntenna(ids[i]).setEnabled(false);
        }
    }

    /**
     * Enable all antennas in the given sectors
     * @param sectors short[] containing the sectors
     * @throws OctaneSdkException if the sector ID is invalid
     */
    public void enableBySector(short [] sectors) throws OctaneSdkException {
        for (short s:sectors) {
            short [] ids = AntennaConfigGroup.sectorToAntennaIds(s);
            enableById(ids);
        }
    }

    /**
     * Disable all antennas in the given sectors
     * @param sectors short[] containing the sectors to disable
     * @throws OctaneSdkException if the sector ID is invalid
     */
    public void disableBySector(short [] sectors) throws OctaneSdkException {
        for (short s:sectors) {
            short [] ids = AntennaConfigGroup.sectorToAntennaIds(s);
            disableById(ids);
        }
    }

    /**
     * Enable all antennas in the given rings
     * @param rings short[] containing the ring numbers
     * @throws OctaneSdkException if the ring number is invalid
     */
    public void enableByRing(short [] rings) throws OctaneSdkException {
        for (short s:rings) {
            short [] ids = AntennaConfigGroup.ringToAntennaIds(s);
            enableById(ids);
        }
    }

    /**
     * Disable all antennas in the given rings
     * @param rings short[] containing the ring numbers to disable
     * @throws OctaneSdkException if the ring number is invalid
     */
    public void disableByRing(short [] rings) throws OctaneSdkException {
        for (short s:rings) {
            short [] ids = AntennaConfigGroup.ringToAntennaIds(s);
            disableById(ids);
        }
    }

    private boolean hasPortNumber(short portNumber) {
        for (AntennaConfig ac : this.antennaConfigs) {
            if (ac.getPortNumber() == portNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables support for vertical- and horizontal-polarized antennas
     * (ports 1001-1052 and 2001-2052).
     * This does nothing if the method is already enabled.
     */
    public void enablePolarizedAntennas() {
        if (! polarizationEnabled) {
            polarizationEnabled = true;
            for (short i = 1001; i <= 1052; ++i) {
                if (! hasPortNumber(i))
                    antennaConfigs.add(new AntennaConfig(i));
            }
            for (short i = 2001; i <= 2052; ++i) {
                if (! hasPortNumber(i))
                    antennaConfigs.add(new AntennaConfig(i));
            }
        }
    }

    /**
     * Disables support for vertical- and horizontal-polarized antennas.
     * This does nothing if the method is already disabled.
     */
    public void disablePolarizedAntennas() {
        if (polarizationEnabled) {
            polarizationEnabled = false;
            for (int i = this.antennaConfigs.size()-1; i >= 0; i--) {
                short port = this.antennaConfigs.get(i).getPortNumber();
                if (port > 1000)
                    antennaConfigs.remove(i);
            }
        }
    }
}
