package org.llrp.ltk.generated.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.jupiter.api.Test;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.custom.parameters.DordavoExtendedTagInformation;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationConfidence;
import org.llrp.ltk.generated.custom.parameters.DordavoLocationReportData;
import org.llrp.ltk.generated.custom.parameters.DordavoPeakRSSI;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfigOpSpecResult;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.LLRPStatus;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.net.LLRPBinaryDecoder;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.SignedShort;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UTF8String_UTF_8;
import org.llrp.ltk.types.UnsignedShort;

class DordavoExtensionsTest {

    private static LLRPMessage decode(LLRPMessage sent) throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        new LLRPBinaryDecoder().decode(session, IoBuffer.wrap(sent.encodeBinary()), session.getDecoderOutput());
        return (LLRPMessage) session.getDecoderOutputQueue().poll();
    }

    @Test
    void vendorResponseComesBackTypedWithItsIdAndStatus() throws Exception {
        DORDAVO_ENABLE_EXTENSIONS_RESPONSE sent = new DORDAVO_ENABLE_EXTENSIONS_RESPONSE();
        sent.setMessageID(new UnsignedInteger(42));
        LLRPStatus status = new LLRPStatus();
        status.setStatusCode(new StatusCode("M_Success"));
        status.setErrorDescription(new UTF8String_UTF_8(""));
        sent.setLLRPStatus(status);

        DORDAVO_ENABLE_EXTENSIONS_RESPONSE received = (DORDAVO_ENABLE_EXTENSIONS_RESPONSE) decode(sent);

        assertEquals(42, received.getMessageID().intValue());
        assertEquals(new StatusCode("M_Success"), received.getLLRPStatus().getStatusCode());
    }

    @Test
    void tagReportCustomsComeBackTypedInTheirLists() throws Exception {
        EPCData epc = new EPCData();
        epc.setEPC(new BitArray_HEX("300833b2ddd9014000000000"));
        TagReportData tag = new TagReportData();
        tag.setEPCParameter(epc);
        DordavoSetQTConfigOpSpecResult qt = new DordavoSetQTConfigOpSpecResult();
        qt.setOpSpecID(new UnsignedShort(7));
        qt.setResult(new UnsignedShort(3));
        tag.addToAccessCommandOpSpecResultList(qt);
        DordavoPeakRSSI rssi = new DordavoPeakRSSI();
        rssi.setRSSI(new SignedShort(-6250));
        tag.addToCustomList(rssi);
        DordavoLocationConfidence confidence = new DordavoLocationConfidence();
        confidence.setConfidenceData(new UnsignedIntegerArray(new UnsignedInteger[] {new UnsignedInteger(70000)}));
        DordavoLocationReportData location = new DordavoLocationReportData();
        location.setDordavoLocationConfidence(confidence);
        DordavoExtendedTagInformation info = new DordavoExtendedTagInformation();
        info.addToEPCDataList(epc);
        info.setDordavoLocationReportData(location);
        RO_ACCESS_REPORT sent = new RO_ACCESS_REPORT();
        sent.addToTagReportDataList(tag);
        sent.addToCustomList(info);

        RO_ACCESS_REPORT received = (RO_ACCESS_REPORT) decode(sent);

        TagReportData tagBack = received.getTagReportDataList().get(0);
        DordavoSetQTConfigOpSpecResult qtBack = (DordavoSetQTConfigOpSpecResult) tagBack.getAccessCommandOpSpecResultList().get(0);
        assertEquals(1, tagBack.getAccessCommandOpSpecResultList().size());
        assertEquals(7, qtBack.getOpSpecID().intValue());
        assertEquals(3, qtBack.getResult().intValue());
        assertEquals(-6250, ((DordavoPeakRSSI) tagBack.getCustomList().get(0)).getRSSI().toShort());
        DordavoExtendedTagInformation infoBack = (DordavoExtendedTagInformation) received.getCustomList().get(0);
        assertEquals("300833b2ddd9014000000000", infoBack.getEPCDataList().get(0).getEPC().toString());
        assertEquals(70000L, infoBack.getDordavoLocationReportData().getDordavoLocationConfidence()
                .getConfidenceData().get(0).toLong());
        assertTrue(infoBack.getDordavoDirectionReportData() == null);
    }
}
