package zaltevo.stubs;

import zaltevo.versioned.agent.UTMDevice;
import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.RPCMsg;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDRMessageIOV;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.symbol.ControllerDescriptor;
import zaltevo.versioned.symbol.ControllerRef;
import zaltevo.versioned.symbol.DiscoveryResponse;
import zaltevo.versioned.symbol.SAIdentifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;

/**
 * A stand-in for a storage array controller as the agent sees it through one
 * UTM LUN path: it serves the blocks of that LUN on a Unix-domain socket, in
 * the framed protocol of the SMagent stand-in (stubs/native/SMagent.c), for a
 * controller whose ref token and world wide name it is given. Two stand-ins
 * with the same identity are two paths to one controller.
 *
 * It keeps written blocks (never-written blocks read as zeros). Block 512
 * starts as the UTM signature block. A read of the token LBA issues a new
 * token (a block number of its own); a command written to a token block is
 * run, and its reply is read back from that block: the first read gives the
 * reply header and data, following reads the rest of the reply in order.
 * Procedure 1 is answered with a DiscoveryResponse naming this controller,
 * any other procedure with an accepted reply whose results are the call's
 * argument bytes. A SCSI INQUIRY gets standard inquiry data.
 *
 * Run: java zaltevo.stubs.ControllerStandIn socketPath refTokenHex worldWideNameHex
 */
public class ControllerStandIn implements AutoCloseable {

    static final int BLOCK_SIZE = 512;
    static final long SIGNATURE_LBA = 512;
    static final int TOKEN_LBA = 1024;
    static final int MAX_IO_BLOCKS = 256;
    static final int FIRST_TOKEN = 0x10000;

    // SMagent stand-in protocol: request ops and reply statuses
    static final int OP_READ = 'R';
    static final int OP_WRITE = 'W';
    static final int OP_INQUIRY = 'I';
    static final int STATUS_OK = 0;
    static final int STATUS_FAILED = 1;

    private final byte[] m_RefToken;
    private final byte[] m_WorldWideName;
    private final ServerSocketChannel m_Server;

    /** Written blocks by block number; shared by every connection (lock: this). */
    private final Map<Long, byte[]> m_Blocks = new HashMap<Long, byte[]>();
    /** Issued tokens that have no command yet (lock: this). */
    private final Set<Long> m_Tokens = new HashSet<Long>();
    /** For each token with a command run: its reply stream and how much has been read (lock: this). */
    private final Map<Long, byte[]> m_Replies = new HashMap<Long, byte[]>();
    private final Map<Long, Integer> m_ReplyRead = new HashMap<Long, Integer>();
    private long m_NextToken = FIRST_TOKEN;

    /** Open connections (lock: m_Connections). */
    private final Set<SocketChannel> m_Connections = new HashSet<SocketChannel>();
    private boolean m_Closed = false;

