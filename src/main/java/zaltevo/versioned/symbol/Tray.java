/*
 * Holds one tray's description as a mutable bean and converts it to and from an XDR stream.
 * xdrEncode gets a bookmark from prepareLength, writes every field in a fixed order, then passes
 * the bookmark to setLength. xdrDecode reads a leading int as the byte count of the fields after
 * it. It reads fields in the same order only while the position is still inside that count, then
 * skips whatever remains. The field order in the two methods is the wire layout, so any field
 * added, removed or moved must change both methods the same way.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Each Tray owns its nested value objects from construction, and decoding fills those objects in
 * place rather than replacing them.
 */
public class Tray implements XDRType, SYMbolAPIConstants {

    /*
     * Constructors
     */

    public Tray() {
    }
    
    /**
     * Shallow copy: the String and primitive fields are copied, but type, orientation, trayRef,
     * maxSpeed and trayTechnologyType are the source's own instances, so decoding into the copy
     * also changes the source's nested objects.
     */
    public Tray(Tray other) {
        this.type                = other.type;
        this.orientation         = other.orientation;
        this.numControllerSlots  = other.numControllerSlots;
        this.numDriveSlots       = other.numDriveSlots;
        this.trayId              = other.trayId;
        this.trayRef             = other.trayRef;
        this.nonRedundantAccess  = other.nonRedundantAccess;
        this.partNumber          = other.partNumber;
        this.serialNumber        = other.serialNumber;
        this.vendorName          = other.vendorName; 
        this.manufacturerDate    = other.manufacturerDate;
        this.fruType             = other.fruType;
        this.trayIDMismatch      = other.trayIDMismatch;
        this.trayIDConflict      = other.trayIDConflict;
        this.esmVersionMismatch  = other.esmVersionMismatch;
        this.esmMiswire          = other.esmMiswire;
        this.drvMHSpeedMismatch  = other.drvMHSpeedMismatch;
        this.unsupportedTray     = other.unsupportedTray;
        this.workingChannel      = other.workingChannel;
        this.maxSpeed            = other.maxSpeed;
        this.trayTechnologyType  = other.trayTechnologyType;
        this.esmGroupError       = other.esmGroupError;
    }

    /*
     * TrayType type
     */

    private TrayType type = new TrayType();
        
    /**
     * The field starts as a fresh instance so encoding works on a new Tray. Passing null to this
     * setter, or to any other object-typed setter, leaves a null that xdrEncode dereferences, so
     * callers must not do so.
     */
    public TrayType getType() { return type; }
    public void setType(TrayType newValue) { this.type = newValue; }
        
    /*
     * TrayOrientation orientation
     */

    private TrayOrientation orientation = new TrayOrientation();
        
    public TrayOrientation getOrientation() { return orientation; }
    public void setOrientation(TrayOrientation newValue) { this.orientation = newValue; }
        
    /*
     * int numControllerSlots
     */

    private int numControllerSlots;
        
    public int getNumControllerSlots() { return numControllerSlots; }
    public void setNumControllerSlots(int newValue) { this.numControllerSlots = newValue; }

    /*
     * int numDriveSlots
     */

    private int numDriveSlots;
        
    public int getNumDriveSlots() { return numDriveSlots; }
    public void setNumDriveSlots(int newValue) { this.numDriveSlots = newValue; }
        
    /*
     * int trayId
     */

    private int trayId;
        
    public int getTrayId() { return trayId; }
    public void setTrayId(int newValue) { this.trayId = newValue; }

    /*
     * TrayRef trayRef
     */

    private TrayRef trayRef = new TrayRef();
        
    /**
     * A new TrayRef given here becomes the object that later decodes write into.
     */
    public TrayRef getTrayRef() { return trayRef; }
    public void setTrayRef(TrayRef newValue) { this.trayRef = newValue; }
        
    /*
     * boolean nonRedundantAccess
     */

    private boolean nonRedundantAccess;
        
    public boolean getNonRedundantAccess() { return nonRedundantAccess; }
    public void setNonRedundantAccess(boolean newValue) { this.nonRedundantAccess = newValue; }

    /*
     * String partNumber
     */

    private java.lang.String partNumber;
        
    /**
     * The three String fields and fruType start as null, unlike the object-typed fields, and each
     * decode replaces them with new values.
     */
    public java.lang.String getPartNumber() { return partNumber; }
    public void setPartNumber(java.lang.String newValue) { this.partNumber = newValue; }
    
    /*
     * String serialNumber
     */

    private java.lang.String serialNumber;
        
    public java.lang.String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(java.lang.String newValue) { this.serialNumber = newValue; }
       
    /*
     * String vendorName
     */

    private java.lang.String vendorName;
        
    public java.lang.String getVendorName() { return vendorName; }
    public void setVendorName(java.lang.String newValue) { this.vendorName = newValue; }

