// Stands in for the reader vendor's LLRP extension (Dordavo): the direction of a tag.
package org.llrp.ltk.generated.custom.parameters;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionReportType;
import org.llrp.ltk.generated.custom.enumerations.DordavoDirectionTagPopulationStatus;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedLong;

public class DordavoDirectionReportData extends DordavoCustomParameter {

    private UnsignedByte firstSeenSectorID;
    private UnsignedByte lastSeenSectorID;
    private UnsignedLong firstSeenTimestampUTC;
    private UnsignedLong lastSeenTimestampUTC;
    private DordavoDirectionTagPopulationStatus tagPopulationStatus;
    private DordavoDirectionReportType type;

    public DordavoDirectionReportData() {
        super(DordavoSubtypes.DordavoDirectionReportData);
    }

    @Override
    protected void fields(DordavoFields f) {
        firstSeenSectorID = f.u8(firstSeenSectorID);
        lastSeenSectorID = f.u8(lastSeenSectorID);
        firstSeenTimestampUTC = f.u64(firstSeenTimestampUTC);
        lastSeenTimestampUTC = f.u64(lastSeenTimestampUTC);
        tagPopulationStatus = f.u16(tagPopulationStatus, DordavoDirectionTagPopulationStatus::new);
        type = f.u16(type, DordavoDirectionReportType::new);
    }

    public UnsignedByte getFirstSeenSectorID() {
        return firstSeenSectorID;
    }

    public void setFirstSeenSectorID(UnsignedByte firstSeenSectorID) {
        this.firstSeenSectorID = firstSeenSectorID;
    }

    public UnsignedByte getLastSeenSectorID() {
        return lastSeenSectorID;
    }

    public void setLastSeenSectorID(UnsignedByte lastSeenSectorID) {
        this.lastSeenSectorID = lastSeenSectorID;
    }

    public UnsignedLong getFirstSeenTimestampUTC() {
        return firstSeenTimestampUTC;
    }

    public void setFirstSeenTimestampUTC(UnsignedLong firstSeenTimestampUTC) {
        this.firstSeenTimestampUTC = firstSeenTimestampUTC;
    }

    public UnsignedLong getLastSeenTimestampUTC() {
        return lastSeenTimestampUTC;
    }

    public void setLastSeenTimestampUTC(UnsignedLong lastSeenTimestampUTC) {
        this.lastSeenTimestampUTC = lastSeenTimestampUTC;
    }

    public DordavoDirectionTagPopulationStatus getTagPopulationStatus() {
        return tagPopulationStatus;
    }

    public void setTagPopulationStatus(DordavoDirectionTagPopulationStatus tagPopulationStatus) {
        this.tagPopulationStatus = tagPopulationStatus;
    }

    public DordavoDirectionReportType getType() {
        return type;
    }

    public void setType(DordavoDirectionReportType type) {
        this.type = type;
    }
}