    /** Binds the socket and serves it on a daemon thread until close(). */
    public ControllerStandIn(Path socket, byte[] refToken, byte[] worldWideName)
    throws IOException {
        m_RefToken = refToken.clone();
        m_WorldWideName = worldWideName.clone();
        m_Blocks.put(SIGNATURE_LBA, signatureBlock());
        m_Server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        try {
            m_Server.bind(UnixDomainSocketAddress.of(socket));
        } catch (IOException e) {
            m_Server.close();
            throw e;
        }
        Thread acceptor = new Thread(this::acceptConnections, "ControllerStandIn " + socket);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Stops serving and closes every open connection; the socket file stays. */
    public void close() {
        synchronized (m_Connections) {
            m_Closed = true;
            try {
                m_Server.close();
            } catch (IOException ignore) {
            }
            for (SocketChannel connection : m_Connections) {
                try {
                    connection.close();
                } catch (IOException ignore) {
                }
            }
            m_Connections.clear();
        }
    }

    /** Args: socket path, ref token (hex), world wide name (hex). Runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: ControllerStandIn socketPath refTokenHex worldWideNameHex");
            System.exit(2);
        }
        new ControllerStandIn(Path.of(args[0]), hex(args[1]), hex(args[2]));
        Thread.currentThread().join();
    }

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    private void acceptConnections() {
        while (true) {
            SocketChannel connection;
            try {
                connection = m_Server.accept();
            } catch (IOException e) {
                return; // closed
            }
            synchronized (m_Connections) {
                if (m_Closed) {
                    try {
                        connection.close();
                    } catch (IOException ignore) {
                    }
                    return;
                }
                m_Connections.add(connection);
            }
            Thread server = new Thread(() -> serve(connection), "ControllerStandIn connection");
            server.setDaemon(true);
            server.start();
        }
    }

    /** Answers one connection's requests until it ends or fails. */
    private void serve(SocketChannel connection) {
        try (SocketChannel c = connection) {
            DataInputStream in = new DataInputStream(
                new BufferedInputStream(Channels.newInputStream(c)));
            DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(Channels.newOutputStream(c)));
            int op;
            while ((op = in.read()) >= 0) {
                long lba = in.readLong();
                int count = in.readInt();
                int length = in.readInt();
                if (length < 0 || length > MAX_IO_BLOCKS * BLOCK_SIZE) {
                    return; // not a request of this protocol
                }
                byte[] data = in.readNBytes(length);
                if (data.length < length) {
                    return;
                }
                byte[] reply;
                try {
                    reply = handle(op, lba, count, data);
                } catch (IOException | RPCError | RuntimeException e) {
                    reply = null;
                }
                out.writeInt(reply == null ? STATUS_FAILED : STATUS_OK);
                out.writeInt(reply == null ? 0 : reply.length);
                out.write(reply == null ? new byte[0] : reply);
                out.flush();
            }
        } catch (IOException e) {
            // connection closed or broken
        } finally {
            synchronized (m_Connections) {
                m_Connections.remove(connection);
            }
        }
    }

    /** Runs one request; returns its reply data. */
    private synchronized byte[] handle(int op, long lba, int count, byte[] data)
    throws IOException, RPCError {
        if (op == OP_INQUIRY) {
            return inquiry(data, count);
        }
        if (count < 0 || count > MAX_IO_BLOCKS) {
            throw new IOException("bad block count " + count);
        }
        if (op == OP_READ) {
            return read(lba, count);
        }
        if (op == OP_WRITE && data.length == count * BLOCK_SIZE) {
            write(lba, data);
            return new byte[0];
        }
        throw new IOException("bad request " + op);
    }

    private byte[] read(long lba, int count) {
        byte[] data = new byte[count * BLOCK_SIZE];
        if (lba == TOKEN_LBA && count > 0) {
            long token = m_NextToken++;
            m_Tokens.add(token);
            UTMDevice.intTo4Bytes(2, data, 40); // token issued
            UTMDevice.intTo4Bytes((int) token, data, 52);
        } else if (m_Replies.containsKey(lba)) {
            byte[] reply = m_Replies.get(lba);
            int from = m_ReplyRead.get(lba);
            int n = Math.min(data.length, reply.length - from);
            System.arraycopy(reply, from, data, 0, n);
            if (from + n < reply.length) {
                m_ReplyRead.put(lba, from + n);
            } else {
                m_Replies.remove(lba);
                m_ReplyRead.remove(lba);
            }
        } else {
            for (int i = 0; i < count; i++) {
                byte[] block = m_Blocks.get(lba + i);
                if (block != null) {
                    System.arraycopy(block, 0, data, i * BLOCK_SIZE, BLOCK_SIZE);
                }
            }
        }
        return data;
    }

