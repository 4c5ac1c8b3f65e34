package com.jalrovik.listener.gpio;

/**
 * This is a mutable holder with no constructor, so until the setters run, port is 0, state is
 * false and time is 0.
 */
public class ABSGPIChangeEvent {

    private int port;
    private boolean state;
    /**
     * No unit is enforced; time holds whatever value was last passed to setTime.
     */
    private long time;

    /**
     * This method sets the port number of the event that occurred
     *
     * @param port the port number which triggered the event
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns the port number that fired the event
     *
     * @return the port number
     */
    public int getPort() {
        return this.port;
    }


    /**
     * Sets the state of the triggered port number
     *
     * @param state the state of the port number
     */
    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Returns the state of the event
     *
     * @return the state of the event
     */
    public boolean isState() {
        return this.state;
    }

    /**
     * Returns the time of the event
     *
     * @return the time of the event
     */
    public long getTime() {
        return this.time;
    }

    /**
     * Sets the time of the GPI change event
     *
     * @param time the time of the event
     */
    public void setTime(long time) {
        this.time = time;
    }
}
