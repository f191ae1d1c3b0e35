package zaltevo.versioned.agent;

import zaltevo.trace.Trace;
import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRMessageIOV;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/** The class UTMDevice provides access to a UTM device. */
 
public class UTMDevice {

    //------------------- shared device handle ----------------------
    private class UTMDeviceHandle {
        /**
         * Shared state for one device name: the native handle and how many UTMDevice instances
         * currently hold it open.
         */
        String m_DeviceName;
        int    m_DeviceHandle;
        int    m_OpenCount;
        
        /** constructor */
        UTMDeviceHandle (String deviceName, int deviceHandle) {
            m_DeviceName = deviceName;
            m_DeviceHandle = deviceHandle;
            // The open that creates the entry counts as the first holder, so close() removes the
            // entry when the count would drop to 0.
            m_OpenCount = 1;
        }
        
        /** getDeviceHandle */
        int getDeviceHandle () {
            return m_DeviceHandle;
        }

        /** getOpenCount */
        int getOpenCount () {
            return m_OpenCount;
        }

        /** incrementOpenCount */
        void incrementOpenCount () {
            m_OpenCount++;
            Trace.println(2, "UTMDevice: incremented open count for "+m_DeviceName+" = "+m_OpenCount);
        }
        
        /** decrementOpenCount */
        void decrementOpenCount () {
            m_OpenCount--;
            Trace.println(2, "UTMDevice: decremented open count for "+m_DeviceName+" = "+m_OpenCount);
        }
        
    } // end UTMDeviceHandle

    //------------------- constants ----------------------

    // Conditional loading of native SMagent library.
    private static boolean m_LoadAgentLibrary = true;

    /** The read / write block size for UTM transactions is 512 bytes. */
    public final static int UTM_BLOCK_SIZE = 512;

    /** Use the magic cookie to enable features in external products. */
    public final static String UTM_MAGIC_COOKIE = 
     "|MagicCookieEnablesfeaturesforRAIDManagement| "+
     "|tnemeganaMDIARrofserutaefselbanEeikooCcigaM| "+
      "UTM UTM UTM UTM    MTU MTU MTU MTU "+
      "$";

    // Define the symbol for all of the UTM transaction requests. Every
    // UTM transaction does the same function, so they are all the
    // same symbol.
    private final static int UTM_SYMBOL_REQUEST = 0x01;
    
    // Define the UTM token allocation request string.
    public final String UTM_TOKEN_REQUEST_STRING = "Get UTM Token Value";

    /**
     * Message used for every IOException rethrown from the native layer, so callers see this text
     * instead of the native message.
     */
    public static final String NATIVE_EXCEPTION = "Native IOException";
    
    /** Delay in milliseconds between writing the UTM command and the
        first poll of the reply, also the initial poll interval. */
    public final static int UTM_DEFAULT_WAIT_TIME = 10;

    /** This specifies the increment of the wait time between retries,
     * specified in milli-seconds. */
    private final static int UTM_DEFAULT_WAIT_TIME_INCREMENT = 200;

    /** This specifies the maximum time to wait between poll retries,
        specified in milli-seconds. */
    private final static int UTM_DEFAULT_MAX_POLL_DELAY = 1000;
    
    /**This is the maximum time to wait for the controller to become ready */
    private final static int UTM_NOT_READY_TIMEOUT = 120000; //2 mins

    /** Time to sleep between checks of the controller status, in milli-seconds. */
    private final static int UTM_NOT_READY_SLEEP_TIME = 1000;
    
    /** Limit obtaining the reply to 256 * UTM_BLOCK_SIZE = 131,072 bytes per read command.*/
    private final static int UTM_MAX_BYTES_TO_READ = 256 * UTM_BLOCK_SIZE;
    
    //----------------------------------------------
    //write block (write UTM transaction)
    
    /** write block offset for UTM request header
        (request symbols and magic cookie) */
    private final static int WRITE_HEADER_OFFSET = 128;

    /** write block offset for UTM request length */
    private final static int WRITE_LENGTH_OFFSET = 132;

    /** write block offset for UTM host tag, UTM command */    
    public final static int WRITE_HOST_TAG_OFFSET = 160;

    /** write block offset for UTM LUN number,
     * set to default LUN 0. */
    public final static int WRITE_LUN_NUMBER_OFFSET = 164;
    
    /** write block offset for UTM command data buffer (command, param) */    
    public final static int WRITE_COMMAND_DATA_OFFSET = 184;

    //----------------------------------------------
    //read block (UTM reply)
    
    // read block offset for the host tag
    private final static int READ_HOST_TAG_OFFSET = 32;
    
    /** The UTM token read reply status return is at this offset in the UTM reply block. */
    public final static int READ_UTM_STATUS_OFFSET = 40;

    /** The SCSI status reported along with the UTM reply is at this offset in the UTM reply block. */
    public final static int READ_SCSI_STATUS_OFFSET = 44;    

    /** The UTM XDR reply length is at this offset in the UTM reply block.*/
    private final static int READ_DATA_LENGTH_OFFSET = 48;
    /** The beginning of buffer reply data is at this offset in the UTM reply block.*/
    private final static int READ_DATA_OFFSET = 52;


    /** When a UTM read returns a token, it is returned at this offset
        in the returned block from UTM read. */
    public final static int UTM_TOKEN_VALUE_OFFSET = 52;    

    // ---------------------------------------------------
    // Signature block offsets

    /** The block number of the signature block of the UTM device. */
    private final static int UTM_SIGNATURE_BLOCK = 512;
    
