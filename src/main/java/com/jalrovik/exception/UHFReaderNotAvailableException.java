/*
 * Checked exception that only carries a message text, handed unchanged to Exception.
 */
package com.jalrovik.exception;

public class UHFReaderNotAvailableException extends Exception {

    public UHFReaderNotAvailableException(String message) {
        super(message);
    }

}
