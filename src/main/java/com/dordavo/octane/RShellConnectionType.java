package com.dordavo.octane;

/**
 * Type of connection to use when connecting to the reader.
 *
 */
public enum RShellConnectionType {

    /**
     * No explicit codes, so only the name and ordinal identify each constant.
     */
    Telnet,

    Ssh,
}