    /** The UTM signature string is at this offset in the returned block from UTM read. */
    private final static int UTM_SIGNATURE_STRING_OFFSET = 52;

    /** The LUN status to indicate if the lun cannot accept UTM commands */
    private final static int UTM_LUN_STATUS_OFFSET = 89;
    
    /** The LBA block to use for UTM token access is at this offset in
        the signature block from UTM read. */
    public final static int UTM_TOKEN_ACCESS_LBA_OFFSET = 52 + 41;    

    /** The maximum LBA count that can be in a UTM transaction.*/
    private final static int UTM_MAX_IO_BLOCKS_OFFSET = 52 + 45;    

    /** The UTM signature string. */
    private final static String UTM_SIGNATURE_STRING = "Universal Transport Mechanism LUN";
    
    
    // *******************************************************
    // UTM Status word bit definitions (Private)
    // Use the masks to read the bits.

    /** If Error Occurred (Error), this bit will be Set */
    private final static int UTM_ERROR_MASK =               0x80000000;
    
    
    // UTM Status word word values (Public)    
    
    /** Completed Successfully (OK) */
    public final static int UTM_COMPLETE = 0x00;
    
    /** Command In Progress (OK) */
    private final static int UTM_IN_PROGRESS = 0x01;
    
    /** Completed-This indicates that the command has already
        been issued and completed. A token has been assigned
        to the origin of the new command. (OK) */
    private final static int UTM_TOKEN_ISSUED = 0x02;

    /** SCSI status reported when the controller is not ready. */
    private final static int UTM_SCSI_CHECK_CONDITION = 0x02;

    /** This class private variable is used to assign the Host Tag. */
    private static int m_HostTag = 0; // Assign from 1.

    /* the amount of a trace buffer to print */
    private static int TRACE_BUFFER_AMOUNT = 256;

    /** Open device handles keyed by device name, used for rendezvous with
        a second open call on the same device. Created when the agent
        library is loaded. */    
    private static Hashtable m_UTMHashTable = null;
    
    /** The milliseconds that the retry code waits for a Status = 1
        (still in progress) to change. Starts at UTM_DEFAULT_WAIT_TIME
        and increases up to UTM_DEFAULT_MAX_POLL_DELAY. */
    private int m_WaitTime = 0;
    
    /** The total time for which the UTM retry code has waited for the
        Status = 1 to change, measured in milliseconds. */
    private int m_WaitTimeTotal = 0;

    /** The maximum time for which the UTM retry code should wait for
        the Status = 1 to change, measured in milliseconds. */
    private int m_MaxWaitTime = 0;

    /** The handle value, initialized to invalid value.
     */
    private int m_Handle = -1;

    /** The UTMDeviceDescriptor that matches this instance. */
    private UTMDeviceDescriptor m_UTMDeviceDescriptor = null;

    /** The UTMDeviceHandle that matches the device name of this instance. */    
    private UTMDeviceHandle m_UTMDeviceHandle;

    /** The device name. */
    private String m_UTMDeviceName;
    
    //------------------------------------------------------
    // Private native utilities for accessing operating system UTM entrypoints.

    /** Handle a SCSI inquiry directly through the operating system.
     * @param handle The device handle that is being used.
     * @param cdb The SCSI CDB bytes
     * @param replyBuffer Buffer for the reply.
     * @param maxReplySize Maximum size of the reply.
     */
    private native void nativeDoSCSIInquiry (int handle, byte[] cdb, byte[] replyBuffer, int maxReplySize)
    throws IOException, java.security.NoSuchAlgorithmException;

    /** nativeGetAllUTMDeviceCandidates */
    public static native String[] nativeGetAllUTMDeviceCandidates ()
    throws IOException;

    /** nativeGetAllDiskDevices */
    public static native String[] nativeGetAllDiskDevices ()
    throws IOException;
    
    /** Open the named device. */
    private native int nativeOpen (String deviceName)
    throws IOException;
    
    /** Open the named device, used in diagnostic mode. */
    private native int nativeOpenx (String deviceName)
    throws IOException;

    /**
     * The last argument is a block count, not a byte count. Callers size the buffer as count *
     * UTM_BLOCK_SIZE.
     */
    private native void nativeRead(int handle, long lba, byte[] buffer, int length)
    throws IOException;

    private native void nativeWrite(int handle, long lba, byte[] buffer, int length)
    throws IOException;

    private native void nativeClose (int handle);

    // getOSNameForLUN 
    private native String nativeGetOSNameForLUN(int lun, String chipID, String LED);

    //-----------------------------------------------------------
    //Public methods
    
    /** Constructor for a new UTMDevice. */
    public UTMDevice (UTMDeviceDescriptor utmDeviceDescriptor)
    throws IOException {
        // load the agent library
        loadAgentLibrary();
        m_UTMDeviceDescriptor = utmDeviceDescriptor;
        // open() keys the shared table by m_UTMDeviceName, so the name must be set before the
        // call.
        m_UTMDeviceName = m_UTMDeviceDescriptor.getUTMDeviceName();
        open(m_UTMDeviceName);
        if (Trace.isTracing(2)) {
            Trace.println(2, "UTMDevice: Opened device "
                          +m_UTMDeviceDescriptor.getUTMDeviceName()+": handle "+m_Handle);
        }
    }


