/*
 * Mutable holder for keepalive settings: on or off, period in milliseconds, link-monitor versus
 * report mode, and the link-down threshold.
 */
package com.dordavo.octane;

public class KeepaliveConfig
{
    /**
     * These boxed Booleans stay null until set, so unboxing them before a setter runs throws
     * NullPointerException.
     */
    private Boolean enabled;
    private long periodInMs;
    private Boolean enableLinkMonitorMode;    // true - LinkMonitor , false - Report
    /**
     * Stays 0 until set.
     */
    private int linkDownThreshold; // How many successive iterations before declaring link down

    public Boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }

    public long getPeriodInMs()
    {
        return periodInMs;
    }

    public void setPeriodInMs(long periodInMs)
    {
        this.periodInMs = periodInMs;
    }

    public Boolean getEnableLinkMonitorMode() { return enableLinkMonitorMode; }

    public void setEnableLinkMonitorMode(Boolean enableLinkMonitorMode)
    {
        this.enableLinkMonitorMode = enableLinkMonitorMode;
    }

    public int getLinkDownThreshold() { return linkDownThreshold; }

    public void setLinkDownThreshold(int linkDownThreshold)
    {
        this.linkDownThreshold = linkDownThreshold;
    }

}
