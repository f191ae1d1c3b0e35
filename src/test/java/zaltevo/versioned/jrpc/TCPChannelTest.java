/*
 * Tests how TCPChannel reads record-marked messages over a loopback socket, and that
 * XDRInputStream refuses reads past the end of a message. The first test writes raw record marks,
 * where the high bit flags the last fragment and the low 31 bits give its length in bytes. It
 * checks that two fragments arrive as one message and that end of stream is reported as
 * SocketException. The second test checks that an opaque length running past the data raises
 * RPCError.
 */
package zaltevo.versioned.jrpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import org.junit.jupiter.api.Test;

class TCPChannelTest {

    @Test
    void requestInSeveralFragmentsIsOneMessageAndEndOfStreamIsSocketException()
            throws Exception {
        // Port 0 picks a free port. accept still succeeds after the client connects because the
        // connection waits in the backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
                Socket accepted = server.accept()) {
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            // Mark 4 has the high bit clear: a 4-byte fragment that is not the last, carrying 7.
            out.writeInt(4);                      // not the last fragment
            out.writeInt(7);
            // Mark 0x80000008: the last fragment, 8 bytes carrying 8 and 9.
            out.writeInt(0x80000000 | 8);         // the last fragment
            out.writeInt(8);
            out.writeInt(9);
            out.flush();

            TCPChannel channel = new TCPChannel(accepted);
            XDRMessageIOV msg = channel.receiveMsg();
            // 4 + 8 = 12: the record marks do not count toward the message size.
            assertEquals(12, msg.getMessageSize());
            XDRInputStream in = new XDRInputStream(msg);
            assertArrayEquals(new int[] {7, 8, 9},
                    new int[] {in.getInt(), in.getInt(), in.getInt()});

            client.shutdownOutput();
            // Once the client shuts its output, the next read hits end of stream.
            assertThrows(SocketException.class, channel::receiveMsg);
        }
    }

    @Test
    void readPastTheEndOfAMessageIsRPCError() throws Exception {
        XDROutputStream out = new XDROutputStream();
        out.putInt(1);
        out.putInt(100);                          // opaque length past the end
        XDRInputStream in = new XDRInputStream(out.getMessage());
        assertEquals(1, in.getInt());
        assertThrows(RPCError.class, in::getVariableOpaque);
        // A long needs 8 bytes, but with 4 of the 8 already consumed no more than 4 can remain.
        assertThrows(RPCError.class, in::getLong);
    }
}
