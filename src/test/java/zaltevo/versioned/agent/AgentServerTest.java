/*
 * Tests the agent end to end. start() creates three ControllerStandIn objects and one plain file
 * in a temporary folder, then builds AgentServer while capturing its standard output. It then
 * serves on a loopback port from a background thread. Each test opens its own TCPChannel, sends
 * calls through call() and checks the decoded replies or the return codes. All tests share the
 * agent and s_Paths, so closing s_Paths[0] leaves lun0 closed for every test that runs after that
 * one.
 */
package zaltevo.versioned.agent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import zaltevo.stubs.ControllerStandIn;
import zaltevo.versioned.jrpc.RPCAcceptedReplyBody;
import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.RPCMsg;
import zaltevo.versioned.jrpc.TCPChannel;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;
import zaltevo.versioned.symbol.ControllerDescriptor;
import zaltevo.versioned.symbol.ControllerRef;
import zaltevo.versioned.symbol.DiscoveryResponse;
import zaltevo.versioned.symbol.ProcedureTimeout;
import zaltevo.versioned.symbol.ReturnCode;
import zaltevo.versioned.symbol.SAIdentifier;

/**
 * The agent's jobs end to end: controller stand-ins on Unix-domain sockets
 * in a temporary folder, the agent as AgentServer starts it, and a client
 * speaking RPC over TCP.
 */
class AgentServerTest {
    /**
     * Same value as AgentServer's SYMBOL_PROGRAM; PROGRAM + 1 is used to get a program the agent
     * does not serve.
     */
    static final int PROGRAM = 1398361410;
    /**
     * The two names differ only in their last byte, which is enough for controllerKey to tell the
     * arrays apart.
     */
    static final byte[] WWN_A = {0x20, 4, 0, 0x0a, 1};
    static final byte[] WWN_B = {0x20, 4, 0, 0x0a, 2};

    @TempDir
    static Path s_Devices;
    static ControllerStandIn[] s_Paths;
    static AgentServer s_Agent;
    static ServerSocket s_Listener;
    static String s_StartOutput;

    @BeforeAll
    static void start() throws Exception {
        // This is set before AgentServer is constructed, because its constructor scans the devices
        // only once.
        System.setProperty("SMagent.devices", s_Devices.toString());
        // lun0 and lun1 share token {1} and WWN_A, so they are two paths to one controller and
        // discovery should list it once. lun2 is a second controller.
        s_Paths = new ControllerStandIn[] {
            new ControllerStandIn(s_Devices.resolve("lun0"), new byte[] {1}, WWN_A),
            new ControllerStandIn(s_Devices.resolve("lun1"), new byte[] {1}, WWN_A),
            new ControllerStandIn(s_Devices.resolve("lun2"), new byte[] {2}, WWN_B),
        };
        // A plain file in the folder, which the first test expects to be reported as SKIPPING.
        Files.createFile(s_Devices.resolve("notalun"));

        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The prints made during construction go to this buffer. The finally block restores the
        // real stream even if the constructor throws.
        System.setOut(new PrintStream(captured, true));
        try {
            s_Agent = new AgentServer();
        } finally {
            System.setOut(stdout);
        }
        s_StartOutput = captured.toString();
        // Port 0 lets the system pick a free port, and the listener takes up to 10 pending
        // connections on loopback only.
        s_Listener = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // serve loops until the socket is closed, so it needs its own thread; stop() ends that
        // loop by closing s_Listener.
        new Thread(() -> s_Agent.serve(s_Listener)).start();
    }

    @AfterAll
    static void stop() throws Exception {
        s_Listener.close();
        for (ControllerStandIn path : s_Paths) {
            path.close();
        }
    }

    static TCPChannel connect() throws Exception {
        return new TCPChannel(new Socket(s_Listener.getInetAddress(), s_Listener.getLocalPort()));
    }

