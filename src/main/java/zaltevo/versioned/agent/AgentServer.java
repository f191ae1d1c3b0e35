package zaltevo.versioned.agent;

import zaltevo.trace.Trace;
import zaltevo.versioned.jrpc.RPCCallMsg;
import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.RPCMsg;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDRMessageIOV;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.symbol.ControllerDescriptor;
import zaltevo.versioned.symbol.DiscoveryResponse;
import zaltevo.versioned.symbol.ProcedureTimeout;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The SYMbol agent's start: finds the UTM LUNs and the controller behind
 * each, then listens for management clients and runs a SYMbolAgent thread
 * for each connection.
 */

public class AgentServer {
    static final int DEFAULT_PORT = 2463;
    static final int SYMBOL_PROGRAM = 1398361410;
    static final int SYMBOL_VERSION = 1;
    static final int DISCOVER_PROCEDURE = 1;

    ProcedureTimeout m_ProcedureTimeout = new ProcedureTimeout();
    // the controllers found, keyed by ref token and world wide name
    LinkedHashMap<String, ControllerDescriptor> m_Controllers =
            new LinkedHashMap<String, ControllerDescriptor>();
    // the paths (UTM LUNs) to each controller, by the same keys
    Hashtable<String, Vector<UTMDeviceDescriptor>> m_Paths =
            new Hashtable<String, Vector<UTMDeviceDescriptor>>();

    /** Scans the devices and asks each UTM LUN's controller who it is. */
    public AgentServer() throws IOException {
        UTMDeviceDescriptor[] devices = UTMDevice.getAllUTMDevices();
        for (int i = 0; i < devices.length; i++) {
            try {
                ControllerDescriptor[] ctls = discover(devices[i]).getControllers();
                for (int j = 0; j < ctls.length; j++) {
                    String key = controllerKey(ctls[j]);
                    m_Controllers.putIfAbsent(key, ctls[j]);
                    m_Paths.computeIfAbsent(key, k -> new Vector<UTMDeviceDescriptor>())
                            .addElement(devices[i]);
                }
            } catch (IOException | RPCError e) {
                Trace.printStackTrace(2, e);
                appendMessage(1, MessageFormat.format(
                        AgentResource.getString("DISPLAY_MSG"),
                        devices[i].getUTMDeviceName(),
                        AgentResource.getString("SKIPPING")));
            }
        }
    }

    /** Sends a discovery call (procedure 1) to the controller behind a UTM LUN. */
    DiscoveryResponse discover(UTMDeviceDescriptor device)
            throws IOException, RPCError {
        RPCMsg call = new RPCMsg();
        call.getBody().getMsgType().setValue(0);
        RPCCallMsg callMsg = call.getBody().getCallMsg();
        callMsg.setRpcVersion(2);
        callMsg.setProgramNo(SYMBOL_PROGRAM);
        callMsg.setVersionNo(SYMBOL_VERSION);
        callMsg.setProcedure(DISCOVER_PROCEDURE);
        XDROutputStream out = new XDROutputStream();
        call.xdrEncode(out);

        UTMDevice path = new UTMDevice(device);
        XDRMessageIOV res;
        try {
            res = path.doUTMTransaction(out.getMessage(),
                    m_ProcedureTimeout.getProcTimeout(DISCOVER_PROCEDURE));
        } finally {
            path.close();
        }
        XDRInputStream in = new XDRInputStream(res);
        new RPCMsg().xdrDecode(in);
        DiscoveryResponse disRes = new DiscoveryResponse();
        disRes.xdrDecode(in);
        return disRes;
    }

    static String controllerKey(ControllerDescriptor ctlDes) {
        return Trace.bytesToString(ctlDes.getControllerRef().getRefToken()) + "/"
                + Trace.bytesToString(ctlDes.getSaId().getWorldWideName());
    }

    /** Prints a message: level 0 to standard output, 1 to standard error. */
    public static void appendMessage(int level, String message) {
        if (level == 0) {
            System.out.println(message);
        } else {
            System.err.println(message);
        }
    }

    /** Each controller found behind the UTM LUNs, once. */
    public DiscoveryResponse getDiscoveryResponse() {
        return new DiscoveryResponse(
                m_Controllers.values().toArray(new ControllerDescriptor[0]));
    }

    /** Every path to the controller, or an empty array when it is unknown. */
    public UTMDeviceDescriptor[] getUTMDeviceDescriptors(ControllerDescriptor ctlDes) {
        Vector<UTMDeviceDescriptor> paths = m_Paths.get(controllerKey(ctlDes));
        if (paths == null) {
            return new UTMDeviceDescriptor[0];
        }
        return paths.toArray(new UTMDeviceDescriptor[0]);
    }

    /** Runs a SYMbolAgent thread for each connection until the socket is closed. */
    public void serve(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(new SYMbolAgent(socket, this, m_ProcedureTimeout)).start();
            } catch (IOException e) {
                Trace.printStackTrace(2, e);
            }
        }
    }

    /** Starts the agent; the first argument is the port, 2463 by default. */
    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        appendMessage(0, "SYMbol agent " + VersionStamp.getVersion()
                + ", built " + VersionStamp.getBuildTime());
        AgentServer server = new AgentServer();
        ServerSocket serverSocket = new ServerSocket(port);
        appendMessage(0, "Listening on port " + port);
        server.serve(serverSocket);
    }
}
