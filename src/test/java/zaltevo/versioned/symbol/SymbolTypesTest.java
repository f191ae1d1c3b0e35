/*
 * Encodes SYMbol types with XDROutputStream and decodes them from a message built on a single
 * buffer, then compares the bytes. roundTrip requires the decoder to consume exactly what the
 * encoder wrote and the decoded value to encode the same bytes again, so both directions must
 * agree. decode fills a value from hand-written wire data, which is how members such as refs get
 * their opaque tokens here. The tests cover discriminated unions, MelEntry's length-prefixed body
 * read by older and newer readers, counts the decoders refuse, and enums.
 */
package zaltevo.versioned.symbol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDRMessageIOV;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/** Wire behaviour of the SYMbol types: unions, versioned records, counted arrays, enums. */
class SymbolTypesTest
{
    /**
     * Five bytes encode as a variable opaque of 4 + 8 = 12 bytes: a 4-byte length, the 5 bytes,
     * then 3 bytes of padding.
     */
    private static final byte[] TOKEN = {1, 2, 3, 4, 5};

    /**
     * Lets lambdas and method references such as entry::xdrEncode all feed the same bytes helper.
     */
    interface Writer
    {
        void write(XDROutputStream out) throws RPCError;
    }

    private static byte[] bytes(Writer writer) throws RPCError
    {
        XDROutputStream out = new XDROutputStream();
        writer.write(out);
        return out.getMessage().getBytes();
    }

    /**
     * Wraps the data as the message's only and last buffer; reading starts at position 0.
     */
    private static XDRInputStream in(byte[] data)
    {
        XDRMessageIOV message = new XDRMessageIOV();
        message.addLastBuffer(data, data.length);
        return new XDRInputStream(message);
    }

    /** Decodes the encoding of source into target; all of it is read and target encodes the same bytes. */
    private static <T extends XDRType> T roundTrip(XDRType source, T target) throws RPCError
    {
        byte[] data = bytes(source::xdrEncode);
        XDRInputStream in = in(data);
        target.xdrDecode(in);
        // The position must equal the length: the decoder must stop neither short of the end nor
        // past it.
        assertEquals(data.length, in.getPosition());
        assertArrayEquals(data, bytes(target::xdrEncode));
        return target;
    }

    private static <T extends XDRType> T decode(T target, Writer writer) throws RPCError
    {
        target.xdrDecode(in(bytes(writer)));
        return target;
    }

    @Test
    void failureTypeEntryCarriesOnlyTheSelectedMember() throws RPCError
    {
        FailureTypeEntry entry = new FailureTypeEntry();
        entry.getRecFailureType().setValue(23);
        // Drive and fan members are both set, but the expected size has room for only the 12-byte
        // drive opaque, not the fan's 8 bytes. Discriminant 23 therefore picks the drive member.
        entry.setDriveFail(decode(new DriveRef(), out -> out.putVariableOpaque(TOKEN)));
        entry.setFanFail(decode(new ComponentRef(), out -> out.putVariableOpaque(new byte[] {9, 9, 9, 9})));
        assertEquals(4 + 4 + (4 + 8), bytes(entry::xdrEncode).length);
        FailureTypeEntry back = roundTrip(entry, new FailureTypeEntry());
        assertArrayEquals(TOKEN, back.getDriveFail().getBytes());

        // Two trays: a count of 2 followed by two opaques. The expected size below uses
        // bytes(twoTrays) directly, so how a null opaque is written does not change the sum.
        Writer twoTrays = out -> { out.putInt(2); out.putVariableOpaque(TOKEN); out.putVariableOpaque(null); };
        // Discriminant 36 switches to the tray ID conflicts member, which is encoded after two
        // 4-byte words.
        entry.getRecFailureType().setValue(36);
        entry.setTrayIDConflicts(decode(new TrayRefList(), twoTrays));
        assertEquals(4 + 4 + bytes(twoTrays).length, bytes(entry::xdrEncode).length);
        roundTrip(entry, new FailureTypeEntry());
    }

    @Test
    void extendedComponentLocationFollowsItsType() throws RPCError
    {
        ExtendedComponentLocation location = new ExtendedComponentLocation();
        location.getExtLocType().setValue(ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAYSLOT);
        location.setCompTraySlot(decode(new TraySlot(), out -> out.putVariableOpaque(TOKEN)));
        location.setCompTray(7);
        ExtendedComponentLocation back = roundTrip(location, new ExtendedComponentLocation());
        assertArrayEquals(TOKEN, back.getCompTraySlot().getBytes());

        location.getExtLocType().setValue(ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAY);
        // With the tray type, the slot member set above is dropped and the encoding shrinks to
        // three ints; compTray 7 survives the round trip.
        assertEquals(4 + 4 + 4, bytes(location::xdrEncode).length);
        assertEquals(7, roundTrip(location, new ExtendedComponentLocation()).getCompTray());
    }

