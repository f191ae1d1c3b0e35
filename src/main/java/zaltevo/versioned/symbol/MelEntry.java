package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * One event log entry, sent as an XDR record with a leading byte count. xdrDecode must read the
 * fields in the order xdrEncode writes them.
 */
public class MelEntry
	implements XDRType, SYMbolAPIConstants
{
	public MelEntry()
	{
	}

	// for easy cloning
	public MelEntry( MelEntry data )
	{
		// This is a shallow copy. rawData and the nested category, componentType,
		// componentLocation, priority and extComponentLocation objects are shared with data.
		// xdrDecode fills those nested objects in place, so decoding into either entry also
		// changes the other.
		sequenceNumber = data.sequenceNumber;
		eventType = data.eventType;		
		timeStamp = data.timeStamp;
		category = data.category;		
		componentType = data.componentType;
		componentLocation = data.componentLocation;		
		locationValid = data.locationValid;
		priority = data.priority;		
		eventSourceController = data.eventSourceController;
		ASC = data.ASC;
		ASCQ = data.ASCQ;		
		senseKey = data.senseKey;
		rawData = data.rawData;		
		extComponentLocation = data.extComponentLocation;
	}
	
	private long sequenceNumber;    // < sequence number of the log entry
	private int eventType;                   // < event type
	private long timeStamp;        // < timestamp
	
	/** Getter of the property <tt>sequenceNumber</tt>.  sequenceNumber is the sequence number of the
	 * log entry.
	 * @return  Returns the sequenceNumber.
	 */
	public long getSequenceNumber()
	{
		return sequenceNumber;
	}
	/** Setter of the property <tt>sequenceNumber</tt>
 	 */
	public void setSequenceNumber(long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	/** @designer
 	 * Getter of the property <tt>eventType</tt>.  the event type denotes what type of error this is.
	 */
	public int getEventType()
	{
		return eventType;
	}
	/** @designer
 	 * Setter of the property <tt>eventType</tt>.
 	 */
	public void setEventType(int eventType)
	{
		this.eventType = eventType;
	}
	/** @designer
 	 * Getter of the property <tt>timeStamp</tt>.  this is an 8 byte value.
	 */
	public long getTimeStamp()
	{
		return timeStamp;
	}
	/** @designer
 	 * Setter of the property <tt>timeStamp</tt>.
 	 */
	public void setTimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	/** @designer
 	 * Getter of the property <tt>category</tt>.  the category of the MEL entry.
	 */
	private EventCategory category = new EventCategory();
	public EventCategory getCategory()
	{
		return category;
	}
	/** @designer
 	 * Setter of the property <tt>category</tt>.
 	 */
	public void setCategory(EventCategory category)
	{
		this.category = category;
	}
	/** @designer
 	 * Getter of the property <tt>componentType</tt>.  what subcomponent subsystem is involved?
	 */
	private EventComponentType componentType = new EventComponentType();
	public EventComponentType getComponentType()
	{
		return componentType;
	}
	/** @designer
 	 * Setter of the property <tt>componentType</tt>.
 	 */
	public void setComponentType(EventComponentType componentType)
	{
		this.componentType = componentType;
	}
	private ComponentLocation componentLocation = new ComponentLocation();
	/** @designer
 	 * Getter of the property <tt>componentLocation</tt>.  depending on the subsystem
	 * reported, this field gives the object location.
	 */
	public ComponentLocation getComponentLocation()
	{
		return componentLocation;
	}
	/** @designer
 	 * Setter of the property <tt>componentLocation</tt>.
 	 */
	public void setComponentLocation(ComponentLocation componentLocation)
	{
		this.componentLocation = componentLocation;
	}
	private boolean locationValid;    // < is the location valid
	/** @designer
 	 * Getter of the property <tt>locationValid</tt>.  true means that the
	 * component location piece of the event data is valid.
	 */
	public boolean getLocationValid()
	{
		return locationValid;
	}
	/** @designer
 	 * Setter of the property <tt>locationValid</tt>.
 	 */
	public void setLocationValid(boolean locationValid)
	{
		this.locationValid = locationValid;
	}
	/** @designer
 	 * Getter of the property <tt>priority</tt>.  the event priority.
	 */
	private EventPriority priority = new EventPriority();
	public EventPriority getPriority()
	{
		return priority;
	}
	/** @designer
 	 * Setter of the property <tt>priority</tt>.
 	 */
	public void setPriority(EventPriority priority)
	{
		this.priority = priority;
	}
	/** @designer
 	 * Getter of the property <tt>eventSourceController</tt>.  this is the controller that brought the event
	 * to the log.
	 */
	private int eventSourceController;
	public int getEventSourceController()
	{
		return eventSourceController;
	}
	/** @designer
 	 * Setter of the property <tt>eventSourceController</tt>.
 	 */
	public void setEventSourceController(int eventSourceController)
	{
		this.eventSourceController = eventSourceController;
	}
	private int ASC;
	/** @designer
 	 * Getter of the property <tt>ASC</tt>.  the event error request additional sense code.
	 */
	public int getASC()
	{
		return ASC;
	}
	/** @designer
 	 * Setter of the property <tt>ASC</tt>.
 	 */
	public void setASC(int ASC)
	{
		this.ASC = ASC;
	}
	private int ASCQ;
	/** @designer
 	 * Getter of the property <tt>ASCQ</tt>.  the event error request additional sense code
	 * qualifier.
	 */
	public int getASCQ()
	{
		return ASCQ;
	}
	/** @designer
 	 * Setter of the property <tt>ASCQ</tt>.
 	 */
	public void setASCQ(int ASCQ)
	{
		this.ASCQ = ASCQ;
	}
	/** @designer
 	 * Getter of the property <tt>senseKey</tt>.  the SCSI request sense key.
	 */
	private int senseKey;
	public int getSenseKey()
	{
		return senseKey;
	}
	/** @designer
 	 * Setter of the property <tt>senseKey</tt>.
 	 */
	public void setSenseKey(int senseKey)
	{
		this.senseKey = senseKey;
	}
	/** @designer
 	 * Getter of the property <tt>rawData</tt>.  any event-specific data sent to this log.
	 */
	private byte[] rawData;
	public byte[] getRawData()
	{
		return rawData;
	}
	/** @designer
 	 * Setter of the property <tt>rawData</tt>.
 	 */
	public void setRawData(byte[] rawData)
	{
		this.rawData = rawData;
	}
	/** @designer
 	 * Getter of the property <tt>extComponentLocation</tt>.  the extended component location.
	 */
	private ExtendedComponentLocation extComponentLocation = new ExtendedComponentLocation();
	public ExtendedComponentLocation getExtComponentLocation()
	{
		return extComponentLocation;
	}
	/** @designer
 	 * Setter of the property <tt>extComponentLocation</tt>.
 	 */
	public void setExtComponentLocation(ExtendedComponentLocation extComponentLocation)
	{
		this.extComponentLocation = extComponentLocation;
	}
	/**
	 * The nested objects encode themselves, so none of them may be null. The setters accept null,
	 * but encoding would then throw NullPointerException. As in FeatureParams, every field must be
	 * written between prepareLength and setLength.
	 */
	public void xdrEncode(XDROutputStream out)
		throws RPCError
	{
		int oldLength = out.prepareLength();
		out.putLong(sequenceNumber);
		out.putInt(eventType);
		out.putLong(timeStamp);
		category.xdrEncode(out);
		componentType.xdrEncode(out);
		componentLocation.xdrEncode(out);
		out.putBoolean(locationValid);
		priority.xdrEncode(out);
		out.putInt(eventSourceController);
		out.putInt(ASC);
		out.putInt(ASCQ);
		out.putInt(senseKey);
		out.putVariableOpaque(rawData);
		extComponentLocation.xdrEncode(out);
		out.setLength(oldLength);
	}

	public void xdrDecode(XDRInputStream in)
		throws RPCError
	{
		// getInt runs before getPosition, so this is the absolute end of the record, not its
		// length. Example: a count of 12 read at position 0 gives 12 + 4 = 16. That is enough for
		// sequenceNumber and eventType. The later fields keep their earlier values.
		int oldLength = in.getInt() + in.getPosition();
		if( in.getPosition() < oldLength )
		{
			sequenceNumber = in.getLong();
		}
		if( in.getPosition() < oldLength )
		{
			eventType = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			timeStamp = in.getLong();
		}
		if( in.getPosition() < oldLength )
		{
			// Decoded into the existing object, not a new one.
			category.xdrDecode(in);
		}
		if( in.getPosition() < oldLength )
		{
			componentType.xdrDecode(in);
		}
		if( in.getPosition() < oldLength )
		{
			componentLocation.xdrDecode(in);
		}
		if( in.getPosition() < oldLength )
		{
			locationValid = in.getBoolean();
		}
		if( in.getPosition() < oldLength )
		{
			priority.xdrDecode(in);
		}
		if( in.getPosition() < oldLength )
		{
			eventSourceController = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			ASC = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			ASCQ = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			senseKey = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			// rawData is replaced only when bytes remain before the record end. Otherwise it keeps
			// its previous value, which may be null.
			rawData = in.getVariableOpaque();
		}
		if( in.getPosition() < oldLength )
		{
			extComponentLocation.xdrDecode(in);
		}
		// Skips trailing bytes this class does not read, so the stream ends at the record
		// boundary.
		in.skip(oldLength - in.getPosition());
	}
}
