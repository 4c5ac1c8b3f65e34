/*
 * Wraps one TagLockOpResult, readable by anyone but settable only within the package or by
 * subclasses.
 */
package com.dordavo.octane;

public class LockTagResult
{
    private TagLockOpResult lockResult;

    public TagLockOpResult getLockResult()
    {
        return lockResult;
    }

    protected void setLockResult(TagLockOpResult lockResult)
    {
        this.lockResult = lockResult;
    }
}