    /** Constructor with UTM device candidate name. Used to do
	  an initial open so that UTM readability of the device can
	  be tested. */
    public UTMDevice (String utmDeviceCandidateName)
    throws IOException {
        // load the agent library
        loadAgentLibrary();

        // With no descriptor, this instance cannot run doUTMTransaction, which takes the token LBA
        // from the descriptor.
        m_UTMDeviceDescriptor = null;
        m_UTMDeviceName = utmDeviceCandidateName;
        if (Trace.isTracing(2)) {
            Trace.println(2,
                "UTMDevice: constructor for UTM candidate "+m_UTMDeviceName);
        }

        // pseudo-open here because later we can do read/write directly
        m_UTMDeviceHandle = ((UTMDeviceHandle)m_UTMHashTable.get(m_UTMDeviceName));
        // Registers this instance in the shared table. The call overwrites m_UTMDeviceHandle and
        // raises the open count, so each instance needs a matching close().
        open(m_UTMDeviceName);
    }
    
    /** Constructor used when in Diagnostic mode
     */   
    public UTMDevice (String utmDeviceCandidateName, boolean diagnosticMode) throws IOException {
        // Field initializers run before the constructor body, so the false initializer declared
        // below does not undo this assignment.
        m_IsDiagnosticMode = diagnosticMode;
        Trace.println(2, "UTMDevice: diagnostic mode constructor");
        // load the agent library
        loadAgentLibrary();

        m_UTMDeviceDescriptor = null;
        m_UTMDeviceName = utmDeviceCandidateName;
        if (m_IsDiagnosticMode) {
            // The diagnostic open never enters the shared table and leaves m_UTMDeviceHandle
            // unset. This is why read/write skip the per-device lock in this mode and close()
            // takes its direct nativeClose branch.
            m_Handle = nativeOpenx(m_UTMDeviceName);
        } else {
            open(m_UTMDeviceName);
        }
    }

    /** This disables the synchronization on the device handle when doing a read / write. */
    private boolean m_IsDiagnosticMode = false;


    /** If the agent library is not loaded, load it now
     */
	public static void loadAgentLibrary() {
		// The flag is cleared only after a successful load, so a failed load is attempted again on
		// the next call.
		if (m_LoadAgentLibrary) {
			// load the agent library
			try {
				Trace.println(2, "Attempting to load the SMagent library.");
				System.loadLibrary("SMagent");
				Trace.println(2, "Successfully loaded the SMagent library.");
				// The table exists only after a successful load. open() and close() lock on it, so
				// they depend on that load having happened.
				m_UTMHashTable = new Hashtable();
				m_LoadAgentLibrary = false;
			}	
			catch (Exception e){
				Trace.println(2, "Error loading library SMagent. Exception was: "+
							  e.getMessage());
			}
		}
	}

        
    /** Get UTMDeviceDescriptor array of all available UTM devices */
    public static UTMDeviceDescriptor[] getAllUTMDevices ()
    throws IOException {

        // One block buffer is reused for every candidate. isUTMDevice leaves the signature block
        // in it, and it is read only when that call returns true.
        byte[] buffer = new byte[UTM_BLOCK_SIZE];
        Vector utmDeviceVector = new Vector();
        int     tokenLBA;
        int     maxSize;

        Object[]        messageArg = new Object[2];
		String          messageStr = null;


        // load the agent library
		loadAgentLibrary();
        
        String[] deviceCandidateArray = nativeGetAllUTMDeviceCandidates();
        Trace.println(2, "UTMDevice: There are "+deviceCandidateArray.length+
                                      " Device Candidates");
        for (int iDevice=0; iDevice<deviceCandidateArray.length; iDevice++){
            if (isUTMDevice(deviceCandidateArray[iDevice], buffer)){                       
                // The signature block is parsed big-endian. The token LBA is at offset 52 + 41 =
                // 93 and the max I/O block count at 52 + 45 = 97.
                tokenLBA = bytesToInt(buffer, UTM_TOKEN_ACCESS_LBA_OFFSET);
                Trace.printf(2, "UTMDevice "+deviceCandidateArray[iDevice]+
                    ": Token LBA = 0x%x", tokenLBA);
                maxSize = bytesToInt(buffer, UTM_MAX_IO_BLOCKS_OFFSET);
                Trace.println(2, "UTMDevice "+deviceCandidateArray[iDevice]+
                    ": Max I/O Blocks = "+maxSize);
                
                // construct the UTMDeviceDescriptor here, where the token LBA and maxSize are known
                messageArg[0] = deviceCandidateArray[iDevice];
				messageArg[1] = AgentResource.getString("ACTIVATING");
				messageStr = MessageFormat.format(AgentResource.getString("DISPLAY_MSG"),
												  messageArg);
				AgentServer.appendMessage(0, messageStr);
                utmDeviceVector.addElement(new UTMDeviceDescriptor(deviceCandidateArray[iDevice], tokenLBA, maxSize));
            } else {
                // skip this LUN
                messageArg[0] = deviceCandidateArray[iDevice];
				messageArg[1] = AgentResource.getString("SKIPPING");
				messageStr = MessageFormat.format(AgentResource.getString("DISPLAY_MSG"),
												  messageArg);
				AgentServer.appendMessage(0, messageStr);
            }
        }
                        
        Trace.println(2, "UTMDevice: There are "+utmDeviceVector.size()+" UTM LUNS");
        // convert Vector to Array
        UTMDeviceDescriptor[] utmDeviceArray = new UTMDeviceDescriptor[utmDeviceVector.size()];
        // The array keeps candidate order, skipping the devices that were not accepted.
        utmDeviceVector.copyInto(utmDeviceArray);
        return utmDeviceArray;
    }

