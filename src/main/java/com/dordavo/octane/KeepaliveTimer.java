/*
 * A one-shot timeout that, once the set interval passes after start, calls the listener a single
 * time unless stop runs first. Each start stops any earlier countdown, so calling start again
 * restarts the wait from zero.
 */
package com.dordavo.octane;

import java.util.Timer;
import java.util.TimerTask;

public class KeepaliveTimer
{
    /**
     * Timer task.
     */
    private TimerTask keepaliveTimerTask;

    /**
     * Timer.
     */
    private Timer keepaliveTimer;

    /**
     * Timer interval in milliseconds.
     */
    private long delayMsec;

    /**
     * Keepalive timeout listener, used to notify of the keepalive timeout.
     */
    private KeepaliveTimeoutListener timeoutListener;

    /**
     * Whether the timer is running.
     */
    private volatile boolean isEnabled = false;

    public KeepaliveTimer()
    {
    }

    public void setInterval(long delayMsec)
    {
        this.delayMsec = delayMsec;
    }

    protected void setKeepaliveTimeoutListener(KeepaliveTimeoutListener timeoutListener)
    {
        this.timeoutListener = timeoutListener;
    }

    public void start()
    {
        // Cancels any earlier Timer and its thread, so at most one countdown is pending.
        stop();
        keepaliveTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The flag covers a task that was already running when stop cleared it; volatile
                // makes that write visible on the timer thread.
                if (timeoutListener != null && isEnabled)
                {
                    timeoutListener.onKeepaliveTimeout();
                }
            }
        };
        isEnabled = true;
        keepaliveTimer = new Timer();
        // Fires once, not repeatedly. The interval is read here, so setInterval affects only the
        // next start. A delay of 0 fires at once, and a negative delay makes Timer.schedule throw
        // IllegalArgumentException.
        keepaliveTimer.schedule(keepaliveTimerTask, delayMsec);
    }

    public void stop()
    {
        isEnabled = false;
        if (null != keepaliveTimer)
        {
            keepaliveTimer.cancel();
            keepaliveTimer = null;
        }

        if (null != keepaliveTimerTask)
        {
            keepaliveTimerTask.cancel();
            keepaliveTimerTask = null;
        }
    }
}