    /*
     * long manufacturerDate
     */

    private long manufacturerDate;
        
    /**
     * Written and read with putLong and getLong, so all 64 bits take part in the record.
     */
    public long getManufacturerDate() { return manufacturerDate; }
    public void setManufacturerDate(long newValue) { this.manufacturerDate = newValue; }
    
    /*
     * String fruType
     */

    private java.lang.String fruType;
        
    public java.lang.String getFruType() { return fruType; }
    public void setFruType(java.lang.String newValue) { this.fruType = newValue; }
  
    /*
     * boolean trayIDMismatch
     */

    private boolean trayIDMismatch;
        
    /**
     * This flag and the next five, through unsupportedTray, are encoded back to back between
     * fruType and workingChannel.
     */
    public boolean getTrayIDMismatch() { return trayIDMismatch; }
    public void setTrayIDMismatch(boolean newValue) { this.trayIDMismatch = newValue; }


    /*
     * boolean trayIDConflict
     */

    private boolean trayIDConflict;
        
    public boolean getTrayIDConflict() { return trayIDConflict; }
    public void setTrayIDConflict(boolean newValue) { this.trayIDConflict = newValue; }
    

    /*
     * boolean esmVersionMismatch
     */

    private boolean esmVersionMismatch;
        
    public boolean getEsmVersionMismatch() { return esmVersionMismatch; }
    public void setEsmVersionMismatch(boolean newValue) { this.esmVersionMismatch = newValue; }
    
    /*
     * boolean esmMiswire
     */

    private boolean esmMiswire;
        
    public boolean getEsmMiswire() { return esmMiswire; }
    public void setEsmMiswire(boolean newValue) { this.esmMiswire = newValue; }
    
    
    /*
     * boolean drvMHSpeedMismatch
     */

    private boolean drvMHSpeedMismatch;
        
    public boolean getDrvMHSpeedMismatch() { return drvMHSpeedMismatch; }
    public void setDrvMHSpeedMismatch(boolean newValue) { this.drvMHSpeedMismatch = newValue; }
    
    
    /*
     * boolean unsupportedTray
     */

    private boolean unsupportedTray;
        
    public boolean getUnsupportedTray() { return unsupportedTray; }
    public void setUnsupportedTray(boolean newValue) { this.unsupportedTray = newValue; }
    
    
    /*
     * int workingChannel
     */

    private int workingChannel;
        
    public int getWorkingChannel() { return workingChannel; }
    public void setWorkingChannel(int newValue) { this.workingChannel = newValue; }
    
    
    /*
     * InterfaceSpeed maxSpeed
     */

    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
        
    /**
     * Encoded after workingChannel and before trayTechnologyType; like the other nested objects,
     * it decodes itself in place.
     */
    public InterfaceSpeed getMaxSpeed() { return maxSpeed; }
    public void setMaxSpeed(InterfaceSpeed newValue) { this.maxSpeed = newValue; }
    

    /*
     * TrayTechnologyType trayTechnologyType
     */

    private TrayTechnologyType trayTechnologyType = new TrayTechnologyType();
        
    public TrayTechnologyType getTrayTechnologyType() { return trayTechnologyType; }
    public void setTrayTechnologyType(TrayTechnologyType newValue) { this.trayTechnologyType = newValue; }
  

    /*
     * boolean esmGroupError
     */

    private boolean esmGroupError;
        
    /**
     * esmGroupError is the last field on the wire, so a record that ends before it leaves this
     * value as it was before the decode.
     */
    public boolean getEsmGroupError() { return esmGroupError; }
    public void setEsmGroupError(boolean newValue) { this.esmGroupError = newValue; }

    /*
     * (non-Javadoc)
     * @see zaltevo.versioned.jrpc.XDRType#xdrEncode(zaltevo.versioned.jrpc.XDROutputStream)
     */

    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        // Taken before any field is written, so that setLength can later cover exactly the bytes
        // written between the two calls.
        int _bookmark = xdrOutputStream.prepareLength();
        
        // From here on, the order of calls is the wire layout that xdrDecode walks; changing it
        // here alone would make every later field decode into the wrong member.
        type.xdrEncode(xdrOutputStream);
        orientation.xdrEncode(xdrOutputStream);
        xdrOutputStream.putInt(numControllerSlots);
        xdrOutputStream.putInt(numDriveSlots);
        xdrOutputStream.putInt(trayId);
        trayRef.xdrEncode(xdrOutputStream);
        xdrOutputStream.putBoolean(nonRedundantAccess);
        // partNumber, serialNumber and vendorName go out in this order, with manufacturerDate
        // between vendorName and fruType.
        xdrOutputStream.putString(partNumber);
        xdrOutputStream.putString(serialNumber);
        xdrOutputStream.putString(vendorName);
        xdrOutputStream.putLong(manufacturerDate);
        xdrOutputStream.putString(fruType);
        xdrOutputStream.putBoolean(trayIDMismatch);
        xdrOutputStream.putBoolean(trayIDConflict);
        xdrOutputStream.putBoolean(esmVersionMismatch);
        xdrOutputStream.putBoolean(esmMiswire);
        xdrOutputStream.putBoolean(drvMHSpeedMismatch);                
        xdrOutputStream.putBoolean(unsupportedTray);
        xdrOutputStream.putInt(workingChannel);   
        maxSpeed.xdrEncode(xdrOutputStream);
        trayTechnologyType.xdrEncode(xdrOutputStream);
        xdrOutputStream.putBoolean(esmGroupError); 
        
