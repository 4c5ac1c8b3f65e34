package com.dordavo.octane;

public class TagModelDetails {
	private TagModelName modelName;
	private short userMemorySizeBits;
	private short epcSizeBits;
	private boolean supportsQt;

	protected TagModelDetails() {
		SetDefaults();
	}
	
	protected TagModelDetails(String tid) {
		String w1 = tid.substring(0,4).toUpperCase();
		String w2 = tid.substring(4, 8).toUpperCase();
		TagModelName tagModelName;
		
		try {
			Integer w2Int = Integer.parseInt(w2,16);
			tagModelName = TagModelName.valueOf(w2Int);
		} catch (Exception e) {
			tagModelName = TagModelName.Other;
		}
		// Unknown model numbers are not in the lookup map.
		if (tagModelName == null) {
			tagModelName = TagModelName.Other;
		}
		
		this.SetDefaults();
		
        if (w1.equals("E280"))
        {
            switch (tagModelName)
            {
                case Monza4QT:
                    this.modelName = TagModelName.Monza4QT;
                    this.epcSizeBits = 128;
                    this.userMemorySizeBits = 512;
                    this.supportsQt = true;
                    break;

                case Monza4U:
                	this.modelName = TagModelName.Monza4U;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 512;
                	this.supportsQt = false;
                    break;

                case Monza4E:
                	this.modelName = TagModelName.Monza4E;
                	this.epcSizeBits = 496;
                	this.userMemorySizeBits = 128;
                	this.supportsQt = false;
                    break;

                case Monza4D:
                	this.modelName = TagModelName.Monza4D;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 32;
                	this.supportsQt = false;
                    break;

                case Monza5:
                	this.modelName = TagModelName.Monza5;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 0;
                	this.supportsQt = false;
                    break;

                case Monza5U:
                	this.modelName = TagModelName.Monza5U;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 32;
                	this.supportsQt = false;
                    break;

                case MonzaX_2K_Dura:
                	this.modelName = TagModelName.MonzaX_2K_Dura;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 2176;
                	this.supportsQt = true;
                    break;

                case MonzaX_8K_Dura:
                	this.modelName = TagModelName.MonzaX_8K_Dura;
                	this.epcSizeBits = 128;
                	this.userMemorySizeBits = 8192;
                	this.supportsQt = true;
                    break;

                default:
                	this.modelName = TagModelName.Other;
                	this.epcSizeBits = 0;
                	this.userMemorySizeBits = 0;
                	this.supportsQt = false;
                    break;
            }
        }		
	}
	
	private void SetDefaults() {
		this.modelName = TagModelName.Other;
		this.epcSizeBits = 0;
		this.userMemorySizeBits = 0;
		this.supportsQt = false;
	}
	
	public TagModelName getModelName() {
		return modelName;
	}
	public short getUserMemorySizeBits() {
		return userMemorySizeBits;
	}
	public short getEpcSizeBits() {
		return epcSizeBits;
	}
	public boolean isSupportsQt() {
		return supportsQt;
	}
	
}
