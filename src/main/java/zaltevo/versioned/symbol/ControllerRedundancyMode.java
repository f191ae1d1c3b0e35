/*
 * Holds one controller redundancy mode code (0 unknown, 1 duplex, 2 simplex) and writes or reads
 * it in XDR as one int.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class ControllerRedundancyMode implements XDRType, SYMbolAPIConstants
{
    public static final int CTLR_REDUNDANCY_MODE_UNKNOWN = 0;
    public static final int CTLR_REDUNDANCY_MODE_DUPLEX = 1;
    public static final int CTLR_REDUNDANCY_MODE_SIMPLEX = 2;

    /**
     * Is 0, the unknown mode, after the no-argument constructor, and no range check is made.
     */
    private int value;

    public ControllerRedundancyMode()
  {
  }
    public ControllerRedundancyMode(ControllerRedundancyMode source)
  {
      value = source.value;
  }

  public ControllerRedundancyMode(int value)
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
