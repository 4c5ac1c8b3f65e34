/*
 * Checked SDK exception that only package code or subclasses can construct.
 */
package com.dordavo.octane;

public class OctaneSdkException extends Exception
{
    private static final long serialVersionUID = 480262518308412173L;

    protected OctaneSdkException(String Message)
    {
        super(Message);
    }
}
