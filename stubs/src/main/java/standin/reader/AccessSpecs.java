// Stands in for a Dordavo reader's access specs: kept as added, run on the tags its inventory singulates.
package standin.reader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticate;
import org.llrp.ltk.generated.custom.parameters.DordavoAuthenticateOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalock;
import org.llrp.ltk.generated.custom.parameters.DordavoBlockPermalockOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoGetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginRead;
import org.llrp.ltk.generated.custom.parameters.DordavoMarginReadOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoOpSpecResult;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfig;
import org.llrp.ltk.generated.custom.parameters.DordavoSetQTConfigOpSpecResult;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTAccessRange;
import org.llrp.ltk.generated.custom.enumerations.DordavoQTDataProfile;
import org.llrp.ltk.generated.enumerations.AccessSpecState;
import org.llrp.ltk.generated.enumerations.AccessSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.C1G2BlockWriteResultType;
import org.llrp.ltk.generated.enumerations.C1G2KillResultType;
import org.llrp.ltk.generated.enumerations.C1G2LockPrivilege;
import org.llrp.ltk.generated.enumerations.C1G2LockResultType;
import org.llrp.ltk.generated.enumerations.C1G2ReadResultType;
import org.llrp.ltk.generated.enumerations.C1G2WriteResultType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpec;
import org.llrp.ltk.generated.interfaces.AccessCommandOpSpecResult;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ADD_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ACCESSSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS;
import org.llrp.ltk.generated.messages.GET_ACCESSSPECS_RESPONSE;
import org.llrp.ltk.generated.parameters.AccessSpec;
import org.llrp.ltk.generated.parameters.AccessSpecID;
import org.llrp.ltk.generated.parameters.AccessSpecStopTrigger;
import org.llrp.ltk.generated.parameters.C1G2BlockWrite;
import org.llrp.ltk.generated.parameters.C1G2BlockWriteOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2Kill;
import org.llrp.ltk.generated.parameters.C1G2KillOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2Lock;
import org.llrp.ltk.generated.parameters.C1G2LockOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2LockPayload;
import org.llrp.ltk.generated.parameters.C1G2Read;
import org.llrp.ltk.generated.parameters.C1G2ReadOpSpecResult;
import org.llrp.ltk.generated.parameters.C1G2TagSpec;
import org.llrp.ltk.generated.parameters.C1G2TargetTag;
import org.llrp.ltk.generated.parameters.C1G2Write;
import org.llrp.ltk.generated.parameters.C1G2WriteOpSpecResult;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.types.BitArray_HEX;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray_HEX;

/**
 * The stand-in reader's AccessSpecs: ADD, ENABLE, DISABLE and GET_ACCESSSPECS on the configuration in force
 * (DELETE_ACCESSSPEC is the session's), and {@link #execute} running the first enabled one that matches a singulated
 * tag: C1G2 read, write, block write, lock and kill, and the Dordavo block permalock, margin read, QT set and get and
 * authenticate, checking the access password and the tag's locks as a Gen2 tag does.
 */
class AccessSpecs {
    private final StandinReader reader;
    /** Executions so far per AccessSpec ID, for the operation-count stop trigger. */
    private final Map<Long, Integer> executions = new HashMap<>();
    AccessSpecs(StandinReader reader) {
        this.reader = reader;
    }