    /** Return true if UTM transactions are supported on this device */
    public static boolean isUTMDevice (String deviceName, byte[] buffer)
    throws IOException {
        String utmString;
        UTMDevice utmDevice = null;

        // do read of signature block, handle error return here also
        try {        
            // This opens or pseudo-opens the device through the shared table. Both exit paths
            // below close it again to keep the open count balanced.
            utmDevice = new UTMDevice(deviceName);
            // UTM_SIGNATURE_BLOCK is a block number. One 512-byte block is read, so the buffer
            // must hold at least UTM_BLOCK_SIZE bytes.
            utmDevice.read(UTM_SIGNATURE_BLOCK, buffer, 1);
            if (Trace.isTracing(49)) {
		Trace.startGroup(49);
                Trace.println(49,
                                    "UTMDevice: Attempted to read Signature Block");
		Trace.printBuffer(49, "", buffer);
		Trace.endGroup(49);
	    }
	    else if (Trace.isTracing(3)) {
		Trace.startGroup(3);
                Trace.println(3,
                                    "UTMDevice: Attempted to read Signature Block");
		Trace.printBuffer(3, "", buffer, 0, TRACE_BUFFER_AMOUNT);
		Trace.endGroup(3);
	    }
            
        } catch (IOException e) {
                    // The variable is null when the constructor itself threw, and then there is
                    // nothing to close.
                    if (utmDevice != null){
                        utmDevice.close();
                    }
            Trace.println(3,
                                    "UTMDevice: IOException reading device, so device is not a UTM lun");
            return false;
        }
        // close the utmDevice opened during the constructor.
        utmDevice.close();
        // The signature is 33 characters long, so bytes 52..84 are compared with it, decoded in
        // the platform default charset.
        utmString = new String(buffer, UTM_SIGNATURE_STRING_OFFSET, UTM_SIGNATURE_STRING.length());
        
        try {
            Trace.println(3,
                        "UTMDevice: Device signature = "+
                        Trace.bytesToString(utmString.getBytes()).toUpperCase());        
        } catch (Exception e) {
            Trace.println(3,
                        "UTMDevice: Exception in converting signature bytes to string.");        
        }
        
        Trace.println(3,
                        "UTMDevice: UTM    signature = "+
                        Trace.bytesToString(UTM_SIGNATURE_STRING.getBytes()).toUpperCase());        
        if (utmString.equals(UTM_SIGNATURE_STRING)){
            // The LUN status is read as a big-endian int over bytes 89..92, just before the token
            // LBA at 93. Any nonzero value rejects the LUN.
            int utmStatus = bytesToInt(buffer, UTM_LUN_STATUS_OFFSET);
            if (utmStatus != 0){
                Trace.println(2,
                            "UTMDevice "+deviceName+": LUN Status = "+
                            utmStatus+", skipping");
                return false;
            } else {
                return true;
            }            
        } else {
            return false;
        }
    }

    /** Return the UTMDeviceDescriptor associated with this UTMDevice */
    public UTMDeviceDescriptor getUTMDeviceDescriptor() {
        return m_UTMDeviceDescriptor;
    }

    /**
     * Open this UTM device.
     */
    public void open (String deviceName)
    throws IOException {

        Trace.println(3, "UTMDevice: Opening device "+deviceName);
        
        // Lookup, count change and insertion happen under one lock, so two instances opening the
        // same name share a single native handle.
        synchronized (m_UTMHashTable) {
            // The table is keyed by the m_UTMDeviceName field, while nativeOpen below uses the
            // deviceName argument. Both constructors pass the same value.
            m_UTMDeviceHandle = ((UTMDeviceHandle)m_UTMHashTable.get(m_UTMDeviceName));
            if (m_UTMDeviceHandle != null) {
                if (Trace.isTracing(3)) {
                    Trace.println(3,
                                        "UTMDevice: Pseudo-open on device "+deviceName);
                }
                m_Handle = m_UTMDeviceHandle.getDeviceHandle();
                // increment open count
                m_UTMDeviceHandle.incrementOpenCount();
            } else {
                if (Trace.isTracing(3)) {
                    Trace.println(3,
                                        "UTMDevice: Device open on device "+deviceName);
                }
                try {                    
                    m_Handle = nativeOpen(deviceName);
                } catch (IOException e) {
                    // report too many open devices when more than 200 are held open
                    if (m_UTMHashTable.size() > 200) {
                        String message = 
                            AgentResource.getString("TOO_MANY_OPEN_DEVICES");
	                    AgentServer.appendMessage(1, message);
                    }
                    // Nothing is added to the table on failure, so no open count exists for a
                    // device that never opened.
                    throw new IOException(NATIVE_EXCEPTION);
                }
                // The new entry starts with an open count of 1 for this instance.
                m_UTMDeviceHandle = new UTMDeviceHandle(m_UTMDeviceName, m_Handle);
    			m_UTMHashTable.put(m_UTMDeviceName, m_UTMDeviceHandle);
            }
        } // end synchronized

    } // end open
    
    
    public void close () {
    	Trace.println(3, "UTMDevice: Closing handle "+m_Handle);
        // decrement open count
        synchronized (m_UTMHashTable) {
            m_UTMDeviceHandle = ((UTMDeviceHandle)m_UTMHashTable.get(m_UTMDeviceName));
            if (m_UTMDeviceHandle != null) {
                // The open count is decremented in a local copy first, only to decide between a
                // last close and a plain decrement.
                int openCount = m_UTMDeviceHandle.getOpenCount();
                openCount--;
                Trace.println(2, "UTMDevice: openCount on "+
                                        m_UTMDeviceName+" = "+openCount);
                // For the last holder, the entry is removed and the native handle closed. Other
                // instances sharing the name keep their copy of the handle number.
                if (openCount <= 0){
                    m_UTMDeviceHandle = 
                        ((UTMDeviceHandle)m_UTMHashTable.remove(m_UTMDeviceName));
                    nativeClose(m_Handle);
                    m_Handle = -1;
                    Trace.println(2,
                                        "UTMDevice: Removed hashtable entry for "+m_UTMDeviceName);
                } else { // just decrement count
                    m_UTMDeviceHandle.decrementOpenCount();
                }
            } else { // not in hash yet, do native close here
                // Handles from a diagnostic open never enter the table and are closed here
                // directly.
                nativeClose(m_Handle);
            }
        }
    } // end close

