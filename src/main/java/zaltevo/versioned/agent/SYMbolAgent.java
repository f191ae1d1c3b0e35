package zaltevo.versioned.agent;

import zaltevo.trace.Trace;
import zaltevo.versioned.jrpc.RPCAcceptedReply;
import zaltevo.versioned.jrpc.RPCAcceptedStatus;
import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.RPCMsg;
import zaltevo.versioned.jrpc.TCPChannel;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDRMessageIOV;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.symbol.ControllerDescriptor;
import zaltevo.versioned.symbol.DiscoveryResponse;
import zaltevo.versioned.symbol.ProcedureTimeout;
import zaltevo.versioned.symbol.ReturnCode;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that implements protocol between SANtricity Storage Manager client and
 * storage controller(s)
 */

public class SYMbolAgent implements Runnable {
    /**
     * Passed to TCPChannel.setTimeout in the constructor, so every channel of this agent gets the
     * same limit.
     */
    static final int TIMEOUT_SECONDS = 300; //5 minutes

    AgentServer m_AgentServer = null;
    Socket m_Socket;
    TCPChannel m_TCPChannel;
    /**
     * Checked only at the top of the receive loop, so it takes effect after the message being
     * handled is finished.
     */
    boolean m_Abort = false;
    /**
     * Null until the first bind. After that it holds the open paths to the bound controller, with
     * the last path that worked at index 0.
     */
    Vector m_UTMDevice = null;
    ProcedureTimeout m_ProcedureTimeout = null;

    /**
     * Return a <code> SYMbolAgent </code> object. It parses the requests of
     * SANtricity Storage Manager client and pass the request to device.
     *
     * @param s
     *            The socket connecting client and SYMbolAgent.
     * @param p
     *            The agent server supplying discovery and device data.
     * @param t
     *            The per-procedure timeouts.
     * @throws IOException
     *             If can't get input and output stream from socket.
     */
    public SYMbolAgent(Socket s, AgentServer p, ProcedureTimeout t)
            throws IOException {
        m_AgentServer = p;
        m_ProcedureTimeout = t;
        m_Socket = s;
        m_TCPChannel = new TCPChannel(s);
        m_TCPChannel.setTimeout(TIMEOUT_SECONDS);
    }

    public void abort() {
        m_Abort = true;
    }

