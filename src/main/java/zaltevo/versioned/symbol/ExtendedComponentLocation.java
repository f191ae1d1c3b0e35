/*
 * Encodes a component location as a length-prefixed XDR union: a type code followed by the payload
 * that type selects. All five payload fields live in the object at once, but encode and decode
 * touch only the one chosen by extLocType, so the others keep their earlier values. On decode, the
 * length prefix is used to skip whatever the chosen branch did not read. This keeps the stream
 * aligned for the next field even for an unknown type or a longer payload.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 Component location whose payload depends on the location type:
 EXT_COMP_LOCTYPE_TRAY: tray index
 EXT_COMP_LOCTYPE_TRAYSLOT: TraySlot
 EXT_COMP_LOCTYPE_MINIHUB: MinihubLocation
 EXT_COMP_LOCTYPE_CHANNEL: ChannelLocation
 EXT_COMP_LOCTYPE_VOLUME: UserAssignedLabel
*/

public class ExtendedComponentLocation implements XDRType, SYMbolAPIConstants
{
  public ExtendedComponentLocation()
  {
  }
  /**
   * The copy is shallow: the type and payload objects are shared with source, so changing one
   * through a getter changes both.
   */
  public ExtendedComponentLocation(ExtendedComponentLocation source)
  {
		extLocType = source.extLocType;
		compTray = source.compTray;
		compTraySlot = source.compTraySlot;
    compMinihubLoc = source.compMinihubLoc;
    compChannelLoc = source.compChannelLoc;
    compLabel = source.compLabel;
	}
  
  /**
   * Defaults to a new type holding 0, the unknown type, for which no payload is encoded.
   */
  private ExtendedComponentLocationType extLocType = new ExtendedComponentLocationType();
  
  public ExtendedComponentLocationType getExtLocType()
  {
		return this.extLocType;
	}
  
  public void setExtLocType(ExtendedComponentLocationType extLocType)
  {
		this.extLocType = extLocType;
	}
  
  private int compTray;
  
  public int getCompTray()
  {
		return this.compTray;
	}
  
  public void setCompTray(int comptrayIndex)
  {
		this.compTray = comptrayIndex;
	}
  
  private TraySlot compTraySlot = new TraySlot();
  
  public TraySlot getCompTraySlot()
  {
		return this.compTraySlot;
  }
  
  public void setCompTraySlot(TraySlot compTraySlot)
  
  {
		this.compTraySlot = compTraySlot;
	}
  
  private MinihubLocation compMinihubLoc = new MinihubLocation();
  
  public MinihubLocation getCompMinihubLoc()
  {
		return this.compMinihubLoc;
  }
  
  public void setCompMinihubLoc(MinihubLocation compMinihubLoc)
  {
		this.compMinihubLoc = compMinihubLoc;
	}
  
  private ChannelLocation compChannelLoc = new ChannelLocation();
  
  public ChannelLocation getCompChannelLoc()
  {
		return this.compChannelLoc;
  }
  
  public void setCompChannelLoc(ChannelLocation compChannelLoc)
  {
		this.compChannelLoc = compChannelLoc;
	}
  
  private UserAssignedLabel compLabel = new UserAssignedLabel();
  
  public UserAssignedLabel getCompLabel()
  {
		return this.compLabel;
  }
  
  public void setCompLabel(UserAssignedLabel compLabel)
  {
		this.compLabel = compLabel;
	}
	

  public void xdrEncode(XDROutputStream xdr)
        throws RPCError
  {
    // The handle goes to setLength once the body is written, so the prefix counts the type word
    // plus the payload.
    int length = xdr.prepareLength();
    
    extLocType.xdrEncode(xdr);
    // A type outside 1 to 5, including 0, matches no case, so only the type word is written.
    switch (extLocType.getValue())
    {
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAY:
      xdr.putInt(this.compTray);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAYSLOT:
      compTraySlot.xdrEncode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_MINIHUB:
      compMinihubLoc.xdrEncode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_CHANNEL:
      compChannelLoc.xdrEncode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_VOLUME:
      compLabel.xdrEncode(xdr);
      break;
    }
      
    xdr.setLength(length);
  }
    
  public void xdrDecode(XDRInputStream xdr)
        throws RPCError
  {  
    // The length counts the bytes after the length word, so the position just after reading it
    // plus the length marks the end. For example, a tray location with length 8, with the position
    // at 20 after the length, ends at 28 after the type and tray ints.
    int endPosition = xdr.getInt() + xdr.getPosition();
    
    extLocType.xdrDecode(xdr);
     
    // An unknown type code reads no payload, and the final skip passes over that payload as opaque
    // bytes.
    switch (extLocType.getValue())
    {
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAY:
      compTray = xdr.getInt();
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_TRAYSLOT:
      compTraySlot.xdrDecode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_MINIHUB:
      compMinihubLoc.xdrDecode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_CHANNEL:
      compChannelLoc.xdrDecode(xdr);
      break;
      
    case ExtendedComponentLocationType.EXT_COMP_LOCTYPE_VOLUME:
      compLabel.xdrDecode(xdr);
      break;
    }
      
    // skip any unread remainder of the encoded length
    xdr.skip(endPosition - xdr.getPosition());
  }
}
