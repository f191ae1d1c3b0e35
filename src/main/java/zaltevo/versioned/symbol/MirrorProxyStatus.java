package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * The mirror state is kept as a raw int, so values outside the constants below pass through encode
 * and decode unchanged. Unlike FeatureParams and MelEntry, it goes on the wire as a single int
 * with no byte-count prefix.
 */
public class MirrorProxyStatus
	implements XDRType, SYMbolAPIConstants
{
	public MirrorProxyStatus()
	{
	}
	
	public MirrorProxyStatus( MirrorProxyStatus data )
	{
		value = data.value;
	}
	
	/**
	 * No range check is made. Any int is accepted.
	 */
	public MirrorProxyStatus( int value )
	{
		this.value = value;
	}

	public static final int MIRROR_STATUS_OPTIMAL            = 0;   						// < Mirror is in optimal state
	public static final int MIRROR_STATUS_UNSYNCHRONIZED     = 1;    						// < Mirror is write active on primary, not replicating
	public static final int MIRROR_STATUS_SYNCHRONIZING      = 2;						// < Mirror is actively replicating
	public static final int MIRROR_STATUS_NOTREADY           = 3;  						// < Mirror is either not ready to be created
																						//    or the mirror is being removed locally
	public static final int MIRROR_STATUS_SUSPENDED          = 4;						// < Secondary has been administratively suspended
	public static final int MIRROR_STATUS_FAILED             = 5;						// < Secondary has failed administratively or operationally
	public static final int MIRROR_STATUS_FAILEDSUSPENDED    = 6;						// < Secondary has failed and the mirror suspended
																						//   on the primary (remote) side
	public static final int MIRROR_STATUS_DEGRADED_SYNCHRONIZING = 7;					// < Failed secondary in process of sync
	public static final int MIRROR_STATUS_DEGRADED_UNSYNCHRONIZED = 8;					// < Failed secondary was removed/lost/administratively
																						//   deactivated/imported from primary
	private int value;	/** 
	 * Getter of the property <tt>value</tt>.  Holds the raw MirrorProxyStatus value, instead of the enum
     * values from the non-versioned API.
	 */
	
	public int getValue()
	{
		return value;	
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}

	public void xdrEncode(XDROutputStream out)
		throws RPCError
	{
		out.putInt(value);
	}

	public void xdrDecode(XDRInputStream in)
		throws RPCError
	{
		value = in.getInt();
	}
}
