package com.dordavo.octane;

/**
 * Return status of connectAsync() call. Async connecting either Success, or Failure.
 */
public enum ConnectAsyncResult
{
    /**
     * No numeric codes; only the two names and their ordinals exist.
     */
    Success,
    Failure
}
