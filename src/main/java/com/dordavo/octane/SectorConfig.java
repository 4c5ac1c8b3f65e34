package com.dordavo.octane;

import java.util.List;

/**
 * An entry in the DordavoAntennaPowerConfig parameter
 */
public class SectorConfig
{
    private double _rxSensitivityinDbm;
    private double _txPowerinDbm;
    private boolean _maxRxSensitivity;
    private boolean _maxTxPower;
    private List<Double> _txFrequenciesInMhz;
    private short _sectorId;

    /**
     * The transmit power for each entry Defaults to 0 if unspecified.
     */
    public double getTxPowerInDbm()
    {
        return _txPowerinDbm;
    }

    public void setTxPowerInDbm(double _txPowerinDbm)
    {
        this._txPowerinDbm = _txPowerinDbm;
        // An explicit power turns off max power, so whichever setter runs last decides the mode.
        this._maxTxPower = false;
    }

    /**
     * The receive sensitivity for each entry. Defaults to 0 if unspecified.
     */
    public double getRxSensitivityInDbm()
    {
        return _rxSensitivityinDbm;
    }

    public void setRxSensitivityInDbm(double _rxSensitivityinDbm)
    {
        this._rxSensitivityinDbm = _rxSensitivityinDbm;
        // An explicit sensitivity turns off max sensitivity, as the Tx setters do.
        this._maxRxSensitivity = false;
    }

    /**
     * Boolean This field determines whether max sensitivity can be used for Rx
     * The radio will use the maximum for the antenna port if max sensitivity
     * has been selected
     */
    public boolean isMaxRxSensitivity()
    {
        return _maxRxSensitivity;
    }

    public void setMaxRxSensitivity(boolean maxSensitivty)
    {
        this._maxRxSensitivity = maxSensitivty;
        if (maxSensitivty)
        {
            // Clearing the flag later leaves the value at 0 until it is set again.
            this._rxSensitivityinDbm = 0;
        }
    }

    public boolean getMaxTxPower()
    {
        return _maxTxPower;
    }

    public void setMaxTxPower(boolean maxTxPower) {
        this._maxTxPower = maxTxPower;
        if(maxTxPower) {
            // For example, setTxPowerInDbm(30) then setMaxTxPower(true) leaves power 0 and max
            // true.
            _txPowerinDbm = 0;
        }
    }

    public List<Double> get_txFrequenciesInMhz()
    {
        return _txFrequenciesInMhz;
    }

    public void set_txFrequenciesInMhz(List<Double> _txFrequenciesInMhz)
    {
        // The list is kept as passed, so later changes by the caller show here.
        this._txFrequenciesInMhz = _txFrequenciesInMhz;
    }

    public short get_sectorId()
    {
        return _sectorId;
    }

    public void set_sectorId(short _sectorId)
    {
        this._sectorId = _sectorId;
    }

}
