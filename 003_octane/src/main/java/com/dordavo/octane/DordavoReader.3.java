package com.dordavo.octane;

import java.util.concurrent.TimeoutException;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.SpecParameter;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ERROR_MESSAGE;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.UnsignedInteger;

public class DordavoReader implements LLRPEndpoint, KeepaliveTimeoutListener {
    LLRPConnection readerConnection;
    int messageTimeout;

    SpecParameter getSpatialSpecParameter(Settings config) throws OctaneSdkException {
        SpecParameter spParameter = null;
        switch (config.getSpatialConfig().getMode()) {
            case Location:
                spParameter = getLISpec(config);
                break;

            case Direction:
                spParameter = getDISpec(config);
                break;

            default:
                spParameter = getAiSpec(config);
                break;
        }

        return spParameter;
    }

    void enableRoSpec() throws OctaneSdkException {

        ENABLE_ROSPEC msg = new ENABLE_ROSPEC();
        // same ROSpec ID is used for enabling and disabling
        msg.setROSpecID(new UnsignedInteger(14150));
        msg.setMessageID(getUniqueMessageID());
        ERROR_MESSAGE msgErr = null;
        String msgType = "ENABLE_ROSPEC";
        LLRPMessage rsp = null;

        try {
            rsp = readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);

        StatusCode status = ((ENABLE_ROSPEC_RESPONSE) rsp).getLLRPStatus().getStatusCode();
        if (!status.equals(new StatusCode("M_Success"))) {

            try {
                String llrMessage = rsp.toXMLString();
                throw new OctaneSdkException("OctaneSdk exception: " + llrMessage);
            } catch (InvalidLLRPMessageException invalidLLRPMessageEx) {

                throw new OctaneSdkException("OctaneSdk exception: " + invalidLLRPMessageEx.getMessage());
            }
        }
    }


    void disableRoSpec() throws OctaneSdkException {
        DISABLE_ROSPEC msg = new DISABLE_ROSPEC();
        ERROR_MESSAGE msgErr = null;
        msg.setROSpecID(new UnsignedInteger(14150));
        msg.setMessageID(getUniqueMessageID());
        String msgType = "DISABLE_ROSPEC";
        LLRPMessage rsp = null;

        try {
            rsp = readerConnection.transact(msg, messageTimeout);
        } catch (TimeoutException e) {
            throwTimeoutException(msgType);
        }

        checkForNullReply(msgType, rsp, msgErr);
    }

    void checkForNullReply(String msgType, LLRPMessage rsp, ERROR_MESSAGE msgErr) throws OctaneSdkException {
        if (rsp == null) {
            if (msgErr == null) {
                throwTimeoutException(msgType);
            } else {
                throwParsingException(msgType, msgErr);
            }
        }
    }

    void checkLlrpReply(LLRPStatus status, ERROR_MESSAGE msgErr, String messageType) throws OctaneSdkException {
        if (status.getStatusCode().intValue() == 0)

            return;

        String msg = "Error while sending message ";
        msg += messageType;
        msg += " : " + status.getStatusCode();
        msg += " : " + status.getErrorDescription().toString();
        throw new OctaneSdkException(msg);
    }

    void throwTimeoutException(String msgType) throws OctaneSdkException {
        String msg = "A timeout occurred while sending the message : " + msgType;
        throw new OctaneSdkException(msg);
    }

    void throwParsingException(String msgType, ERROR_MESSAGE msgErr) throws OctaneSdkException {
        String msg = "A error occurred while parsing the message reply : " + msgType;
        msg += " : " + msgErr.getLLRPStatus().getStatusCode();
        msg += " : " + msgErr.getLLRPStatus().getErrorDescription().toString();
        throw new OctaneSdkException(msg);
    }

}
