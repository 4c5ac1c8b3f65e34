package com.dordavo.octane;

/**
 * GPI event.
 *
 */
public class GpiEvent
{
    /**
     * Port and state default to 0 and false. The setters are protected, so code outside the
     * package and subclasses can only read the event.
     */
    private short portNumber;
    private boolean state;

    /**
     * Gets port number.
     * @return Port number.
     */
    public short getPortNumber() {
        return portNumber;
    }

    /**
     * Sets port number.
     * @param portNumber Port number.
     */
    protected void setPortNumber(short portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Gets state of the GPI port.
     * @return True if GPI is HIGH.
     */
    public boolean isState() {
        return state;
    }

    /**
     * Sets state of the GPI port.
     * @param state State of the GPI port.
     */
    protected void setState(boolean state) {
        this.state = state;
    }
}
