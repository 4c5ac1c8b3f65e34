package com.dordavo.octane;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_EVENTS_AND_REPORTS;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {

    LLRPConnection readerConnection;
    int messageTimeout;

    void deleteAccessSpec(int id) throws OctaneSdkException
    {
        DELETE_ACCESSSPEC msg = new DELETE_ACCESSSPEC();
        msg.setMessageID(getUniqueMessageID());

        ERROR_MESSAGE msgErr = null;
        DELETE_ACCESSSPEC_RESPONSE rsp = null;
        final String msgType = "DELETE_ACCESSSPEC";

        msg.setAccessSpecID(new UnsignedInteger(id));

        try
        {
            rsp = (DELETE_ACCESSSPEC_RESPONSE)readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException e)
        {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success")))
        {
            throw new OctaneSdkException("Error deleting access specs");
        }
    }

    void enableAccessSpec(int id) throws OctaneSdkException
    {
        ENABLE_ACCESSSPEC msg = new ENABLE_ACCESSSPEC();
        msg.setMessageID(getUniqueMessageID());

        ERROR_MESSAGE msgErr = null;
        ENABLE_ACCESSSPEC_RESPONSE rsp = null;
        final String msgType = "ENABLE_ACCESSSPEC";

        msg.setAccessSpecID(new UnsignedInteger(id));

        try
        {
            rsp = (ENABLE_ACCESSSPEC_RESPONSE)readerConnection.transact(msg, messageTimeout);
        }
        catch (TimeoutException e)
        {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = rsp.getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success")))
        {
            throw new OctaneSdkException("Error enable access specs");
        }
    }

    public void resumeEventsAndReports() throws OctaneSdkException
    {
        ENABLE_EVENTS_AND_REPORTS msg = new ENABLE_EVENTS_AND_REPORTS();
        msg.setMessageID(getUniqueMessageID());
        readerConnection.send(msg);
    }

    protected static class MessageHandler extends Thread
    {
        final BlockingQueue<LLRPMessage> messages = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        MessageHandler(DordavoReader reader)
        {
            this.setName("AsyncMessageHandler");
            this.setDaemon(true);
            this.reader = reader;
        }

        public void run()
        {
            while (!Thread.currentThread().isInterrupted())
            {
                try
                {
                    LLRPMessage m = this.messages.take();
                    this.reader.doMessageReceived(m);
                }
                catch (InterruptedException ex)
                {
                    // Restore the interrupt flag so the loop ends.
                    Thread.currentThread().interrupt();
                }
                catch (Exception ex)
                {
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                    {
                        h.uncaughtException(this, ex);
                    }
                }
            }
        }

        public void add(LLRPMessage l)
        {
            this.messages.add(l);
        }
    }

    protected static class KeepAliveHandler extends Thread
    {
        final BlockingQueue<LLRPMessage> keepalives = new LinkedBlockingQueue<LLRPMessage>();
        DordavoReader reader;

        KeepAliveHandler(DordavoReader reader)
        {
            this.setName("AsyncKeepAliveHandler");
            this.setDaemon(true);
            this.setPriority(this.getPriority() + 1);
            this.reader = reader;
        }

        public void run()
        {
            while (!Thread.currentThread().isInterrupted())
            {
                try
                {
                    LLRPMessage m = this.keepalives.take();
                    this.reader.doMessageReceived(m);
                }
                catch (InterruptedException ex)
                {
                    // Restore the interrupt flag so the loop ends.
                    Thread.currentThread().interrupt();
                }
                catch (Exception ex)
                {
                    Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                    if (h != null)
                    {
                        h.uncaughtException(this, ex);
                    }
                }
            }
        }

        public void add(LLRPMessage l)
        {
            this.keepalives.add(l);
        }
    }

}