    /**
     * Gives the encoded bytes of an XDR value, for use as the raw arguments of a call.
     */
    static byte[] encode(XDRType value) throws RPCError {
        XDROutputStream out = new XDROutputStream();
        value.xdrEncode(out);
        return out.getMessage().getBytes();
    }

    /** Sends a call with the given arguments; returns the stream at the reply's results. */
    static XDRInputStream call(TCPChannel channel, RPCMsg reply, int xid, int program,
            int version, int procedure, byte[] args) throws Exception {
        RPCMsg call = new RPCMsg();
        call.setXid(xid);
        call.getBody().getMsgType().setValue(0);
        call.getBody().getCallMsg().setRpcVersion(2);
        call.getBody().getCallMsg().setProgramNo(program);
        call.getBody().getCallMsg().setVersionNo(version);
        call.getBody().getCallMsg().setProcedure(procedure);
        XDROutputStream out = new XDROutputStream();
        call.xdrEncode(out);
        // The arguments are padded to a multiple of four: 8 bytes stay 8, and an empty array adds
        // nothing.
        out.putFixedOpaque(args, args.length);
        channel.sendMsg(out.getMessage());

        XDRInputStream in = new XDRInputStream(channel.receiveMsg());
        // Decoding into the caller's reply lets the test inspect the header, and it leaves the
        // stream at the results.
        reply.xdrDecode(in);
        assertEquals(xid, reply.getXid());
        return in;
    }

    /**
     * Calls procedure 2 with a ControllerDescriptor and returns the ReturnCode value: 1 for OK, 4
     * for an invalid controller.
     */
    static int bind(TCPChannel channel, byte[] token, byte[] wwn) throws Exception {
        ControllerDescriptor ctl =
                new ControllerDescriptor(new ControllerRef(token), new SAIdentifier(wwn));
        XDRInputStream in = call(channel, new RPCMsg(), 2, PROGRAM, 1, 2, encode(ctl));
        ReturnCode code = new ReturnCode(0);
        code.xdrDecode(in);
        return code.getValue();
    }

    @Test
    void startListsEachControllerOnceAndSkipsWhatIsNoUTMLun() throws Exception {
        assertTrue(s_StartOutput.contains("lun0: ACTIVATING"), s_StartOutput);
        assertTrue(s_StartOutput.contains("lun2: ACTIVATING"), s_StartOutput);
        assertTrue(s_StartOutput.contains("notalun: SKIPPING"), s_StartOutput);

        TCPChannel channel = connect();
        DiscoveryResponse res = new DiscoveryResponse();
        res.xdrDecode(call(channel, new RPCMsg(), 1, PROGRAM, 1, 1, new byte[0]));
        channel.close();
        ControllerDescriptor[] ctls = res.getControllers();
        // Three LUNs give only two controllers. The test expects the token 1 controller first,
        // then the token 2 one.
        assertEquals(2, ctls.length);
        assertArrayEquals(new byte[] {1}, ctls[0].getControllerRef().getRefToken());
        assertArrayEquals(WWN_A, ctls[0].getSaId().getWorldWideName());
        assertArrayEquals(new byte[] {2}, ctls[1].getControllerRef().getRefToken());
        // lun0 and lun1 both lead to the first controller.
        assertEquals(2, s_Agent.getUTMDeviceDescriptors(ctls[0]).length);
    }

    @Test
    void bindAnswersOkForAKnownControllerAndInvalidOtherwise() throws Exception {
        TCPChannel channel = connect();
        assertEquals(1, bind(channel, new byte[] {2}, WWN_B));
        // Token {2} is right but WWN_A is wrong, so the key built from both parts finds nothing
        // and the code is 4.
        assertEquals(4, bind(channel, new byte[] {2}, WWN_A));
        channel.close();
    }

