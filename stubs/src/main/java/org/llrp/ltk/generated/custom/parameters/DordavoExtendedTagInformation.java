// Stands in for the reader vendor's LLRP extension (Dordavo): a location or direction report of a tag.
package org.llrp.ltk.generated.custom.parameters;

import java.util.LinkedList;
import java.util.List;

import org.llrp.ltk.generated.custom.DordavoFields;
import org.llrp.ltk.generated.custom.DordavoSubtypes;
import org.llrp.ltk.generated.parameters.EPCData;

public class DordavoExtendedTagInformation extends DordavoCustomParameter {

    private List<EPCData> ePCDataList = new LinkedList<EPCData>();
    private DordavoLocationReportData dordavoLocationReportData;
    private DordavoDirectionReportData dordavoDirectionReportData;

    public DordavoExtendedTagInformation() {
        super(DordavoSubtypes.DordavoExtendedTagInformation);
    }

    @Override
    protected void fields(DordavoFields f) {
        ePCDataList = f.list(ePCDataList, EPCData.class);
        dordavoLocationReportData = f.param(dordavoLocationReportData, DordavoLocationReportData.class);
        dordavoDirectionReportData = f.param(dordavoDirectionReportData, DordavoDirectionReportData.class);
    }

    public List<EPCData> getEPCDataList() {
        return ePCDataList;
    }

    public void addToEPCDataList(EPCData p) {
        this.ePCDataList.add(p);
    }

    public DordavoLocationReportData getDordavoLocationReportData() {
        return dordavoLocationReportData;
    }

    public void setDordavoLocationReportData(DordavoLocationReportData dordavoLocationReportData) {
        this.dordavoLocationReportData = dordavoLocationReportData;
    }

    public DordavoDirectionReportData getDordavoDirectionReportData() {
        return dordavoDirectionReportData;
    }

    public void setDordavoDirectionReportData(DordavoDirectionReportData dordavoDirectionReportData) {
        this.dordavoDirectionReportData = dordavoDirectionReportData;
    }
}