    /** Carries out an ADD, ENABLE, DISABLE or GET_ACCESSSPECS and returns its response; null for other messages. */
    LLRPMessage handle(LLRPMessage m) throws ReaderSession.Refusal {
        Map<Long, AccessSpec> specs = reader.config.accessSpecs;
        if (m instanceof ADD_ACCESSSPEC) {
            AccessSpec spec = ((ADD_ACCESSSPEC) m).getAccessSpec();
            long id = spec.getAccessSpecID().toLong();
            long roSpec = spec.getROSpecID().toLong();
            int ops = spec.getAccessCommand().getAccessCommandOpSpecList().size();
            if (id == 0 || specs.containsKey(id) || spec.getCurrentState().intValue() != AccessSpecState.Disabled
                    || ops == 0 || ops > 8 || roSpec != 0 && !reader.config.roSpecs.containsKey(roSpec)) {
                throw new ReaderSession.Refusal(StatusCode.M_FieldError, "AccessSpec " + id
                        + ": the ID must be new and non-zero, the state Disabled, 1-8 op specs and the ROSpec 0 or present");
            }
            specs.put(id, spec);
            executions.put(id, 0);
            return new ADD_ACCESSSPEC_RESPONSE();
        } else if (m instanceof ENABLE_ACCESSSPEC || m instanceof DISABLE_ACCESSSPEC) {
            boolean enable = m instanceof ENABLE_ACCESSSPEC;
            UnsignedInteger id = enable ? ((ENABLE_ACCESSSPEC) m).getAccessSpecID()
                    : ((DISABLE_ACCESSSPEC) m).getAccessSpecID();
            for (long each : ReaderSession.ids(specs, id)) {
                specs.get(each).setCurrentState(new AccessSpecState(enable ? AccessSpecState.Active : AccessSpecState.Disabled));
            }
            return enable ? new ENABLE_ACCESSSPEC_RESPONSE() : new DISABLE_ACCESSSPEC_RESPONSE();
        } else if (m instanceof GET_ACCESSSPECS) {
            GET_ACCESSSPECS_RESPONSE r = new GET_ACCESSSPECS_RESPONSE();
            specs.values().forEach(r::addToAccessSpecList);
            return r;
        }
        return null;
    }

    /**
     * Runs the first enabled AccessSpec for the antenna (the reader holds one ROSpec) whose target tag matches the tag: sets the report's
     * AccessSpecID and adds each op spec's result (none after a kill). An operation-count stop trigger deletes the
     * spec once reached. Does nothing when no spec matches.
     */
    void execute(TagMemory tag, int antennaId, TagReportData report) {
        for (AccessSpec spec : reader.config.accessSpecs.values()) {
            int antenna = spec.getAntennaID().intValue();
            // Only the first C1G2TargetTag of the TagSpec is checked in this stub; LLRP allows a
            // second target tag, and a tag must then match both.
            if (spec.getCurrentState().intValue() == AccessSpecState.Active && (antenna == 0 || antenna == antennaId)
                    && matches(tag, ((C1G2TagSpec) spec.getAccessCommand().getAirProtocolTagSpec()).getC1G2TargetTagList().get(0))) {
                AccessSpecID id = new AccessSpecID();
                id.setAccessSpecID(spec.getAccessSpecID());
                report.setAccessSpecID(id);
                for (AccessCommandOpSpec op : spec.getAccessCommand().getAccessCommandOpSpecList()) {
                    if (!tag.killed) {
                        report.addToAccessCommandOpSpecResultList(run(tag, op));
                    }
                }
                AccessSpecStopTrigger stop = spec.getAccessSpecStopTrigger();
                int done = executions.merge(id.getAccessSpecID().toLong(), 1, Integer::sum);
                if (stop.getAccessSpecStopTrigger().intValue() == AccessSpecStopTriggerType.Operation_Count
                        && done >= stop.getOperationCountValue().intValue()) {
                    reader.config.accessSpecs.remove(id.getAccessSpecID().toLong());
                }
                return;
            }
        }
    }

    /** Whether the tag's masked bits equal the target's data, or differ from it when the target says not to match. */
    private static boolean matches(TagMemory tag, C1G2TargetTag target) {
        BitArray_HEX mask = target.getTagMask();
        BitArray_HEX data = target.getTagData();
        boolean same = true;
        for (int i = 0; i < data.size(); i++) {
            if (i >= mask.size() || mask.get(i).toBoolean()) {
                same &= tag.bit(target.getMB().intValue(), target.getPointer().intValue() + i) == data.get(i).intValue();
            }
        }
        return same == target.getMatch().toBoolean();
    }