    private void write(long lba, byte[] data) throws RPCError {
        if (m_Tokens.remove(lba)) {
            m_Replies.put(lba, runCommand(data));
            m_ReplyRead.put(lba, 0);
            return;
        }
        for (int i = 0; i * BLOCK_SIZE < data.length; i++) {
            m_Blocks.put(lba + i, Arrays.copyOfRange(data, i * BLOCK_SIZE, (i + 1) * BLOCK_SIZE));
        }
    }

    /** Runs the command written to a token block; returns the reply stream:
        the first block's header (host tag at 32, status and SCSI status 0,
        length at 48), then the XDR reply from 52 on. */
    private byte[] runCommand(byte[] command) throws RPCError {
        int length = ((command[132] & 0xFF) << 8) | (command[133] & 0xFF);
        int hostTag = UTMDevice.bytesToInt(command, 160);
        if (184 + length > command.length) {
            throw new RPCError("command length " + length + " past the written blocks");
        }
        byte[] call = Arrays.copyOfRange(command, 184, 184 + length);
        XDRMessageIOV callIOV = new XDRMessageIOV();
        callIOV.addLastBuffer(call, length);
        XDRInputStream in = new XDRInputStream(callIOV);
        RPCMsg callMsg = new RPCMsg();
        callMsg.xdrDecode(in);
        if (callMsg.getBody().getMsgType().getValue() != 0) {
            throw new RPCError("not a call");
        }

        RPCMsg replyMsg = new RPCMsg();
        replyMsg.setXid(callMsg.getXid());
        replyMsg.getBody().getReplyMsg().getAcceptedReply()
            .setVerifier(callMsg.getBody().getCallMsg().getVerifier());
        XDROutputStream out = new XDROutputStream();
        replyMsg.xdrEncode(out);
        byte[] results;
        if (callMsg.getBody().getCallMsg().getProcedure() == 1) {
            ControllerDescriptor self = new ControllerDescriptor(
                new ControllerRef(m_RefToken), new SAIdentifier(m_WorldWideName));
            new DiscoveryResponse(new ControllerDescriptor[] { self }).xdrEncode(out);
            results = new byte[0];
        } else {
            results = Arrays.copyOfRange(call, in.getPosition(), length);
        }
        byte[] header = out.getMessage().getBytes();

        byte[] reply = new byte[52 + header.length + results.length];
        UTMDevice.intTo4Bytes(hostTag, reply, 32);
        UTMDevice.intTo4Bytes(header.length + results.length, reply, 48);
        System.arraycopy(header, 0, reply, 52, header.length);
        System.arraycopy(results, 0, reply, 52 + header.length, results.length);
        return reply;
    }

    /** Standard inquiry data for a CDB with opcode 0x12 (no EVPD), at most max bytes. */
    private static byte[] inquiry(byte[] cdb, int max) throws IOException {
        if (cdb.length < 5 || (cdb[0] & 0xFF) != 0x12 || (cdb[1] & 1) != 0) {
            throw new IOException("unsupported CDB");
        }
        byte[] data = new byte[36];
        data[0] = 0;  // direct-access block device
        data[2] = 5;  // SPC-3
        data[3] = 2;  // response data format
        data[4] = 31; // additional length
        System.arraycopy("ZALTEVO UTM STAND-IN    0001".getBytes(StandardCharsets.US_ASCII), 0,
                         data, 8, 28);
        int allocation = ((cdb[3] & 0xFF) << 8) | (cdb[4] & 0xFF);
        return Arrays.copyOf(data, Math.max(0, Math.min(data.length, Math.min(allocation, max))));
    }

    private static byte[] signatureBlock() {
        byte[] block = new byte[BLOCK_SIZE];
        byte[] signature = "Universal Transport Mechanism LUN".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(signature, 0, block, 52, signature.length);
        UTMDevice.intTo4Bytes(0, block, 89);             // LUN status
        UTMDevice.intTo4Bytes(TOKEN_LBA, block, 93);
        UTMDevice.intTo4Bytes(MAX_IO_BLOCKS, block, 97);
        return block;
    }
}
