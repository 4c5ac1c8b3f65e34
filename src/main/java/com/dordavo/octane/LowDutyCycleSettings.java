package com.dordavo.octane;

public class LowDutyCycleSettings {
    /**
     * Boxed Boolean starting at false; the setter accepts null, so unboxing the getter's result
     * can throw NullPointerException.
     */
    private Boolean IsEnabled = false;
    /**
     * Both intervals default to 0 ms, and the setters accept any int, including negatives.
     */
    private int EmptyFieldTimeoutInMs;
    private int FieldPingIntervalInMs;

    /**
     * @return the IsEnabled
     */
    public Boolean getIsEnabled() {
        return IsEnabled;
    }

    /**
     * @param IsEnabled the IsEnabled to set
     */
    public void setIsEnabled(Boolean IsEnabled) {
        this.IsEnabled = IsEnabled;
    }

    /**
     * @return the EmptyFieldTimeoutInMs
     */
    public int getEmptyFieldTimeoutInMs() {
        return EmptyFieldTimeoutInMs;
    }

    /**
     * @param EmptyFieldTimeoutInMs the EmptyFieldTimeoutInMs to set
     */
    public void setEmptyFieldTimeoutInMs(int EmptyFieldTimeoutInMs) {
        this.EmptyFieldTimeoutInMs = EmptyFieldTimeoutInMs;
    }

    /**
     * @return the FieldPingIntervalInMs
     */
    public int getFieldPingIntervalInMs() {
        return FieldPingIntervalInMs;
    }

    /**
     * @param FieldPingIntervalInMs the FieldPingIntervalInMs to set
     */
    public void setFieldPingIntervalInMs(int FieldPingIntervalInMs) {
        this.FieldPingIntervalInMs = FieldPingIntervalInMs;
    }
}