    /** getOSNameForLUN  
     *  Get OS device name for LUN 
     * @param lun
     * @param chipID
     * @param LED
     * @return the OS device name reported by the native layer */
    public String getOSNameForLUN(int lun, String chipID, String LED) { 
    	Trace.println(3, "UTMDevice: calling getOSNameForLUN ");
        return  nativeGetOSNameForLUN( lun,  chipID,  LED) ; 
    }  
	
    
    /** Read from a UTM device. */
    public void read (int startBlockNumber,
                      byte[] buffer,
                      int blocksToRead)
    throws IOException {
        try {  
            if (!m_IsDiagnosticMode) {
                // This locks the shared entry, so instances using the same device never interleave
                // native I/O. The handle is reread from the entry under the lock.
                synchronized(m_UTMDeviceHandle) {
                    m_Handle = m_UTMDeviceHandle.getDeviceHandle();
                    nativeRead(m_Handle, startBlockNumber, buffer, blocksToRead);
                }
            } else {
                nativeRead(m_Handle, startBlockNumber, buffer, blocksToRead);
            }
        } catch (IOException e) {            
            // Only IOException is translated here. Write below also translates runtime exceptions.
            throw new IOException(NATIVE_EXCEPTION);
        }
    }

    /** Write to a UTM device. */
    public void write (int startBlockNumber,
                       byte[] buffer,
                       int blocksToWrite)
    throws IOException {
        try {
            if (!m_IsDiagnosticMode) {
                synchronized (m_UTMDeviceHandle) {
                    m_Handle = m_UTMDeviceHandle.getDeviceHandle();
                    nativeWrite(m_Handle, startBlockNumber, buffer, blocksToWrite);
                }
            } else {
                nativeWrite(m_Handle, startBlockNumber, buffer, blocksToWrite);
            }
        } catch (Exception e) {
            throw new IOException(NATIVE_EXCEPTION);
        }
    }

    /**
     * This uses m_Handle directly, without taking the shared device lock.
     */
    public void doSCSIInquiry(byte[] cdb, byte[] replyBuffer, int maxReplySize) 
    throws IOException, java.security.NoSuchAlgorithmException {
        nativeDoSCSIInquiry(m_Handle, cdb, replyBuffer, maxReplySize);
    }

