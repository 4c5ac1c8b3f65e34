/*
 * Event object with no fields and a public no-argument constructor.
 */
package com.dordavo.octane;

public class ReaderStartEvent {
    public ReaderStartEvent() {
    }
}
