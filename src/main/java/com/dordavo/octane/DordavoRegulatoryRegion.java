package com.dordavo.octane;

/**
 * Each constant carries a fixed numeric code, and the codes are not contiguous: 5, 6 and 11 have
 * no constant. Use intValue(), never ordinal(), to get a region's code.
 */
public enum DordavoRegulatoryRegion {
    /**
     * FCC Part 15.247
     */
    FCC_Part_15_247(0),

    /**
     * ETSI EN 300 220
     */
    ETSI_EN_300_220(1),

    /**
     * ETSI EN 302 208 with LBT
     */
    ETSI_EN_302_208_With_LBT(2),

    /**
     * Hong Kong 920-925 MHz
     */
    Hong_Kong_920_925_MHz(3),

    /**
     * Taiwan 922-928 MHz
     */
    Taiwan_922_928_MHz(4),

    /**
     * ETSI EN 302 208 v1.2.1
     */
    ETSI_EN_302_208_v1_2_1(7),

    /**
     * Korea 917-921 MHz
     */
    Korea_917_921_MHz(8),

    /**
     * Malaysia 919-923 MHz
     */
    Malaysia_919_923_MHz(9),

    /**
     * China 920-925 MHz
     */
    China_920_925_MHz(10),

    /**
     * South Africa 915-919 MHz
     */
    South_Africa_915_919_MHz(12),

    /**
     * Brazil 902-907 and 915-928 MHz
     */
    Brazil_902_907_and_915_928_MHz(13),

    /**
     * Thailand 920-925 MHz
     */
    Thailand_920_925_MHz(14),

    /**
     * Singapore 920-925 MHz
     */
    Singapore_920_925_MHz(15),

    /**
     * Australia 920-926 MHz
     */
    Australia_920_926_MHz(16),

    /**
     * India 865-867 MHz
     */
    India_865_867_MHz(17),

    /**
     * Uruguay 916-928 MHz
     */
    Uruguay_916_928_MHz(18),

    /**
     * Vietnam 918-923 MHz
     */
    Vietnam_918_923_MHz(19),

    /**
     * Israel 915-917 MHz
     */
    Israel_915_917_MHz(20),

    /**
     * Philippines 918-920 MHz
     */
    Philippines_918_920_MHz(21),

    /**
     * Vietnam 920-923 MHz
     */
    Vietnam_920_923_MHz(22),

    /**
     * Indonesia 920-923 MHz
     */
    Indonesia_920_923_MHz(23),

    /**
     * New Zealand 921.5-928 MHz
     */
    New_Zealand_921p5_928_MHz(24),

    /**
     * Japan 916-921 MHz Without LBT
     */
    Japan_916_921_MHz_Without_LBT(25),

    /**
     * Latin America 902-928 MHz
     */
    Latin_America_902_928_MHz(26),

    /**
     * Peru 916-928 MHz
     */
    Peru_916_928_MHz(27),

    /**
     * Bangladesh 925-927 MHz
     */
    Bangladesh_925_927_MHz(28),

    /**
     * ETSI 915-921 MHz
     */
    ETSI_915_921_MHz(29),

    /**
     * Morocco 867-868 MHz
     */
    Morocco_867_868_MHz(30),

    /**
     * Paraguay 918-928 MHz
     */
    Paraguay_918_928_MHz(31),

    /**
     * Morocco
     */
    Morocco(32),

    /**
     * Chile
     */
    Chile(33),

    /**
     * Colombia
     */
    Colombia(34);

	/**
	 * The region's numeric code. It does not depend on where the constant is declared, so
	 * constants can be reordered without changing any code.
	 */
	private final int dordavoRegulatoryRegion;

    DordavoRegulatoryRegion(int value)
    {
        this.dordavoRegulatoryRegion = value;
    }

    /**
     * Linear scan over all constants. A code with no constant, such as 5 or 11, returns null
     * rather than throwing, so callers must check for null.
     */
    static DordavoRegulatoryRegion fromIntValue(int value)
    {
        for (DordavoRegulatoryRegion dordavoRegulatoryRegionEnum : values())
        {
            if (dordavoRegulatoryRegionEnum.intValue() == value)
            {
                return dordavoRegulatoryRegionEnum;
            }
        }
        return null;
    }

    public int intValue()
    {
        return dordavoRegulatoryRegion;
    }
}