    /** Perform a UTM transaction: obtain a token, write the XDR request
        to the token block and read back the reply. */
    public XDRMessageIOV doUTMTransaction (XDRMessageIOV xdrMessageIOV, int timeoutSeconds)
    throws IOException, RPCError {

        int         hostTag;
        int         token;
        int         startBlockNumber;
        int         blocksToWrite;
        int         blocksToRead;
        byte[]      writeBuffer = null;
        byte[]      readBuffer = null;
        byte[]      buffer = new byte[UTM_BLOCK_SIZE];
        XDRMessageIOV replyXDRMessageIOV;        // the returned reply
        int         xdrMessageIOVLength = 0;
        int         utmXDRMessageIOVLength = 0;
        int         utmReplyLength = 0;
        int         length = 0;

        // Initialize the maximum wait time to a duration of the maximum
        // number of seconds specified on the command.  Convert from seconds to milliseconds here.
        m_MaxWaitTime = 1000 * timeoutSeconds;
        
        // load the agent library
        loadAgentLibrary();
        
        // Each transaction first gets a token, then performs the command with the token;
        // if the controller reports not ready, the whole UTM transaction is tried again.

        int controllerWaited = 0;
        boolean controllerReady = false;

        // Each pass rebuilds the request and obtains a fresh token. A not-ready controller sends
        // the whole sequence around again.
        do {
            // set up the writeBuffer to send to the token block
            xdrMessageIOVLength = xdrMessageIOV.getMessageSize();
    
            // length includes UTM header and command
            utmXDRMessageIOVLength = WRITE_COMMAND_DATA_OFFSET + xdrMessageIOVLength;
            // This rounds header plus message up to whole blocks. A 300-byte message gives 184 +
            // 300 = 484 bytes, so 1 block. A 400-byte message gives 584 bytes, so 2 blocks (1024
            // bytes).
            blocksToWrite = (utmXDRMessageIOVLength + UTM_BLOCK_SIZE-1) / UTM_BLOCK_SIZE; //round up to force a full block
            writeBuffer = new byte [blocksToWrite * UTM_BLOCK_SIZE];
            
            // Initialize to zero
            for (int i=0;  i<WRITE_COMMAND_DATA_OFFSET;  i++){
                writeBuffer[i] = 0;
            }

            // Status polls read only the first block. The reply loop below recomputes the count.
            blocksToRead = 1; // one reply
            
            // Set the header
            intTo4Bytes(UTM_SYMBOL_REQUEST, writeBuffer, WRITE_HEADER_OFFSET);
    
            // The cookie is 46 + 46 + 35 + 1 = 128 bytes and fills offsets 0..127 exactly, so it
            // ends where the header at 128 begins. A longer cookie would overwrite the header.
            setAsciiBytes(UTM_MAGIC_COOKIE, writeBuffer, 0);
        
            // set up the Host Tag, for our purposes, always nonzero
            hostTag = generateHostTag();
            // The first tag is 1, because the counter starts at 0 and is pre-incremented.
            intTo4Bytes(hostTag, writeBuffer, WRITE_HOST_TAG_OFFSET);
            
            // set up the command - Token Allocation Request
            setAsciiBytes(UTM_TOKEN_REQUEST_STRING, writeBuffer, WRITE_COMMAND_DATA_OFFSET);
        
            // write the command buffer to the token block
            startBlockNumber = m_UTMDeviceDescriptor.getUTMTokenLBA();

            if (Trace.isTracing(49)) {
            	Trace.startGroup(49);
                Trace.printf(49, "UTMDevice: Issuing the token write command to block 0x%x", startBlockNumber);
	        	Trace.printBuffer(49, "", writeBuffer);
	        	Trace.endGroup(49);
            }
        	else if (Trace.isTracing(3)) {
		        Trace.startGroup(3);
		        Trace.printf(3, "UTMDevice: Issuing the token write command to block 0x%x", startBlockNumber);
		        Trace.printBuffer(3, "", writeBuffer, 0, TRACE_BUFFER_AMOUNT);
		        Trace.endGroup(3);
            }
    
            // write the token request (one block)
            write(startBlockNumber, writeBuffer, 1);
            Trace.println(3, "UTMDevice: Token write complete");
            
            // Read back the Token Value
            read(startBlockNumber, buffer, blocksToRead);
            
            // Debug - print the UTM message
            if (Trace.isTracing(49)) {
		        Trace.startGroup(49);
		        Trace.printf(49, "UTMDevice: Issued the token read command to block 0x%x", startBlockNumber);
		        Trace.printBuffer(49, "", buffer);
		        Trace.endGroup(49);
            }
	        else if (Trace.isTracing(3)) {
		        Trace.startGroup(3);
		        Trace.printf(3, "UTMDevice: Issued the token read command to block 0x%x", startBlockNumber);        
		        Trace.printBuffer(3, "", buffer, 0, TRACE_BUFFER_AMOUNT);
		        Trace.endGroup(3);
	        }

            // Only status 2 (token issued) is accepted. Any other value fails the transaction at
            // once, without the not-ready retry.
            int tokenStatus = bytesToInt(buffer, READ_UTM_STATUS_OFFSET);
            if (tokenStatus != UTM_TOKEN_ISSUED) {  
                Trace.printf(2, "UTMDevice: No token issued, UTM Status = 0x%x", tokenStatus);        
                throw new IOException("UTMDevice: No token issued, UTM Status = "+tokenStatus);
            }
            
            // get the token value
            token = bytesToInt(buffer, UTM_TOKEN_VALUE_OFFSET);
        
            Trace.printf(2, "UTMDevice: Obtained token = 0x%x", token);        
    
            // write the command buffer to the token block to issue UTM command
            startBlockNumber = token;
            // A new tag distinguishes the command reply from the token reply. It is checked
            // against read offset 32 below.
            hostTag = generateHostTag();
            intTo4Bytes(hostTag, writeBuffer, WRITE_HOST_TAG_OFFSET);
            // copy the xdrMessageIOV into the write buffer
            copyXDRMessage (xdrMessageIOV, writeBuffer, WRITE_COMMAND_DATA_OFFSET);
            // The length goes into 2 big-endian bytes at 132..133, so only the low 16 bits are
            // stored. Token-string bytes left past a shorter message stay in the buffer, and this
            // length marks where the message ends.
            intTo2Bytes(xdrMessageIOVLength, writeBuffer, WRITE_LENGTH_OFFSET);
    
            if (Trace.isTracing(49)) {
        	    Trace.startGroup(49);
		        Trace.printf(49, "UTMDevice: Issuing the write command to token 0x%x", startBlockNumber);
		        Trace.printBuffer(49, "", writeBuffer);
		        Trace.endGroup(49);
            }
    	    else if (Trace.isTracing(3)) {
		        Trace.startGroup(3);
		        Trace.printf(3, "UTMDevice: Issuing the write command to token 0x%x", startBlockNumber);        
		        Trace.printBuffer(3, "", writeBuffer, 0, TRACE_BUFFER_AMOUNT);
		        Trace.endGroup(3);
            }
        
            // write the entire command to the token
            write(startBlockNumber, writeBuffer, blocksToWrite);
            Trace.println(3, "UTMDevice: Write command complete");
        
            // Give the controller a chance to respond.
            try { Thread.sleep(UTM_DEFAULT_WAIT_TIME); } catch (Exception ignore) { }
            
            // Initialize wait time instance variables to defaults.
            m_WaitTime = UTM_DEFAULT_WAIT_TIME;
            // The initial 10 ms sleep already counts toward the timeout.
            m_WaitTimeTotal = UTM_DEFAULT_WAIT_TIME;
    
            // retry loop for probing the UTM reply status
            // We will break when reply has good status or when the controller is not ready.
            while (true) {            
                read(startBlockNumber, buffer, blocksToRead);
                
                // Debug - print the UTM message
                if (Trace.isTracing(49)) {
 	      	   Trace.startGroup(49);
                    Trace.printf(49, "UTMDevice: Read block 0x%x", startBlockNumber);
		        Trace.printBuffer(49, "", buffer);
		        Trace.endGroup(49);
                }                
	            else if (Trace.isTracing(3)) {
		        Trace.startGroup(3);
                    Trace.printf(3, "UTMDevice: Read block 0x%x", startBlockNumber);
		        Trace.printBuffer(3, "", buffer, 0, TRACE_BUFFER_AMOUNT);
		        Trace.endGroup(3);
                }
                
                // If the controller responds with a not ready, retry the whole transaction
                if ((bytesToInt(buffer, READ_SCSI_STATUS_OFFSET)) == UTM_SCSI_CHECK_CONDITION) {
                    controllerReady = false;
                    // The total is checked before sleeping. After 120 sleeps of 1 s it reaches
                    // 120000, so the 121st not-ready reply throws.
                    if (controllerWaited >= UTM_NOT_READY_TIMEOUT) {
                    	String message = 
                         	AgentResource.getString("CONTROLLER_NOT_READY");
		    	    AgentServer.appendMessage(0, message);
                	throw new IOException("UTMDevice: Controller Not Ready TimeOut");
                    }
                    
                    // If the controller is still not ready, sleep for 1 sec. After that
                    // retry the command again until the controller
                    // is ready again.
                    try { Thread.sleep(UTM_NOT_READY_SLEEP_TIME); } catch (Exception ignore) { }
                    controllerWaited += UTM_NOT_READY_SLEEP_TIME;
                    Trace.println(2, "UTMDevice: Controller Not Ready, retry the command");
                    break;
                } else {
                    controllerReady = true;
                }
                // verify host tag matches, always nonzero
                if (hostTag != bytesToInt(buffer, READ_HOST_TAG_OFFSET)) {
                    Trace.printf(2, "UTMDevice: Host tag mismatch on read of block 0x%x", startBlockNumber);
                    throw new IOException("UTMDevice: Host tag mismatch");
                }
            
                int utmStatus = bytesToInt(buffer, READ_UTM_STATUS_OFFSET);
                // The error bit is only logged. A status with this bit set can never equal 0 or 1,
                // so it always ends in the throw below.
                if ((utmStatus & UTM_ERROR_MASK) != 0){
                    Trace.printf(2, "UTMDevice: Error bit is set, status = 0x%x", utmStatus);
                }
                if (utmStatus == UTM_IN_PROGRESS){
                    Trace.println(3, "UTMDevice: Command is still in progress");
                    readRetryWait(); // compute the wait time and sleep or throw timeout
                } else if (utmStatus == UTM_COMPLETE){
                    Trace.println(3, "UTMDevice: Command is complete.");
                    break; // break retry loop
                } else {
                    Trace.printf(2, "UTMDevice: Status = 0x%x, Error bit is not set, but command neither complete nor in progress", utmStatus);
                    throw new IOException("UTMDevice: UTM read status = "+utmStatus);
                }            
            }
        
            Trace.println(3, "UTMDevice: Controller ready is "+controllerReady);
        } while (!controllerReady);
            
        
        replyXDRMessageIOV = new XDRMessageIOV();
    
        // Capture the data return length.
        utmReplyLength = bytesToInt(buffer, READ_DATA_LENGTH_OFFSET) ;
    
        // Copy the data from the first reply block, which follows the header
        length = Math.min(utmReplyLength, (UTM_BLOCK_SIZE - READ_DATA_OFFSET));
        readBuffer = new byte [length];
        System.arraycopy(buffer, READ_DATA_OFFSET, readBuffer, 0, length);
    
        // Now subsequent buffers, read from the token block
        while (true) {
            // For a 1000-byte reply: 460 bytes come from the first block, then 540 remain. Those
            // 540 bytes are read as 2 blocks (1024 bytes) and added as the last buffer with length
            // 540. A reply of 460 bytes or less returns with the first chunk alone.
            utmReplyLength -= length;
            if (utmReplyLength <= 0) {
                replyXDRMessageIOV.addLastBuffer(readBuffer, length);
                Trace.println(2, "UTMDevice: Built reply, length "+replyXDRMessageIOV.getMessageSize());    
                return replyXDRMessageIOV;
            }
            // Middle chunks are always 131072 bytes, an exact number of blocks, so the whole
            // buffer is data. Only the last chunk carries padding, and it is added with its true
            // length.
            replyXDRMessageIOV.addFullBuffer(readBuffer);

            length = Math.min(utmReplyLength, UTM_MAX_BYTES_TO_READ);
            blocksToRead = (length + UTM_BLOCK_SIZE-1) / UTM_BLOCK_SIZE; // determine the length to read
            readBuffer = new byte[blocksToRead * UTM_BLOCK_SIZE];
            Trace.println(2, "UTMDevice: length remaining = "+utmReplyLength+
                          " bytes, need to read "+blocksToRead+" blocks");
            // Every chunk is read from the same token block, and each read is treated as the next
            // part of the reply.
            read(startBlockNumber, readBuffer, blocksToRead);
        
            // Debug - print the UTM message
            if (Trace.isTracing(49)) {
			Trace.startGroup(49);
                Trace.printBuffer(49, "UTMDevice: Data read", readBuffer);
		    Trace.endGroup(49);
            }
            else if (Trace.isTracing(3)){
                Trace.startGroup(3);
                Trace.printBuffer(3, "UTMDevice: Data read", readBuffer, 0, TRACE_BUFFER_AMOUNT);
		    Trace.endGroup(3);
            }
        }
    }


    
    //-------------------------------------------------------------------------
    //utility methods
    