    @Test
    void procedurePassesThroughAndFailsOverToTheNextPath() throws Exception {
        TCPChannel channel = connect();
        assertEquals(1, bind(channel, new byte[] {1}, WWN_A));
        // The test expects these 8 bytes to come back unchanged as the results, read with
        // getFixedOpaque(8).
        byte[] args = {0, 0, 0, 7, 1, 2, 3, 4};
        RPCMsg reply = new RPCMsg();
        assertArrayEquals(args, call(channel, reply, 30, PROGRAM, 1, 30, args).getFixedOpaque(8));
        assertEquals(0, reply.getBody().getReplyMsg().getAcceptedReply().getBody().getStatus().getValue());

        // With lun0 closed, calls 31 and 32 must still succeed over lun1.
        s_Paths[0].close();
        assertArrayEquals(args, call(channel, reply, 31, PROGRAM, 1, 30, args).getFixedOpaque(8));
        assertArrayEquals(args, call(channel, reply, 32, PROGRAM, 1, 30, args).getFixedOpaque(8));
        channel.close();
    }

    /** The next token that lun1's controller issues; each transaction takes one. */
    static int nextToken(UTMDeviceDescriptor lun1) throws Exception {
        UTMDevice probe = new UTMDevice(lun1);
        byte[] block = new byte[UTMDevice.UTM_BLOCK_SIZE];
        probe.read(lun1.getUTMTokenLBA(), block, 1);
        probe.close();
        return UTMDevice.bytesToInt(block, UTMDevice.UTM_TOKEN_VALUE_OFFSET);
    }

    @Test
    void aReplyThatCannotBeSentIsNotRunAgainOnTheNextPath() throws Exception {
        UTMDeviceDescriptor lun1 = s_Agent.getUTMDeviceDescriptors(new ControllerDescriptor(
                new ControllerRef(new byte[] {1}), new SAIdentifier(WWN_A)))[1];
        int token = nextToken(lun1);
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(listener.getInetAddress(), listener.getLocalPort());
                Socket socket = listener.accept()) {
            SYMbolAgent agent = new SYMbolAgent(socket, s_Agent, new ProcedureTimeout());
            // Both paths point at lun1, so a rerun on the second path would also draw from lun1's
            // tokens and show up in the count.
            agent.m_UTMDevice = new Vector<UTMDevice>(List.of(new UTMDevice(lun1), new UTMDevice(lun1)));
            // With its output shut, the agent cannot send the reply, and that failure is the case
            // under test.
            socket.shutdownOutput();
            Thread thread = new Thread(agent);
            thread.start();
            assertThrows(SocketException.class,
                    () -> call(new TCPChannel(client), new RPCMsg(), 6, PROGRAM, 1, 30, new byte[4]));
            thread.join();
        }
        // An exact count of token + 2 shows that the procedure ran on one path only.
        assertEquals(token + 2, nextToken(lun1));
    }

    @Test
    void procedureBeforeBindEndsTheConnection() throws Exception {
        TCPChannel channel = connect();
        // A procedure sent before any bind makes the agent drop the connection, so receiving the
        // reply fails.
        assertThrows(SocketException.class,
                () -> call(channel, new RPCMsg(), 5, PROGRAM, 1, 30, new byte[4]));
        channel.close();
    }

    @Test
    void wrongProgramOrVersionIsRefusedInTheHeader() throws Exception {
        TCPChannel channel = connect();
        RPCMsg reply = new RPCMsg();
        // Fetched once before the calls, because each call decodes into this same reply object.
        RPCAcceptedReplyBody body = reply.getBody().getReplyMsg().getAcceptedReply().getBody();
        call(channel, reply, 7, PROGRAM + 1, 1, 1, new byte[0]);
        // Status 1 is PROG_UNAVAIL.
        assertEquals(1, body.getStatus().getValue());

        call(channel, reply, 8, PROGRAM, 2, 1, new byte[0]);
        // Status 2 is PROG_MISMATCH, and it comes with the supported range of versions, from 1 to
        // 1.
        assertEquals(2, body.getStatus().getValue());
        assertEquals(1, body.getVersions().getLow());
        assertEquals(1, body.getVersions().getHigh());
        channel.close();
    }
}
