package zaltevo.versioned.jrpc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

/** RPC messages over a TCP connection, with record marking (RFC 5531 section 11). */

public class TCPChannel {
    static final int LAST_FRAGMENT = 0x80000000;

    Socket m_Socket;
    DataInputStream m_In;
    DataOutputStream m_Out;

    public TCPChannel(Socket s) throws IOException {
        m_Socket = s;
        m_In = new DataInputStream(new BufferedInputStream(s.getInputStream()));
        m_Out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
    }

    public void setTimeout(int seconds) throws SocketException {
        m_Socket.setSoTimeout(seconds * 1000);
    }

    /**
     * Reads the fragments of one record, up to the one with the last-fragment
     * bit.
     *
     * @throws SocketException
     *             at the end of the stream.
     */
    public XDRMessageIOV receiveMsg() throws IOException {
        XDRMessageIOV msg = new XDRMessageIOV();
        int header;
        try {
            do {
                header = m_In.readInt();
                byte[] fragment = new byte[header & ~LAST_FRAGMENT];
                m_In.readFully(fragment);
                msg.addFullBuffer(fragment);
            } while ((header & LAST_FRAGMENT) == 0);
        } catch (EOFException eof) {
            throw new SocketException("End of stream");
        }
        return msg;
    }

    /** Sends the message as one record of one fragment. */
    public void sendMsg(XDRMessageIOV msg) throws IOException {
        m_Out.writeInt(msg.getMessageSize() | LAST_FRAGMENT);
        m_Out.write(msg.getBytes());
        m_Out.flush();
    }

    public void close() throws IOException {
        m_Socket.close();
    }
}