    /**
     * Converts 4 bytes to an integer
     */
    static public int bytesToInt (byte[] buffer, int startPosition) {
        int returnQword = 0;
        int shift = 0;
        
        // At least 4 bytes are required from startPosition, or a RuntimeException is thrown.
        if (buffer.length - startPosition < 4)
            throw new RuntimeException("UTMDevice.bytesToInt() called with startPosition="+startPosition+" and a buffer of length "+buffer.length);
        
        // construct the integer value
        for (int byteNum=(startPosition+3); byteNum>=startPosition; byteNum--){
           // Bytes are read big-endian: 00 00 01 02 gives 258. Masking with 0xFF keeps signed
           // bytes from spreading sign bits.
           int tempInt = buffer[byteNum]&0xFF;
           returnQword += (tempInt << shift);
           shift += 8;
        }
        return returnQword;
    }

    /**
     * Take an ASCII character string and place the bytes in a
     * buffer starting at the given position in the buffer.  If the string is too big
     * to box in, it will be truncated.
     */
    static public void setAsciiBytes (String c, byte[] buffer, int startPosition) {
        int length = c.length();
        
        // A string that runs past the end is truncated to fit. A start at or beyond the end copies
        // nothing.
        if ((length + startPosition) > buffer.length)
            length = buffer.length - startPosition;
        
        // fill the buffer values with the bytes from the string
        for (int i=0; i<length; i++)
            buffer[startPosition + i] = (byte)c.charAt(i);
        return;
    }

