/*
 * Wraps one int capability code and moves it to and from XDR as a single int. The constants name
 * codes 1 through 17. Nothing checks that a value lies in that range, so any int that is set,
 * passed to a constructor or decoded is kept as it is.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class Capability implements XDRType, SYMbolAPIConstants
{
    public static final int CAPABILITY_SHARED_VOLUME = 1;
    public static final int CAPABILITY_STORAGE_POOLS_TO_4 = 2;
    public static final int CAPABILITY_MIXED_RAIDLEVEL = 3;
    public static final int CAPABILITY_AUTO_CODE_SYNC = 4;
    public static final int CAPABILITY_AUTO_LUN_TRANSFER = 5;
    public static final int CAPABILITY_SUB_LUNS_ALLOWED = 6;
    public static final int CAPABILITY_STORAGE_POOLS_TO_8 = 7;
    public static final int CAPABILITY_STORAGE_POOLS_TO_2 = 8;
    public static final int CAPABILITY_STORAGE_POOLS_TO_MAX = 9;
    public static final int CAPABILITY_STORAGE_POOLS_TO_64 = 10;
    public static final int CAPABILITY_STORAGE_POOLS_TO_16 = 11;


    public static final int CAPABILITY_SNAPSHOTS = 12;
    public static final int CAPABILITY_REMOTE_MIRRORING = 13;
    public static final int CAPABILITY_VOLUME_COPY = 14;
    public static final int CAPABILITY_STAGED_DOWNLOAD = 15;
    public static final int CAPABILITY_MIXED_DRIVE_TYPES = 16;

    public static final int CAPABILITY_GOLD_KEY = 17;

    /**
     * Equals the highest code, 17, because the codes start at 1 with no zero entry; it counts the
     * named constants.
     */
    public static final int NUMBER_OF_CAPABILITIES = 17;

    private int value;

    public Capability()
  {
  }
    /**
     * Copies only the int, so the copy and the source can change separately afterwards.
     */
    public Capability(Capability source)
  {
      value = source.value;
  }

  public Capability(int value)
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
  
    /**
     * Reads exactly one int, overwrites the value and leaves the stream just past it.
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        value = xdr.getInt(); 
    }
}
