package com.dordavo.octane;

/**
 * Lookups go through the explicit code, not ordinal(), so reordering constants keeps each code.
 */
public enum CommunicationsStandardType {
    /**
     * This device doesn't specify its communications standard or regulatory domain. This type
     * is usually only for non-RFID devices (e.g. GPS).  If you encounter a device like an RFID
     * reader, report the device as a bug.  Devices of this type may not explicitly
     * facilitate compliance in any way.
     */
    Unspecified(0),

    /**
     * US 915MHz reader devices that operate under the Part 15 portion of the FCC rules. These
     * devices do not explicitly facilitate compliance, but the user is still responsible for
     * operating them in a compliant manner.
     */
    US_FCC_Part_15(1),

    /**
     * Europe 866MHz reader devices that adhere to the Upper UHF band of European Telecommunications
     * Standards Institute specification 302 208 RFID standard. The ETSI 302 208 devices are designed to
     * enforce the  regulatory constraints of the standard.
     */
    ETSI_302_208(2),

    /**
     * Europe 866MHz reader devices that adhere to the Lower UHF band of European Telecommunications
     * Standards Institute specification 300 220 RFID standard. The ETSI 300 220 devices are designed to
     * enforce the regulatory constraints of the standard.
     */
    ETSI_300_220(3),

    /**
     * Australia 1W reader devices that operate under the Australian Low Interference Potential Devices (LIPD)
     * rulebook.  The LIPD 1W devices do not explicitly facilitate compliance, but the user is still
     * responsible for operating them in a compliant manner.
     */
    Australia_LIPD_1W(4),

    /**
     * Australia 4W reader devices that operate under the Australian Low Interference Potential Devices (LIPD)
     * rulebook.  The LIPD 4W devices do not explicitly facilitate compliance, but the user is still
     * responsible for operating them in a compliant manner.
     */
    Australia_LIPD_4W(5),

    /**
     * Japan 916MHz reader devices that operate under the specifications of the Association of Radio Industries and
     * Businesses rulebook STD T89.  The ARIB STD T89 devices are designed to enforce the regulatory constraints that
     * must be obeyed for compliance.
     */
    Japan_ARIB_STD_T89(6),

    /**
     * Hong Kong 916MHz reader devices that operate under the specifications of Hong Kong Office of the Telecommunications
     * Authority regulations for 1W reader devices.  The OFTA 1049 devices are designed to enforce the regulatory
     * constraints that must be obeyed for compliance.
     */
    Hong_Kong_OFTA_1049(7),

    /**
     * Taiwan 922 - 928MHz reader devices that operate under the specifications of Taiwan
     * Directorate General of Telecommunications regulations for 1W reader devices.  The
     * DGT LP0002 devices do not explicitly facilitate compliance, but the user is still
     * responsible for operating them in a compliant manner.
     */
    Taiwan_DGT_LP0002(8),

    /**
     * Korea 917-920MHz reader devices that operate under the specifications of Korea Ministry of
     * Information and Communications Article 5-2 1W rulebook. The MIC Article 5-2 device are designed
     * to enforce the regulatory constraints that must be obeyed for compliance.
     */
    Korea_MIC_Article_5_2(9);


    /**
     * Set once in the constructor and never reassigned.
     */
    private int communicationsStandardType;

    CommunicationsStandardType(int communicationsStandardTypeValue)
    {
        this.communicationsStandardType = communicationsStandardTypeValue;
    }

    /**
     * Linear scan over the ten constants. An unlisted code such as 10 or -1 returns null instead
     * of throwing. Package-private, so only this package converts raw codes.
     */
    static CommunicationsStandardType fromIntValue(int intValue)
    {
        for(CommunicationsStandardType communicationsStandardTypeEnum : values())
        {
            if(communicationsStandardTypeEnum.intValue() == intValue)
            {
                return communicationsStandardTypeEnum;
            }
        }
        return null;
    }

    /**
     * Returns the code passed to the constructor, not ordinal(); the two only happen to match at
     * present.
     */
    public int intValue()
    {
        return this.communicationsStandardType;
    }
}