    private static AccessCommandOpSpecResult run(TagMemory tag, AccessCommandOpSpec op) {
        if (op instanceof C1G2Read) {
            return read(tag, (C1G2Read) op);
        } else if (op instanceof C1G2Write) {
            C1G2Write w = (C1G2Write) op;
            int[] written = write(tag, w.getMB(), w.getWordPointer(), w.getWriteData(), w.getAccessPassword());
            C1G2WriteOpSpecResult r = new C1G2WriteOpSpecResult();
            r.setOpSpecID(w.getOpSpecID());
            r.setResult(new C1G2WriteResultType(written[0]));
            r.setNumWordsWritten(new UnsignedShort(written[1]));
            return r;
        } else if (op instanceof C1G2BlockWrite) {
            C1G2BlockWrite w = (C1G2BlockWrite) op;
            int[] written = write(tag, w.getMB(), w.getWordPointer(), w.getWriteData(), w.getAccessPassword());
            C1G2BlockWriteOpSpecResult r = new C1G2BlockWriteOpSpecResult();
            r.setOpSpecID(w.getOpSpecID());
            r.setResult(new C1G2BlockWriteResultType(written[0]));
            r.setNumWordsWritten(new UnsignedShort(written[1]));
            return r;
        } else if (op instanceof C1G2Lock) {
            return lock(tag, (C1G2Lock) op);
        } else if (op instanceof C1G2Kill) {
            C1G2Kill k = (C1G2Kill) op;
            long password = tag.password(0);
            C1G2KillOpSpecResult r = new C1G2KillOpSpecResult();
            r.setOpSpecID(k.getOpSpecID());
            r.setResult(new C1G2KillResultType(password == 0 ? C1G2KillResultType.Zero_Kill_Password_Error
                    : k.getKillPassword().toLong() != password ? C1G2KillResultType.No_Response_From_Tag
                            : C1G2KillResultType.Success));
            tag.killed = r.getResult().intValue() == C1G2KillResultType.Success;
            return r;
        } else if (op instanceof DordavoBlockPermalock) {
            return permalock(tag, (DordavoBlockPermalock) op);
        } else if (op instanceof DordavoMarginRead) {
            return marginRead(tag, (DordavoMarginRead) op);
        } else if (op instanceof DordavoSetQTConfig) {
            DordavoSetQTConfig q = (DordavoSetQTConfig) op;
            boolean secured = access(tag, q.getAccessPassword()) > 0;
            if (secured) {
                tag.qtAccessRange = q.getAccessRange().intValue();
                tag.qtDataProfile = q.getDataProfile().intValue();
            }
            return result(new DordavoSetQTConfigOpSpecResult(), q.getOpSpecID(), secured ? 0 : 5);
        } else if (op instanceof DordavoGetQTConfig) {
            DordavoGetQTConfig q = (DordavoGetQTConfig) op;
            DordavoGetQTConfigOpSpecResult r = result(new DordavoGetQTConfigOpSpecResult(), q.getOpSpecID(),
                    access(tag, q.getAccessPassword()) > 0 ? 0 : 4);
            r.setAccessRange(new DordavoQTAccessRange(tag.qtAccessRange));
            r.setDataProfile(new DordavoQTDataProfile(tag.qtDataProfile));
            return r;
        }
        return authenticate(tag, (DordavoAuthenticate) op);
    }

    /** 1 when the op's password puts the tag in the secured state, 0 when it stays open, -1 when it is wrong. */
    private static int access(TagMemory tag, UnsignedInteger password) {
        long tagPassword = tag.password(2);
        return password.toLong() != 0 && password.toLong() != tagPassword ? -1
                : tagPassword == 0 || password.toLong() != 0 ? 1 : 0;
    }

