package zaltevo.versioned.agent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import zaltevo.stubs.ControllerStandIn;
import zaltevo.versioned.jrpc.RPCMsg;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;

/** Device access through UTMDevice, against a controller stand-in. */
class UTMDeviceTest {
    @TempDir
    static Path s_Devices;
    static ControllerStandIn s_Controller;
    static String s_Lun;

    @BeforeAll
    static void start() throws Exception {
        // inquiryAndDeviceNames expects the disk listing to hold exactly the two entries of this
        // directory.
        System.setProperty("SMagent.devices", s_Devices.toString());
        s_Lun = s_Devices.resolve("lun0").toString();
        s_Controller = new ControllerStandIn(Path.of(s_Lun), new byte[] {3}, new byte[] {3});
        Files.createFile(s_Devices.resolve("other"));
    }

    @AfterAll
    static void stop() {
        // close stops serving but leaves the socket file, which goes away with the temporary
        // directory.
        s_Controller.close();
    }

    static UTMDeviceDescriptor descriptor() throws Exception {
        UTMDeviceDescriptor[] all = UTMDevice.getAllUTMDevices();
        assertEquals(1, all.length);
        return all[0];
    }

    @Test
    void rawBlocksThroughSharedAndDiagnosticHandles() throws Exception {
        UTMDeviceDescriptor lun = descriptor();
        UTMDevice first = new UTMDevice(lun);
        UTMDevice second = new UTMDevice(lun);
        // Two 512-byte blocks. Byte 700 falls at offset 188 of the second block, so the later read
        // of LBA 8 checks a block whose bytes are not all the same.
        byte[] block = new byte[2 * UTMDevice.UTM_BLOCK_SIZE];
        Arrays.fill(block, (byte) 0x5a);
        block[700] = 1;
        first.write(7, block, 2);
        first.close();
        // the second open shares the handle, which stays open for it
        byte[] back = new byte[block.length];
        second.read(7, back, 2);
        assertArrayEquals(block, back);
        second.close();

        // A handle opened by path in diagnostic mode reads LBA 8, which must equal bytes 512 to
        // 1024 of what was written.
        UTMDevice diagnostic = new UTMDevice(s_Lun, true);
        byte[] one = new byte[UTMDevice.UTM_BLOCK_SIZE];
        diagnostic.read(8, one, 1);
        assertArrayEquals(Arrays.copyOfRange(block, 512, 1024), one);
        diagnostic.close();

        UTMDevice plain = new UTMDevice(s_Lun, false);
        plain.read(7, one, 1);
        assertArrayEquals(Arrays.copyOf(block, 512), one);
        plain.close();
    }

    @Test
    void inquiryAndDeviceNames() throws Exception {
        UTMDevice device = new UTMDevice(descriptor());
        byte[] reply = new byte[36];
        device.doSCSIInquiry(new byte[] {0x12, 0, 0, 0, 36, 0}, reply, reply.length);
        assertEquals(0, reply[0] & 0x1f);   // direct-access device
        assertEquals(2, reply[3] & 0x0f);   // standard response data format
        assertEquals(31, reply[4]);         // additional length
        assertEquals(s_Lun, device.getOSNameForLUN(0, null, null));
        assertNull(device.getOSNameForLUN(2, null, null));
        device.close();
        assertArrayEquals(new String[] {s_Lun, s_Devices.resolve("other").toString()},
                UTMDevice.nativeGetAllDiskDevices());
    }

    @Test
    void transactionWithAReplyOfManyBlocks() throws Exception {
        RPCMsg call = new RPCMsg();
        call.setXid(44);
        call.getBody().getMsgType().setValue(0);
        // Any procedure other than 1 is answered with the call's argument bytes as results, so the
        // arguments come back unchanged.
        call.getBody().getCallMsg().setProcedure(30);
        byte[] args = new byte[3000];
        for (int i = 0; i < args.length; i++) {
            args[i] = (byte) i;
        }
        XDROutputStream out = new XDROutputStream();
        call.xdrEncode(out);
        out.putFixedOpaque(args, args.length);

        UTMDevice device = new UTMDevice(descriptor());
        // The 3000 argument bytes plus the RPC header are more than one 512-byte block. The reply
        // is therefore read back from the token block over several reads.
        XDRInputStream in = new XDRInputStream(device.doUTMTransaction(out.getMessage(), 10));
        device.close();
        RPCMsg reply = new RPCMsg();
        reply.xdrDecode(in);
        assertEquals(44, reply.getXid());
        assertArrayEquals(args, in.getFixedOpaque(args.length));
    }

    @Test
    void overwrittenSignatureIsNoLongerAUTMLun() throws Exception {
        ControllerStandIn spare = new ControllerStandIn(s_Devices.resolve("lun9"),
                new byte[] {9}, new byte[] {9});
        assertEquals(2, UTMDevice.getAllUTMDevices().length);
        UTMDevice device = new UTMDevice(s_Devices.resolve("lun9").toString(), true);
        // Zeroing LBA 512 wipes the signature block, and discovery stops counting lun9.
        device.write(512, new byte[UTMDevice.UTM_BLOCK_SIZE], 1);
        device.close();
        assertEquals(1, UTMDevice.getAllUTMDevices().length);
        spare.close();
        // close leaves the socket file in place. Without this delete, the disk listing checked in
        // inquiryAndDeviceNames would show an extra entry.
        Files.delete(s_Devices.resolve("lun9"));
    }
}
