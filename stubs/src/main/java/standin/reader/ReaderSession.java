// Stands in for a Dordavo reader's LLRP service: one client at a time, answering from the reader's state.
package standin.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_SAVE_SETTINGS;
import org.llrp.ltk.generated.custom.parameters.DordavoLinkMonitorConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoRequestedData;
import org.llrp.ltk.generated.enumerations.ConnectionAttemptStatusType;
import org.llrp.ltk.generated.enumerations.KeepaliveTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.CLOSE_CONNECTION;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_ROSPECS;
import org.llrp.ltk.generated.messages.GET_ROSPECS_RESPONSE;
import org.llrp.ltk.generated.messages.KEEPALIVE;
import org.llrp.ltk.generated.messages.KEEPALIVE_ACK;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.ConnectionAttemptEvent;
import org.llrp.ltk.generated.parameters.ConnectionCloseEvent;
import org.llrp.ltk.generated.parameters.Custom;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationData;
import org.llrp.ltk.generated.parameters.UTCTimestamp;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedLong_DATETIME;
import org.llrp.ltk.types.UnsignedShort;

/**
 * Handles the stand-in reader's LLRP sessions: greets each with a ConnectionAttemptEvent (refusing a second
 * client), answers every request with its response (an error status for what it cannot do, ERROR_MESSAGE for
 * messages it does not know), sends KEEPALIVEs as the KeepaliveSpec sets and, with link monitoring on, drops
 * a client that stops acknowledging them.
 */
