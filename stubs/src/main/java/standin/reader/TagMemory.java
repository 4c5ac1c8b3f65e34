// Stands in for an EPC Gen2 tag in the stand-in reader's field: its memory banks and its lock, kill and QT state.
package standin.reader;

/**
 * A tag's memory as 16-bit words per bank, by MemoryBank number: 0 reserved (kill password words 0-1, access
 * password words 2-3), 1 EPC (word 0 CRC, word 1 PC with the EPC length in words in bits 15-11, then the EPC),
 * 2 TID, 3 user. Lock state is kept per C1G2LockDataField (kill password, access password, EPC, TID, user).
 */
class TagMemory {
    static final int RESERVED = 0;
    static final int EPC = 1;
    static final int TID = 2;
    static final int USER = 3;
    /** Words per user-memory block, the unit of block permalock. */
    static final int BLOCK_WORDS = 2;

    final int[][] banks = new int[4][];
    final boolean[] locked = new boolean[5];
    final boolean[] permalocked = new boolean[5];
    final boolean[] permalockedBlocks;
    /** A killed tag no longer answers. */
    boolean killed;
    /** QT control: access range (1 normal, 2 short) and data profile (1 private, 2 public). */
    int qtAccessRange = 1;
    int qtDataProfile = 1;

    /** A tag with the given EPC, TID and user memory (hex, may be empty) and passwords. */
    TagMemory(String epc, String tid, String user, long accessPassword, long killPassword) {
        banks[RESERVED] = words(String.format("%08X%08X", killPassword, accessPassword));
        int[] epcWords = words(epc);
        banks[EPC] = new int[epcWords.length + 2];
        banks[EPC][1] = epcWords.length << 11;
        System.arraycopy(epcWords, 0, banks[EPC], 2, epcWords.length);
        banks[TID] = words(tid);
        banks[USER] = words(user);
        permalockedBlocks = new boolean[(banks[USER].length + BLOCK_WORDS - 1) / BLOCK_WORDS];
    }

    /** The EPC as hex, as the PC's length gives it from the EPC bank. */
    String epc() {
        return hex(banks[EPC], 2, Math.min(banks[EPC][1] >>> 11, banks[EPC].length - 2));
    }

    /** The password at a reserved-bank word: 0 kill, 2 access. */
    long password(int word) {
        return (long) banks[RESERVED][word] << 16 | banks[RESERVED][word + 1];
    }

    /** A bit of a bank, counted from the most significant bit of word 0; -1 beyond the bank. */
    int bit(int bank, int index) {
        int[] words = banks[bank];
        return index / 16 < words.length ? words[index / 16] >> (15 - index % 16) & 1 : -1;
    }

    static int[] words(String hex) {
        int[] words = new int[(hex.length() + 3) / 4];
        for (int i = 0; i < words.length; i++) {
            words[i] = Integer.parseInt(hex.substring(4 * i, Math.min(hex.length(), 4 * i + 4)), 16);
        }
        return words;
    }

    static String hex(int[] words, int from, int count) {
        StringBuilder hex = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            hex.append(String.format("%04X", words[i]));
        }
        return hex.toString();
    }
}