    @Test
    void melEntryReadsOlderAndNewerEncodings() throws RPCError
    {
        // The older form has a length of 12 covering only the long 42 (8 bytes) and the int 5 (4
        // bytes). 0xCAFE lies outside the entry, and fields missing from it keep their defaults.
        XDRInputStream in = in(bytes(out -> { out.putInt(12); out.putLong(42); out.putInt(5); out.putInt(0xCAFE); }));
        MelEntry entry = new MelEntry();
        entry.xdrDecode(in);
        assertEquals(42, entry.getSequenceNumber());
        assertEquals(5, entry.getEventType());
        assertNull(entry.getRawData());
        assertEquals(0, entry.getExtComponentLocation().getExtLocType().getValue());
        assertEquals(0xCAFE, in.getInt());

        entry.setRawData(TOKEN);
        entry.setSenseKey(6);
        byte[] encoded = bytes(entry::xdrEncode);
        // Drops the 4-byte length prefix so the body can be re-wrapped with a longer length.
        byte[] body = Arrays.copyOfRange(encoded, 4, encoded.length);
        in = in(bytes(out -> {
            // The length claims 8 more bytes, and the long -1 stands for a field this reader does
            // not know. Reading 0xBEEF next proves those 8 bytes were skipped.
            out.putInt(body.length + 8);
            out.putFixedOpaque(body, body.length);
            out.putLong(-1);
            out.putInt(0xBEEF);
        }));
        MelEntry newer = new MelEntry();
        newer.xdrDecode(in);
        assertEquals(6, newer.getSenseKey());
        assertArrayEquals(TOKEN, newer.getRawData());
        assertEquals(0xBEEF, in.getInt());
    }

    @Test
    void decodersRefuseImpossibleCounts()
    {
        // Each encoding announces more than it carries. FeatureParams fails with
        // IllegalArgumentException and DiscoveryResponse with RPCError, so a caller must handle
        // both exception types.
        Writer tooMany = out -> { out.putInt(8); out.putInt(0); out.putInt(2); };
        assertThrows(IllegalArgumentException.class, () -> decode(new FeatureParams(), tooMany));
        Writer huge = out -> { out.putInt(8); out.putInt(Integer.MAX_VALUE); };
        assertThrows(RPCError.class, () -> decode(new DiscoveryResponse(), huge));
    }

    @Test
    void trayAndFeatureParamsRoundTrip() throws RPCError
    {
        // Instances fresh from their constructors must also decode and re-encode to the same
        // bytes.
        roundTrip(new Tray(), new Tray());
        roundTrip(new FeatureParams(), new FeatureParams());

        Tray tray = new Tray();
        tray.setSerialNumber("SN123");
        // 1L << 40 is outside int range, so only a full 64-bit field keeps it.
        tray.setManufacturerDate(1L << 40);
        tray.setEsmGroupError(true);
        Tray trayBack = roundTrip(tray, new Tray());
        assertEquals("SN123", trayBack.getSerialNumber());
        assertEquals(1L << 40, trayBack.getManufacturerDate());

        FeatureParams params = new FeatureParams();
        PhysicalDriveType drive = new PhysicalDriveType();
        drive.setValue(2);
        params.setSupportedDriveTypes(new PhysicalDriveType[] {new PhysicalDriveType(), drive});
        params.setCacheBlockSizes(new int[] {4, 16});
        params.setRedundancyMode(new ControllerRedundancyMode(2));
        FeatureParams paramsBack = roundTrip(params, new FeatureParams());
        assertEquals(2, paramsBack.getSupportedDriveTypes()[1].getValue());
        assertArrayEquals(new int[] {4, 16}, paramsBack.getCacheBlockSizes());
        assertEquals(2, paramsBack.getRedundancyMode().getValue());
    }

    @Test
    void enumsAreOneInt() throws RPCError
    {
        // Each pair holds a value to encode and a target to decode it into. ReturnCode is built
        // with 0 because the test uses it as the target.
        XDRType[][] pairs = {
            {new MirrorProxyStatus(8), new MirrorProxyStatus()},
            {new Capability(17), new Capability()},
            {new ControllerRedundancyMode(1), new ControllerRedundancyMode()},
            {new ExtendedComponentLocationType(5), new ExtendedComponentLocationType()},
            {new ReturnCode(4), new ReturnCode(0)},
        };
        for (XDRType[] pair : pairs)
        {
            // Each enum encodes as a single 4-byte XDR int.
            assertEquals(4, bytes(pair[0]::xdrEncode).length);
            roundTrip(pair[0], pair[1]);
        }
    }

    @Test
    void discoveryResponseRoundTripsItsControllers() throws RPCError
    {
        // An empty response decodes to an empty controller array, not null.
        assertEquals(0, roundTrip(new DiscoveryResponse(), new DiscoveryResponse()).getControllers().length);
        ControllerDescriptor[] controllers = {
            new ControllerDescriptor(new ControllerRef(new byte[] {9}), new SAIdentifier(TOKEN)),
            new ControllerDescriptor(),
        };
        ControllerDescriptor[] back =
            roundTrip(new DiscoveryResponse(controllers), new DiscoveryResponse()).getControllers();
        assertArrayEquals(new byte[] {9}, back[0].getControllerRef().getRefToken());
        assertArrayEquals(TOKEN, back[0].getSaId().getWorldWideName());
        // The default descriptor comes back with a zero-length ref token.
        assertEquals(0, back[1].getControllerRef().getRefToken().length);
    }

    @Test
    void procedureTimeoutFallsBackToTheDefault()
    {
        ProcedureTimeout timeouts = new ProcedureTimeout();
        assertEquals(30, timeouts.getProcTimeout(1));
        // The test expects 120 for procedure 99, which it uses as a procedure with no timeout of
        // its own.
        assertEquals(120, timeouts.getProcTimeout(99));
    }
}