class ReaderSession extends IoHandlerAdapter {
    private final StandinReader reader;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-reader-keepalive");
        t.setDaemon(true);
        return t;
    });
    private IoSession client;
    private boolean extensions;
    private ScheduledFuture<?> keepalives;
    private int unacknowledged;
    private long messageId = 1;

    /** An error status for the request being handled. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    ReaderSession(StandinReader reader) {
        this.reader = reader;
    }

    @Override
    public void sessionOpened(IoSession session) {
        // a client that has just closed its connection may not be seen closed yet: look again before refusing
        if (!open(session, false)) {
            timer.schedule(() -> open(session, true), 200, TimeUnit.MILLISECONDS);
        }
    }

    /** Takes the session as the client if there is none; else refuses it when asked to. */
    private boolean open(IoSession session, boolean refuse) {
        synchronized (reader) {
            if (session.isClosing()) {
                return false;
            }
            if (client != null) {
                if (refuse) {
                    session.write(connectionAttempt(ConnectionAttemptStatusType.Failed_A_Client_Initiated_Connection_Already_Exists));
                    session.closeOnFlush();
                    client.write(connectionAttempt(ConnectionAttemptStatusType.Another_Connection_Attempted));
                }
                return false;
            }
            client = session;
            extensions = false;
            unacknowledged = 0;
            session.write(connectionAttempt(ConnectionAttemptStatusType.Success));
            scheduleKeepalives();
            return true;
        }
    }

    @Override
    public void sessionClosed(IoSession session) {
        synchronized (reader) {
            if (session == client) {
                client = null;
                scheduleKeepalives();
            }
        }
    }

    @Override
    public void messageReceived(IoSession session, Object object) {
        LLRPMessage request = (LLRPMessage) object;
        synchronized (reader) {
            if (session != client) {
                return;
            }
            if (request instanceof KEEPALIVE_ACK) {
                unacknowledged = 0;
                return;
            }
            if (reader.inventory.request(request)) {
                return;
            }
            LLRPMessage reply;
            try {
                reply = handle(request);
                reply = withStatus(reply != null ? reply : response(request), StatusCode.M_Success, "");
            } catch (Refusal refusal) {
                reply = withStatus(response(request), refusal.code, refusal.getMessage());
            } catch (RuntimeException e) {
                reply = withStatus(response(request), StatusCode.R_DeviceError, e.toString());
            }
            reply.setMessageID(request.getMessageID());
            session.write(reply);
            reader.inventory.update();
            if (request instanceof CLOSE_CONNECTION) {
                session.closeOnFlush();
            }
        }
    }

    /** Carries out a request; returns its response when it carries more than the status. */
    private LLRPMessage handle(LLRPMessage m) throws Refusal {
        StandinReader.Config c = reader.config;
        LLRPMessage accessSpecReply = reader.accessSpecs.handle(m);
        if (accessSpecReply != null) {
            return accessSpecReply;
        }
        if (m instanceof DORDAVO_ENABLE_EXTENSIONS) {
            extensions = true;
        } else if (m instanceof DORDAVO_SAVE_SETTINGS) {
            reader.save();
        } else if (m instanceof GET_READER_CAPABILITIES) {
            return reader.capabilities(((GET_READER_CAPABILITIES) m).getRequestedData().intValue());
        } else if (m instanceof GET_READER_CONFIG) {
            GET_READER_CONFIG get = (GET_READER_CONFIG) m;
            checkExtensions(get.getCustomList());
            return reader.readerConfig(get.getRequestedData().intValue(),
                    get.getCustomList().stream().anyMatch(DordavoRequestedData.class::isInstance));
        } else if (m instanceof SET_READER_CONFIG) {
            setReaderConfig((SET_READER_CONFIG) m);
        } else if (m instanceof ADD_ROSPEC) {
            ROSpec spec = ((ADD_ROSPEC) m).getROSpec();
            long id = spec.getROSpecID().toLong();
            if (id == 0 || !c.roSpecs.isEmpty() || spec.getCurrentState().intValue() != ROSpecState.Disabled) {
                throw new Refusal(StatusCode.M_FieldError,
                        "ROSpec " + id + ": the ID must be non-zero, the state Disabled, and no other ROSpec present");
            }
            c.roSpecs.put(id, spec);
            c.roSpecStates.put(id, ROSpecState.Disabled);
        } else if (m instanceof DELETE_ROSPEC) {
            for (long id : ids(c.roSpecs, ((DELETE_ROSPEC) m).getROSpecID())) {
                c.roSpecs.remove(id);
                c.roSpecStates.remove(id);
            }
        } else if (m instanceof ENABLE_ROSPEC) {
            for (long id : ids(c.roSpecs, ((ENABLE_ROSPEC) m).getROSpecID())) {
                if (c.roSpecStates.get(id) == ROSpecState.Disabled) {
                    boolean immediate = c.roSpecs.get(id).getROBoundarySpec().getROSpecStartTrigger()
                            .getROSpecStartTriggerType().intValue() == ROSpecStartTriggerType.Immediate;
                    c.roSpecStates.put(id, immediate ? ROSpecState.Active : ROSpecState.Inactive);
                }
            }
        } else if (m instanceof DISABLE_ROSPEC) {
            for (long id : ids(c.roSpecs, ((DISABLE_ROSPEC) m).getROSpecID())) {
                c.roSpecStates.put(id, ROSpecState.Disabled);
            }
        } else if (m instanceof START_ROSPEC) {
            changeState(((START_ROSPEC) m).getROSpecID(), ROSpecState.Inactive, ROSpecState.Active);
        } else if (m instanceof STOP_ROSPEC) {
            changeState(((STOP_ROSPEC) m).getROSpecID(), ROSpecState.Active, ROSpecState.Inactive);
        } else if (m instanceof GET_ROSPECS) {
            GET_ROSPECS_RESPONSE r = new GET_ROSPECS_RESPONSE();
            for (ROSpec spec : c.roSpecs.values()) {
                spec.setCurrentState(new ROSpecState(c.roSpecStates.get(spec.getROSpecID().toLong())));
                r.addToROSpecList(spec);
            }
            return r;
        } else if (m instanceof DELETE_ACCESSSPEC) {
            ids(c.accessSpecs, ((DELETE_ACCESSSPEC) m).getAccessSpecID()).forEach(c.accessSpecs::remove);
        } else if (!(m instanceof CLOSE_CONNECTION)) {
            throw new Refusal(StatusCode.M_UnsupportedMessage, "Unsupported message " + m.getName());
        }
        return null;
    }

    private void setReaderConfig(SET_READER_CONFIG m) throws Refusal {
        checkExtensions(m.getCustomList());
        for (GPOWriteData gpo : m.getGPOWriteDataList()) {
            checkPort(gpo.getGPOPortNumber(), reader.gpos, "GPO");
        }
        for (GPIPortCurrentState gpi : m.getGPIPortCurrentStateList()) {
            checkPort(gpi.getGPIPortNum(), reader.gpis, "GPI");
        }
        if (m.getResetToFactoryDefault().toBoolean()) {
            reader.config = new StandinReader.Config(reader);
            extensions = false;
        }
        StandinReader.Config c = reader.config;
        if (m.getKeepaliveSpec() != null) {
            c.keepalive = m.getKeepaliveSpec();
        }
        if (m.getEventsAndReports() != null) {
            c.eventsAndReports = m.getEventsAndReports();
        }
        if (m.getReaderEventNotificationSpec() != null) {
            c.eventNotifications = m.getReaderEventNotificationSpec();
        }
        if (m.getROReportSpec() != null) {
            c.roReportSpec = m.getROReportSpec();
        }
        if (m.getAccessReportSpec() != null) {
            c.accessReportSpec = m.getAccessReportSpec();
        }
        for (GPOWriteData gpo : m.getGPOWriteDataList()) {
            c.gpo[gpo.getGPOPortNumber().intValue() - 1] = gpo.getGPOData().toBoolean();
        }
        for (GPIPortCurrentState gpi : m.getGPIPortCurrentStateList()) {
            c.gpiEnabled[gpi.getGPIPortNum().intValue() - 1] = gpi.getConfig().toBoolean();
        }
        for (AntennaConfiguration antenna : m.getAntennaConfigurationList()) {
            c.antennaConfigurations.put(antenna.getAntennaID().intValue(), antenna);
        }
        for (Custom custom : m.getCustomList()) {
            c.dordavo.put(StandinReader.Config.key(custom), custom);
        }
        scheduleKeepalives();
    }

    /** Dordavo parameters are accepted once the client has enabled the extensions. */
    private void checkExtensions(List<Custom> customs) throws Refusal {
        for (Custom custom : customs) {
            if (!extensions || custom.getVendorIdentifier().toLong() != DordavoSubtypes.VENDOR) {
                throw new Refusal(StatusCode.M_UnsupportedParameter, "Unsupported parameter " + custom.getName()
                        + (extensions ? "" : ": Dordavo extensions are not enabled"));
            }
        }
    }

    private static void checkPort(UnsignedShort port, int count, String kind) throws Refusal {
        if (port.intValue() < 1 || port.intValue() > count) {
            throw new Refusal(StatusCode.M_FieldError, "No " + kind + " port " + port);
        }
    }

    /** The IDs a request names: all for 0, else the one, which must exist. */
    static List<Long> ids(Map<Long, ?> specs, UnsignedInteger id) throws Refusal {
        if (id.toLong() == 0) {
            return new ArrayList<>(specs.keySet());
        }
        if (!specs.containsKey(id.toLong())) {
            throw new Refusal(StatusCode.M_FieldError, "No spec with ID " + id);
        }
        return List.of(id.toLong());
    }

    private void changeState(UnsignedInteger roSpecId, int from, int to) throws Refusal {
        StandinReader.Config c = reader.config;
        for (long id : ids(c.roSpecs, roSpecId)) {
            if (c.roSpecStates.get(id) != from) {
                throw new Refusal(StatusCode.M_FieldError, "ROSpec " + id + " is in state " + c.roSpecStates.get(id));
            }
            c.roSpecStates.put(id, to);
        }
    }

    /** The request's response type with no content, or ERROR_MESSAGE when it has none. */
    private static LLRPMessage response(LLRPMessage request) {
        try {
            return (LLRPMessage) Class.forName(request.getClass().getPackageName() + "." + request.getResponseType())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new ERROR_MESSAGE();
        }
    }

    static LLRPMessage withStatus(LLRPMessage reply, int code, String description) {
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode(code));
        status.setErrorDescription(new UTF8String_UTF_8(description));
        try {
            reply.getClass().getMethod("setLLRPStatus", LLRPStatus.class).invoke(reply, status);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private void scheduleKeepalives() {
        if (keepalives != null) {
            keepalives.cancel(false);
            keepalives = null;
        }
        long period = reader.config.keepalive.getPeriodicTriggerValue().toLong();
        if (client != null && period > 0
                && reader.config.keepalive.getKeepaliveTriggerType().intValue() == KeepaliveTriggerType.Periodic) {
            keepalives = timer.scheduleAtFixedRate(this::keepalive, period, period, TimeUnit.MILLISECONDS);
        }
    }

    private void keepalive() {
        synchronized (reader) {
            if (client == null) {
                return;
            }
            for (Custom custom : reader.config.dordavo.values()) {
                if (custom instanceof DordavoLinkMonitorConfiguration
                        && ((DordavoLinkMonitorConfiguration) custom).getLinkMonitorMode().intValue() == 1
                        && unacknowledged >= ((DordavoLinkMonitorConfiguration) custom).getLinkDownThreshold().intValue()) {
                    closeClient();
                    return;
                }
            }
            unacknowledged++;
            send(new KEEPALIVE());
        }
    }

    /** Closes the client's connection with a ConnectionCloseEvent; false when no client is connected. */
    boolean closeClient() {
        synchronized (reader) {
            if (client != null) {
                ReaderEventNotificationData data = eventData();
                data.setConnectionCloseEvent(new ConnectionCloseEvent());
                send(notification(data));
                client.closeOnFlush();
            }
            return client != null;
        }
    }

    /** Sends an event or report with the next message ID; false when no client is connected. */
    boolean send(LLRPMessage m) {
        if (client != null) {
            m.setMessageID(new UnsignedInteger(messageId++));
            client.write(m);
        }
        return client != null;
    }

    /** Stops the timer; the acceptors close the sessions. */
    void stop() {
        synchronized (reader) {
            timer.shutdownNow();
            client = null;
        }
    }

    private READER_EVENT_NOTIFICATION connectionAttempt(int status) {
        ConnectionAttemptEvent event = new ConnectionAttemptEvent();
        event.setStatus(new ConnectionAttemptStatusType(status));
        ReaderEventNotificationData data = eventData();
        data.setConnectionAttemptEvent(event);
        READER_EVENT_NOTIFICATION notification = notification(data);
        notification.setMessageID(new UnsignedInteger(messageId++));
        return notification;
    }

    static ReaderEventNotificationData eventData() {
        UTCTimestamp now = new UTCTimestamp();
        now.setMicroseconds(new UnsignedLong_DATETIME(System.currentTimeMillis() * 1000));
        ReaderEventNotificationData data = new ReaderEventNotificationData();
        data.setTimestamp(now);
        return data;
    }

    /** The event as a READER_EVENT_NOTIFICATION; its message ID is set when it is sent. */
    static READER_EVENT_NOTIFICATION notification(ReaderEventNotificationData data) {
        READER_EVENT_NOTIFICATION notification = new READER_EVENT_NOTIFICATION();
        notification.setReaderEventNotificationData(data);
        return notification;
    }
}
