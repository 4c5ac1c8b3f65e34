package com.dordavo.octane;

public class BlockPermalockMask
{
    /**
     * The bitfield used to select blocks to permalock. A set bit in the mask means the block is selected.
     * Increasing block numbers make up less significant bits of the bitfield. The first shortword (16 bits)
     * in the mask corresponds to blocks 0-15, the second shortword to blocks 16-31 etc.
     *
     * @return the short word bitfield specifying which blocks will be permalocked.
     */
    public short[] getMask()
    {
        // Returns the stored array itself, so changes by the caller alter this mask.
        return mask;
    }

    /**
     * Sets a new bit field which is used to select blocks to permalock
     *
     * @param mask - a short word bitfield where each set bit specifies a memory block to permalock
     */
    private void setMask(short[] mask)
    {
        this.mask = mask;
    }


    /**
     * Converts a block number to a shortword array, with the corresponding bit masked block number.
     *
     * @param blockNumber - the block number, e.g. 1, 5, 9
     * @return a block permalock mask generated from the block number. The array will only contain as many
     * shortwords as required to contain the block.
     */
    public static BlockPermalockMask fromBlockNumber(short blockNumber)
    {
        return fromBlockNumberArray(new short[]{blockNumber});
    }

    /**
     * Converts an array of block numbers to a shortword array, with corresponding bit masked block number. First
     * shortword corresponds to blocks 0-15 etc.
     *
     * @param blockNumbers - array of block numbers.
     * @return a block permalock mask generated from block numbers. The array will only contain as many shortwords as
     * required to contain the block with highest number.
     */
    public static BlockPermalockMask fromBlockNumberArray(short[] blockNumbers)
    {
        BlockPermalockMask blockPerma = new BlockPermalockMask();
        // Starting at 0 means an empty array still produces one all-zero word.
        short maxBlock = 0;
        for (short block : blockNumbers)
        {
            maxBlock = (short) Math.max(block, maxBlock);
        }

        // One word per 16 blocks, up to the highest block. Highest block 17 gives 17 / 16 + 1 = 2
        // words.
        short[] mask = new short[maxBlock / 16 + 1];

        for (short block : blockNumbers)
        {
            short index = (short) (block / 16);
            // The shift binds before the OR, and block 0 is the top bit. Block 0 sets 0x8000,
            // block 15 sets 0x0001, and block 17 sets 0x4000 in word 1.
            mask[index] = (short) (mask[index] | 0x8000 >> (block - index * 16));
        }
        blockPerma.setMask(mask);

        return blockPerma;
    }

    /**
     * Get the mask as a hex string where each shortword is rendered as a hex word string followed by a space.
     *
     * @return ShortWord bitfield rendered as a hex string.
     */
    public String toHexWordString()
    {
        String maskStr = "";
        for (short word : mask)
        {
            // Masking with 0xFFFF stops sign extension, so a word with the top bit set prints as
            // 8000, not FFFF8000. Blocks 0 and 17 render as "8000 4000 " with a trailing space; an
            // empty mask gives "".
            maskStr += String.format("%04x ", 0xFFFF & word).toUpperCase();
        }
        return maskStr;
    }

    private short[] mask;
}