    /**
     * Whether the words may be written (or read, which only the locks of the passwords restrict): a locked field needs
     * the secured state and no permalock, a permalocked user block is never written.
     */
    private static boolean allowed(TagMemory tag, int bank, int pointer, int count, boolean secured, boolean write) {
        for (int w = pointer; w < pointer + count; w++) {
            int field = bank == TagMemory.RESERVED ? w / 2 : bank + 1;
            if ((write || bank == TagMemory.RESERVED) && tag.locked[field] && !(secured && !tag.permalocked[field])
                    || write && bank == TagMemory.USER && tag.permalockedBlocks[w / TagMemory.BLOCK_WORDS]) {
                return false;
            }
        }
        return true;
    }

    static C1G2ReadOpSpecResult read(TagMemory tag, C1G2Read op) {
        int bank = op.getMB().intValue();
        int pointer = op.getWordPointer().intValue();
        int count = op.getWordCount().intValue() == 0 ? tag.banks[bank].length - pointer : op.getWordCount().intValue();
        int access = access(tag, op.getAccessPassword());
        int result = access < 0 ? C1G2ReadResultType.No_Response_From_Tag
                : count <= 0 || pointer + count > tag.banks[bank].length
                        || !allowed(tag, bank, pointer, count, access > 0, false) ? C1G2ReadResultType.Nonspecific_Tag_Error
                                : C1G2ReadResultType.Success;
        short[] data = new short[result == C1G2ReadResultType.Success ? count : 0];
        for (int i = 0; i < data.length; i++) {
            data[i] = (short) tag.banks[bank][pointer + i];
        }
        C1G2ReadOpSpecResult r = new C1G2ReadOpSpecResult();
        r.setOpSpecID(op.getOpSpecID());
        r.setResult(new C1G2ReadResultType(result));
        r.setReadData(new UnsignedShortArray_HEX(data));
        return r;
    }

    /** Writes the words; returns the C1G2WriteResultType (the block write's has the same numbers) and the words written. */
    private static int[] write(TagMemory tag, TwoBitField mb, UnsignedShort wordPointer, UnsignedShortArray_HEX data,
            UnsignedInteger password) {
        int bank = mb.intValue();
        int pointer = wordPointer.intValue();
        int access = access(tag, password);
        int result = access < 0 ? C1G2WriteResultType.No_Response_From_Tag
                : pointer + data.size() > tag.banks[bank].length ? C1G2WriteResultType.Tag_Memory_Overrun_Error
                        : !allowed(tag, bank, pointer, data.size(), access > 0, true)
                                ? C1G2WriteResultType.Tag_Memory_Locked_Error : C1G2WriteResultType.Success;
        if (result != C1G2WriteResultType.Success) {
            return new int[] { result, 0 };
        }
        for (int i = 0; i < data.size(); i++) {
            tag.banks[bank][pointer + i] = data.get(i).intValue();
        }
        return new int[] { result, data.size() };
    }

    /** Sets the lock bits of each field, in the secured state only, unless a permalock forbids the change. */
    private static C1G2LockOpSpecResult lock(TagMemory tag, C1G2Lock op) {
        int access = access(tag, op.getAccessPassword());
        int result = access < 0 ? C1G2LockResultType.No_Response_From_Tag
                : access == 0 ? C1G2LockResultType.Nonspecific_Tag_Error : C1G2LockResultType.Success;
        for (C1G2LockPayload payload : op.getC1G2LockPayloadList()) {
            int field = payload.getDataField().intValue();
            boolean locked = payload.getPrivilege().intValue() <= C1G2LockPrivilege.Perma_Lock;
            if (tag.permalocked[field] && tag.locked[field] != locked && result == C1G2LockResultType.Success) {
                result = C1G2LockResultType.Nonspecific_Tag_Error;
            }
        }
        for (C1G2LockPayload payload : op.getC1G2LockPayloadList()) {
            int field = payload.getDataField().intValue();
            int privilege = payload.getPrivilege().intValue();
            if (result == C1G2LockResultType.Success) {
                tag.locked[field] = privilege <= C1G2LockPrivilege.Perma_Lock;
                tag.permalocked[field] |= privilege == C1G2LockPrivilege.Perma_Lock
                        || privilege == C1G2LockPrivilege.Perma_Unlock;
            }
        }
        C1G2LockOpSpecResult r = new C1G2LockOpSpecResult();
        r.setOpSpecID(op.getOpSpecID());
        r.setResult(new C1G2LockResultType(result));
        return r;
    }