    /** Synchronized because this could be done for multiple
     * commands / threads at the same time. */
    static public synchronized int generateHostTag (){
       // Static synchronized locks the class, so concurrent transactions on any device never get
       // the same tag.
       m_HostTag++;
       return m_HostTag;
    }

    /**
     * Give me a 32-bit integer, I give you back 4 bytes that
     * represent the integer.
     */    
    static public void intTo4Bytes (int mword, byte[] buffer, int startPosition) {
        if (buffer.length - startPosition < 4){
            throw new RuntimeException("UTMDevice.intTo4Bytes() called with startPosition="+startPosition+" and a buffer of length "+buffer.length);
        }
            
        // Bytes are written big-endian: 0x01020304 is stored as 01 02 03 04.
        buffer[startPosition  ] = (byte)((mword>>24) & 0xFF);
        buffer[startPosition+1] = (byte)((mword>>16) & 0xFF);
        buffer[startPosition+2] = (byte)((mword>>8) & 0xFF);
        buffer[startPosition+3] = (byte)((mword>>0) & 0xFF);
        return;
    }

    /**
     * Give me a 16-bit integer, I give you back 2 bytes that
     * represent the integer.
     */    
    static public void intTo2Bytes (int hword, byte[] buffer, int startPosition) {
        if (buffer.length - startPosition < 2){
            throw new RuntimeException("UTMDevice.intTo2Bytes() called with startPosition="+startPosition+" and a buffer of length "+buffer.length);
        }
            
        // Only the low 16 bits are kept: 0x12345 is stored as 23 45.
        buffer[startPosition  ] = (byte)((hword>>8) & 0xFF);
        buffer[startPosition+1] = (byte)((hword>>0) & 0xFF);
        return;
    }

    /** Copy the XDR Messge from the iov to the byte buffer */
    private void copyXDRMessage (XDRMessageIOV xdrMessageIOV, byte[] writeBuffer, int offset){
        int pdesc = 0;
        int maxRequestSize =
            xdrMessageIOV.getMessageSize();
        int l;
        // Buffers are copied in order, and the last one is cut to the remaining size. The target
        // must hold offset + message size bytes, which doUTMTransaction ensures through
        // blocksToWrite.
        for (int k = 0; k < maxRequestSize; k += l) {
            byte[] bytesToCopy =
                xdrMessageIOV.getBuffer(pdesc++);
            l = Math.min(bytesToCopy.length, maxRequestSize - k);
            System.arraycopy(bytesToCopy, 0, writeBuffer, k+offset, l);
        }
        return;
    }
    
    /** Check the total wait time and throw an exception if the maximum time
        has expired; otherwise sleep and increase the wait time up to the
        maximum poll delay. */    
    private void readRetryWait ()     
    throws IOException {
        // The check comes before the sleep, so the total can exceed the limit by up to one poll
        // delay (at most 1000 ms).
        if (m_WaitTimeTotal >= m_MaxWaitTime){
            Trace.println(2,
                                "UTMDevice: Waited "+m_WaitTimeTotal+" ms but UTM command never completed.");
            throw new IOException("UTMDevice: UTM command timeout");
        }
        try { Thread.sleep(m_WaitTime); } catch (Exception ignore) { };
        
        m_WaitTimeTotal += m_WaitTime;
        Trace.println(3,
                            "UTMDevice: Waited "+m_WaitTime+" ms. for command to complete, total time "+
                            m_WaitTimeTotal);
        // Increment the wait time by one interval up to the maximum poll delay.
        m_WaitTime += UTM_DEFAULT_WAIT_TIME_INCREMENT;

        // Poll delays run 10, 210, 410, 610, 810, then stay at 1000 ms. Counting the first 10 ms
        // sleep, the running totals are 20, 230, 640, 1250, 2060, 3060 and so on.
        if (m_WaitTime > UTM_DEFAULT_MAX_POLL_DELAY)
            m_WaitTime = UTM_DEFAULT_MAX_POLL_DELAY;
        return;
    }
    
}