    /**
     * Receives RPC requests from the client, answers discovery and bind
     * requests itself and passes all other procedures to the controller,
     * until aborted or an unrecoverable error occurs.
     */
    public void run() {
        XDRMessageIOV req = null;
        XDROutputStream out = null;
        loop:
        while (!m_Abort) {
            try {
                Trace.println(2, "SYMbolAgent ready to receive RPC request");
                req = m_TCPChannel.receiveMsg();

                // create an input stream on the request
                XDRInputStream in = new XDRInputStream(req);
                // create an RPC message object
                RPCMsg msg = new RPCMsg();
                // and decode the request into the RPC message object
                msg.xdrDecode(in);

                // In ONC RPC, message type 0 is a call and the protocol version must be 2.
                // Anything else is dropped without a reply.
                if ((msg.getBody().getMsgType().getValue() == 0)
                        && (msg.getBody().getCallMsg().getRpcVersion() == 2)) {
                    RPCMsg reply = new RPCMsg();
                    // now we build the accepted reply. In this case we'll
                    // start by assuming everything will work
                    // and change things in mid-stream if necessary
                    RPCAcceptedReply accRep = reply.getBody()
                            .getReplyMsg().getAcceptedReply();
                    // get the accepted status object
                    RPCAcceptedStatus stat = accRep.getBody().getStatus();
                    // set accepted status to zero (= OK)
                    reply.setXid(msg.getXid());
                    // Message type 1 marks the message as a reply.
                    reply.getBody().getMsgType().setValue(1);
                    stat.setValue(0);
                    // set verifier to return the same one sent in the call
                    accRep.setVerifier(msg.getBody().getCallMsg().getVerifier());

                    // first, we verify the program and version numbers
                    int retVal = verifyHeader(msg, accRep);
                    // On a program or version error, only the reply header goes back, and the call
                    // arguments are never read.
                    if (retVal != 0) {
                        stat.setValue(retVal);
                        out = new XDROutputStream();
                        reply.xdrEncode(out);
                        m_TCPChannel.sendMsg(out.getMessage());
                    } else {
                        // The version number, the program number are correct.
                        // So now lets see if
                        // the procedure is OK.
                        int procedure = msg.getBody().getCallMsg().getProcedure();

                        Trace.println(2, "SYMbolAgent received RPC request from "
                                + m_Socket.getInetAddress()
                                + ", proc: " + procedure);
                        // Only discovery and bind are answered here. Every other procedure number
                        // is forwarded.
                        switch (procedure) {
                            case AgentServer.DISCOVER_PROCEDURE:
                                discoverControllers(reply);
                                break;

                            case 2:
                                // The stream has already been read past the call header, so the
                                // controller descriptor is decoded from the call arguments.
                                bindToController(in, reply);
                                Trace.println(2, "Returned for bindToController ");
                                break;

                            default:
                                // The whole raw request, header included, goes to the controller,
                                // and the controller's reply is sent back as is. The reply built
                                // above is not used.
                                passRequestToController(req, procedure);
                                break;
                        }
                    }
                    // we only deliver responses to calls.
                } else {
                    // we're here because the message is not a call or
                    // its RPC version field value is other than two
                }
            }
            // if the request stream is ended, exit this thread.
            catch (java.net.SocketException se) {
                Trace.println(2, "SocketException generated - breaking");
                Trace.printStackTrace(2, se);
                break loop;
            }
            // There is two kinds of IOException. One comes from Java
            // programming, the other comes from Native IOException. When
            // the Native IOException occurs, it indicates that the device
            // is broken. Therefore, this part of SYMbolAgent can be
            // recovered without closing this socket connection.
            catch (java.io.IOException ie) {
                // Only an IOException whose message is exactly "Native IOException" keeps the
                // session open. All paths are closed and the list is left empty but not null. A
                // forwarded request before the next bind then finds no path and ends the session.
                if (ie.getMessage() != null &&
                        ie.getMessage().equals("Native IOException")) {
                    if (m_UTMDevice != null) {
                        Enumeration e = m_UTMDevice.elements();
                        while (e.hasMoreElements())
                            ((UTMDevice) e.nextElement()).close();
                        m_UTMDevice.clear();
                    }
                    Trace.println(2, "IOException generated - continuing");
                    Trace.printStackTrace(2, ie);
                }
                else {
                    // Any other IOException, including one with no message, ends the session.
                    break loop;
                }
            }
            catch (RPCError rpce) {
                Trace.println(2, "RPCError generated");
                Trace.printStackTrace(2, rpce);
                break loop;
            } catch (Exception exc) {
                Trace.printStackTrace(2, exc);
                System.gc();
                Trace.println(2, "Thread count = " + Thread.activeCount());
                break loop;
            }
        }

        // Reached on every way out of the loop, including abort().
        Trace.println(2, "SymbolAgent caught exception and closing");
        try {
            m_TCPChannel.close();
            if (m_UTMDevice != null) {
                Enumeration e = m_UTMDevice.elements();
                while (e.hasMoreElements()) {
                    ((UTMDevice) e.nextElement()).close();
                }
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Returns the ONC RPC accept status: 0 for success, 1 when the program is unavailable, 2 for a
     * version mismatch. On a mismatch, the reply names SYMBOL_VERSION as both the lowest and the
     * highest version supported.
     */
    private int verifyHeader(RPCMsg msg, RPCAcceptedReply accRep) {
        if (msg.getBody().getCallMsg().getProgramNo() != AgentServer.SYMBOL_PROGRAM) {
            return 1;
        } else {
            if (msg.getBody().getCallMsg().getVersionNo() != AgentServer.SYMBOL_VERSION) {
                accRep.getBody().getVersions().setLow(AgentServer.SYMBOL_VERSION);
                accRep.getBody().getVersions().setHigh(AgentServer.SYMBOL_VERSION);
                return 2;
            } else {
                return 0;
            }
        }
    }

    private void discoverControllers(RPCMsg reply) throws RPCError, IOException {
        DiscoveryResponse disRes = m_AgentServer.getDiscoveryResponse();
        XDROutputStream out = new XDROutputStream();
        // The discovery response follows the reply header inside the same message.
        reply.xdrEncode(out);
        disRes.xdrEncode(out);
        m_TCPChannel.sendMsg(out.getMessage());
    }

    /**
     * Replaces every open path with new paths for the described controller, then replies with
     * return code 1, or 4 when the agent server knows no device for the descriptor.
     */
    private void bindToController(XDRInputStream in, RPCMsg oReply)
            throws RPCError, IOException {
        UTMDeviceDescriptor[] deviceDes = null;
        UTMDevice device = null;
        ControllerDescriptor ctlDes = null;
        ReturnCode resp = null;

        ctlDes = new ControllerDescriptor();
        ctlDes.xdrDecode(in);
        deviceDes = m_AgentServer.getUTMDeviceDescriptors(ctlDes);
        if (deviceDes.length != 0) {
            Trace.println(2, "UTMDevice name = " + deviceDes[0].getUTMDeviceName());
            resp = new ReturnCode(1);
            // Old paths are closed before new ones are opened. Failures while closing are ignored.
            if (m_UTMDevice != null) {
                Enumeration e = m_UTMDevice.elements();
                while (e.hasMoreElements()) {
                    device = (UTMDevice) e.nextElement();
                    try {
                        device.close();
                    }
                    catch(Exception exc) {
                    }
                }
            }
            m_UTMDevice = new Vector<UTMDevice>(deviceDes.length);
            for (int i=0; i<deviceDes.length; i++) {
                try {
                    device = new UTMDevice(deviceDes[i]);
                    m_UTMDevice.addElement(device);
                }
                catch(IOException ioe) {
                    // A path that fails to open is skipped. The error is rethrown only when the
                    // last path fails and none opened. Then no reply is sent, and the list is left
                    // empty. Example: with three descriptors where only the third opens, there is
                    // one path and code 1 is returned.
                    if (i == (deviceDes.length - 1) &&
                            m_UTMDevice.size() == 0)
                        throw ioe;
                }
            }
            Trace.println(3, "There are " + m_UTMDevice.size() +
                    " paths to controller " +
                    Trace.bytesToString(ctlDes.getControllerRef().getRefToken()));
        } else {
            Trace.println(2, "Invalid ControllerDescriptor, "+
                            "ControllerRef="+
                            Trace.bytesToString(ctlDes.getControllerRef().getRefToken())+
                            ", SaID="+
                            Trace.bytesToString(ctlDes.getSaId().getWorldWideName()));
            resp = new ReturnCode(4);
        }

        XDROutputStream out = new XDROutputStream();
        oReply.xdrEncode(out);
        resp.xdrEncode(out);
        m_TCPChannel.sendMsg(out.getMessage());
    }

    /**
     * Tries each path in order until one completes the transaction. Its reply is sent to the
     * client, and that path is tried first next time.
     */
    private void passRequestToController(XDRMessageIOV req, int procedure)
            throws RPCError, IOException {
        XDRMessageIOV res = null;
        UTMDevice path = null;

        // Without a bind, the session ends after this message and the client gets no reply.
        if (m_UTMDevice == null) {
            Trace.println(2, "m_UTMDevice is null");
            m_Abort = true;
            return;
        }

        for (int i=0; i<m_UTMDevice.size(); i++) {
            path = (UTMDevice) m_UTMDevice.elementAt(i);
            try {
                res = path.doUTMTransaction(req, m_ProcedureTimeout.getProcTimeout(procedure));
                m_TCPChannel.sendMsg(res);
                // Example: with paths [A, B, C], if A fails and B works, the list becomes [B, A,
                // C].
                if (i != 0) {
                    // move the working path to the head of the queue
                    try {
                        m_UTMDevice.removeElementAt(i);
                        m_UTMDevice.insertElementAt(path, 0);
                    }
                    catch(ArrayIndexOutOfBoundsException arre) {
                        Trace.println(2, "SymbolAgent caught " +
                                "ArrayIndexOutOfBoundsException when moving "+
                                "path to head of queue.");
                        Trace.printStackTrace(2, arre);
                    }
                }
                return;
            }
            catch(IOException ioe) {
                // a reply that could not be sent is not run again on another path
                if (res != null || i == (m_UTMDevice.size() - 1))
                    throw ioe;
                else {
                    // continue searching
                }
            }
            catch(Exception exc) {
                // Any other exception only moves on to the next path. If this was the last path,
                // the loop ends and the exception below is thrown.
                Trace.println(2, "SymbolAgent caught Exception");
                Trace.printStackTrace(2, exc);
                continue;
            }
        }
        Trace.println(2, "Unable to pass request to controller");
        // This exception has no message, so run() treats it as unrecoverable and closes the
        // session.
        throw new IOException();
    }
}