    /** Permalocks the user blocks the mask marks (16 per mask word from block 16 x BlockPointer), secured only. */
    private static DordavoBlockPermalockOpSpecResult permalock(TagMemory tag, DordavoBlockPermalock op) {
        UnsignedShortArray_HEX mask = op.getBlockMask();
        int first = op.getBlockPointer().intValue() * 16;
        int result = access(tag, op.getAccessPassword()) > 0 ? 0 : 5;
        for (int i = 0; i < mask.size() * 16; i++) {
            if (bit(mask, i) == 1 && result == 0 && first + i >= tag.permalockedBlocks.length) {
                result = 6;
            }
        }
        for (int i = 0; i < mask.size() * 16 && result == 0; i++) {
            if (bit(mask, i) == 1) {
                tag.permalockedBlocks[first + i] = true;
            }
        }
        return result(new DordavoBlockPermalockOpSpecResult(), op.getOpSpecID(), result);
    }

    /** Compares the bank's bits with the mask: 0 when they match, 1 when not. */
    private static DordavoMarginReadOpSpecResult marginRead(TagMemory tag, DordavoMarginRead op) {
        int bank = op.getMB().intValue();
        int pointer = op.getBitPointer().intValue();
        int length = op.getBitLength().intValue();
        int access = access(tag, op.getAccessPassword());
        int result = access < 0 ? 6 : pointer + length > 16 * tag.banks[bank].length ? 7
                : !allowed(tag, bank, pointer / 16, (pointer + length + 15) / 16 - pointer / 16, access > 0, false) ? 8 : 0;
        for (int i = 0; i < length && result == 0; i++) {
            if (tag.bit(bank, pointer + i) != bit(op.getMask(), i)) {
                result = 1;
            }
        }
        return result(new DordavoMarginReadOpSpecResult(), op.getOpSpecID(), result);
    }

    /**
     * Answers the challenge (3 words; 0x0400 in the first asks for the TID) with a 4-word cypher computed from it and
     * the TID, after the first 4 TID words when asked.
     */
    private static DordavoAuthenticateOpSpecResult authenticate(TagMemory tag, DordavoAuthenticate op) {
        int result = access(tag, op.getAccessPassword()) < 0 ? 6 : op.getCSI().intValue() != 1 ? 3 : 0;
        String message = op.getMessage().toString();
        int[] challenge = TagMemory.words(message.isEmpty() ? "0000" : message);
        int[] tid = Arrays.copyOf(tag.banks[TagMemory.TID], 4);
        int[] cypher = new int[4];
        for (int i = 0; i < 4; i++) {
            cypher[i] = (challenge[i % challenge.length] ^ tid[i] ^ 0x5A5A * (i + 1)) & 0xFFFF;
        }
        String response = result != 0 ? ""
                : ((challenge[0] & 0x0400) != 0 ? TagMemory.hex(tid, 0, 4) : "") + TagMemory.hex(cypher, 0, 4);
        DordavoAuthenticateOpSpecResult r = result(new DordavoAuthenticateOpSpecResult(), op.getOpSpecID(), result);
        r.setResponse(new BitArray_HEX(response));
        return r;
    }

    /** A bit of a word array, counted from the most significant bit of word 0. */
    private static int bit(UnsignedShortArray_HEX words, int index) {
        return words.get(index / 16).intValue() >> (15 - index % 16) & 1;
    }

    private static <R extends DordavoOpSpecResult> R result(R r, UnsignedShort opSpecId, int result) {
        r.setOpSpecID(opSpecId);
        r.setResult(new UnsignedShort(result));
        return r;
    }
}