        // Must come after the last field. Called earlier, the recorded length would omit the later
        // fields, and the reader would skip or ignore them.
        xdrOutputStream.setLength(_bookmark);        
    }
    
    /*
     * (non-Javadoc)
     * @see zaltevo.versioned.jrpc.XDRType#xdrDecode(zaltevo.versioned.jrpc.XDRInputStream)
     */

    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        // getInt moves the position past the length word, so the end is measured from the first
        // field. For example, if the length read is 40 and the position afterwards is 104, the end
        // is 144, and fields are read only while the position is below 144.
        int _endpos = xdrInputStream.getInt() + xdrInputStream.getPosition();
        
        // Each guard tests only whether the next field starts before the end, not whether it fits.
        // A record shorter than this layout stops early, and the fields after that point keep
        // whatever values this object already held.
        if (xdrInputStream.getPosition() < _endpos) 
        { type.xdrDecode(xdrInputStream); }        
        if (xdrInputStream.getPosition() < _endpos) 
        { orientation.xdrDecode(xdrInputStream); }        
        if (xdrInputStream.getPosition() < _endpos) 
        { numControllerSlots = xdrInputStream.getInt(); }        
        if (xdrInputStream.getPosition() < _endpos) 
        { numDriveSlots = xdrInputStream.getInt(); }        
        if (xdrInputStream.getPosition() < _endpos) 
        { trayId = xdrInputStream.getInt(); }        
        // Decoded into the existing trayRef instance, so a copy made with the copy constructor
        // sees the same change.
        if (xdrInputStream.getPosition() < _endpos)
        { trayRef.xdrDecode(xdrInputStream); }         
        if (xdrInputStream.getPosition() < _endpos) 
        { nonRedundantAccess = xdrInputStream.getBoolean(); }         
        // The String fields are replaced with freshly read values rather than updated in place.
        if (xdrInputStream.getPosition() < _endpos) 
        { partNumber = xdrInputStream.getString(); }         
        if (xdrInputStream.getPosition() < _endpos) 
        { serialNumber = xdrInputStream.getString(); }         
        if (xdrInputStream.getPosition() < _endpos) 
        { vendorName = xdrInputStream.getString(); }         
        if (xdrInputStream.getPosition() < _endpos) 
        { manufacturerDate = xdrInputStream.getLong(); }         
        if (xdrInputStream.getPosition() < _endpos) 
        { fruType = xdrInputStream.getString(); }        
        if (xdrInputStream.getPosition() < _endpos) 
        { trayIDMismatch = xdrInputStream.getBoolean(); }       
        if (xdrInputStream.getPosition() < _endpos) 
        { trayIDConflict = xdrInputStream.getBoolean(); }             
        if (xdrInputStream.getPosition() < _endpos) 
        { esmVersionMismatch = xdrInputStream.getBoolean(); }    
        if (xdrInputStream.getPosition() < _endpos) 
        { esmMiswire = xdrInputStream.getBoolean(); }    
        if (xdrInputStream.getPosition() < _endpos) 
        { drvMHSpeedMismatch = xdrInputStream.getBoolean(); }    
        if (xdrInputStream.getPosition() < _endpos) 
        { unsupportedTray = xdrInputStream.getBoolean(); }    
        // workingChannel comes after the six flags and before maxSpeed; its offset depends on
        // every field above it.
        if (xdrInputStream.getPosition() < _endpos) 
        { workingChannel = xdrInputStream.getInt(); }   
        if (xdrInputStream.getPosition() < _endpos) 
        { maxSpeed.xdrDecode(xdrInputStream); }   
        if (xdrInputStream.getPosition() < _endpos) 
        { trayTechnologyType.xdrDecode(xdrInputStream); }   
        if (xdrInputStream.getPosition() < _endpos) 
        { esmGroupError = xdrInputStream.getBoolean(); }
        
        // Brings the stream to the end of this record even when the sender wrote more fields than
        // this layout reads, so the next value in the stream starts at the right place. For
        // example, if the fields end at 140 and the end is 144, this skips 4 bytes. If every byte
        // was consumed, the argument is 0.
        xdrInputStream.skip(_endpos - xdrInputStream.getPosition());        
    }    
}
