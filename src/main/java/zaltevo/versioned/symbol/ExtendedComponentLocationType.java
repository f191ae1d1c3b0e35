package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Chooses which payload ExtendedComponentLocation writes and reads. It is encoded as a single XDR
 * int, and values outside 1 to 5, UNKNOWN included, carry no payload.
 */
public class ExtendedComponentLocationType implements XDRType, SYMbolAPIConstants
{
    public static final int EXT_COMP_LOCTYPE_UNKNOWN = 0; //Location type unknown
    public static final int EXT_COMP_LOCTYPE_TRAY = 1; //Location type is component tray
    public static final int EXT_COMP_LOCTYPE_TRAYSLOT = 2; //Location type is tray subassembly slot
    public static final int EXT_COMP_LOCTYPE_MINIHUB = 3; //Location type is miniHub
    public static final int EXT_COMP_LOCTYPE_CHANNEL = 4; //Location type is host channel
    public static final int EXT_COMP_LOCTYPE_VOLUME = 5; //Location type is volume


    private int value;

    /**
     * Leaves the value at 0, EXT_COMP_LOCTYPE_UNKNOWN.
     */
    public ExtendedComponentLocationType()
  {
  }
    public ExtendedComponentLocationType(ExtendedComponentLocationType source)
  {
      value = source.value;
  }

  public ExtendedComponentLocationType(int value)
  {
      this.value = value;
  }
  
  public int getValue()
  {
    return value;
  }
  
  public void setValue(int newValue)
  {
      value = newValue;
  }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);  
    }
  
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        value = xdr.getInt(); 
    }
}
