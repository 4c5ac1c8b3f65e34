/*
 * Holds the x-axis and y-axis readings of the reader's tilt sensor as plain integers, with no
 * range checks.
 */
package com.dordavo.octane;

/**
 * Values of the reader's tilt sensor.
 */
public class TiltSensorValue {
    private int xAxis;
    private int yAxis;

    public int getxAxis() {
        return xAxis;
    }

    public void setxAxis(int xAxis) {
        this.xAxis = xAxis;
    }

    public int getyAxis() {
        return yAxis;
    }

    public void setyAxis(int yAxis) {
        this.yAxis = yAxis;
    }
}
