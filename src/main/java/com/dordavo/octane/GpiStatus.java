package com.dordavo.octane;

/**
 * General Purpose Input (GPI) status.
 *
 */
public class GpiStatus {

    /**
     * True means the signal is high and false means low. The setters are protected, so other
     * callers only read this status.
     */
    private boolean state;
    private short portNumber;

    /**
     * Is GPI in high signal state.
     * @return True if GPI is in high signal state, otherwise false.
     */
    public boolean isState() {
        return state;
    }

    /**
     * Sets signal state (true - high, false - low).
     * @param state Gpi state.
     */
    protected void setState(boolean state) {
        this.state = state;
    }

    /**
     * Gets GPI port number.
     * @return Port number.
     */
    public short getPortNumber() {
        return portNumber;
    }

    /**
     * Sets GPI port number.
     * @param portNumber Port number.
     */
    protected void setPortNumber(short portNumber) {
        this.portNumber = portNumber;
    }
}
