package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Capability limits for a configuration, sent as an XDR record: a leading byte count, then the
 * fields in the order xdrEncode writes them. xdrDecode must read them in the same order. A field
 * added at the end still lets a shorter record decode, because decoding stops at the byte count.
 */
public class FeatureParams
	implements XDRType, SYMbolAPIConstants
{
	public FeatureParams()
	{
	}
	
	// For easy cloning.
	public FeatureParams(FeatureParams data)
	{
		// This is a shallow copy. The arrays, their SegmentSizeTransition and PhysicalDriveType
		// elements, and redundancyMode are shared with data. Changing an array element, or
		// decoding into redundancyMode, on either object shows in both. data must not be null.
		this.maxHotSpares = data.maxHotSpares;
		this.cacheBlockSizes = data.cacheBlockSizes;
		this.maxDCEDrives = data.maxDCEDrives;
		this.maxReadAheadMultiplier = data.maxReadAheadMultiplier;
		this.minMediaScanPeriod = data.minMediaScanPeriod;
		this.maxMediaScanPeriod = data.maxMediaScanPeriod;
		this.supportedSegSizes = data.supportedSegSizes;
		this.numStandardSegSizes = data.numStandardSegSizes;
		this.segTransitions = data.segTransitions;
		this.mappableLUNCount = data.mappableLUNCount;
		this.maxPartitionCount = data.maxPartitionCount;
		this.maxMappingsPerVolume = data.maxMappingsPerVolume;
		this.maxVolumes = data.maxVolumes;
		this.maxSnapshots = data.maxSnapshots;
		this.maxSnapshotsPerBase = data.maxSnapshotsPerBase;
		this.minRepositorySize = data.minRepositorySize;
		this.maxMirrors = data.maxMirrors;
		this.maxVolCopys = data.maxVolCopys;
		this.maxConcurrentBackgroundCopys = data.maxConcurrentBackgroundCopys;
		this.maxUtmLunValue = data.maxUtmLunValue;
		this.reserved1 = data.reserved1;
		this.reserved2 = data.reserved2;
		this.battery_not_in_configuration = data.battery_not_in_configuration;
		this.supportedDriveTypes = data.supportedDriveTypes;
		this.currentMaxMirrors = data.currentMaxMirrors;
		this.maxVolumesPerGroup = data.maxVolumesPerGroup;
		this.maxDriveDownloadFiles = data.maxDriveDownloadFiles;
		this.maxMgmtClientRecords = data.maxMgmtClientRecords;
		this.maxMgmtClientRecordSize = data.maxMgmtClientRecordSize;
		this.redundancyMode = data.redundancyMode;
	}

	private int maxHotSpares;				/* the max num of hot spares currently supported */
	private int cacheBlockSizes[];          /* Supported Cache Block Sizes */
	private int maxDCEDrives;               /* Maximum number of DCE drives */
	private int maxReadAheadMultiplier;
	private int minMediaScanPeriod;
	private int maxMediaScanPeriod;
	private int supportedSegSizes[];
	private int numStandardSegSizes;           // < number of standardized segment sizes
	private SegmentSizeTransition segTransitions[];			   /* Override transition matrix */
	private int mappableLUNCount;              // upper LUN bound for mappings
	private int maxPartitionCount;
	private int maxMappingsPerVolume;
	private int maxVolumes;
	private int maxSnapshots;
	private int maxSnapshotsPerBase;
	private int minRepositorySize;
	private int maxMirrors;
	private int maxVolCopys;
	private int maxConcurrentBackgroundCopys;
	private int maxUtmLunValue;
	private byte reserved1[];  // sent as 8 bytes of fixed opaque data
	private byte reserved2[];  // sent as variable-length opaque data
	private boolean battery_not_in_configuration;
	private PhysicalDriveType supportedDriveTypes[];
	private int currentMaxMirrors;
	private int maxVolumesPerGroup;
	private int maxDriveDownloadFiles;
	private int maxMgmtClientRecords;
	private int maxMgmtClientRecordSize;

	/** Getter of the property <tt>maxHotSpares</tt>.  The maximum
	 * number of hot spares supported by this configuration
	 * @return  Returns the maxHotSpares.
	 */
	public int getMaxHotSpares()
	{
		return maxHotSpares;
	}
	/** Setter of the property <tt>maxHotSpares</tt>
	 * Set the max number of hot spares currently supported
 	 */
	public void setMaxHotSpares(int maxHotSpares)
	{
		this.maxHotSpares = maxHotSpares;
	}
	/** @designer array
 	 * Getter of the property <tt>cacheBlockSizes</tt>.  cacheBlockSizes
	 * list of supported cache block sizes (in bytes).
	 */
	public int[] getCacheBlockSizes()
	{
		return cacheBlockSizes;
	}
	/** @designer array
 	 * Setter of the property <tt>cacheBlockSizes</tt>.
 	 */
	public void setCacheBlockSizes(int[] cacheBlockSizes)
	{
		this.cacheBlockSizes = cacheBlockSizes;
	}
	/** Getter of the property <tt>maxDCEDrives</tt>.  The maximum
	 * number of DCE drives supported by this configuration
	 * @return  Returns the maxDCEDrives.
	 */
	public int getMaxDCEDrives()
	{
		return maxDCEDrives;
	}
	/** Setter of the property <tt>maxDCEDrives</tt>
	 * Set the max number of DCE drives currently supported
 	 */
	public void setMaxDCEDrives(int maxDCEDrives)
	{
		this.maxDCEDrives = maxDCEDrives;
	}
	/** @designer
 	 * Getter of the property <tt>maxReadAheadMultiplier</tt>.  maxReadAheadMultiplier
	 * is the maximum read-ahead multiplier currently supported.
	 */
	public int getMaxReadAheadMultiplier()
	{
		return maxReadAheadMultiplier;
	}
	/** @designer
 	 * Setter of the property <tt>maxReadAheadMultiplier</tt>.
 	 */
	public void setMaxReadAheadMultiplier(int maxReadAheadMultiplier)
	{
		this.maxReadAheadMultiplier = maxReadAheadMultiplier;
	}
	/** @designer
 	 * Getter of the property <tt>minMediaScanPeriod</tt>.  minMediaScanPeriod
	 * is the minimum media scan period currently supported.
	 */
	public int getMinMediaScanPeriod()
	{
		return minMediaScanPeriod;
	}
	/** @designer
 	 * Setter of the property <tt>minMediaScanPeriod</tt>.
 	 */
	public void setMinMediaScanPeriod(int minMediaScanPeriod)
	{
		this.minMediaScanPeriod = minMediaScanPeriod;
	}
	/** @designer
 	 * Getter of the property <tt>maxMediaScanPeriod</tt>.  maxMediaScanPeriod
	 * is the maximum media scan period currently supported.
	 */
	public int getMaxMediaScanPeriod()
	{
		return maxMediaScanPeriod;
	}
	/** @designer
 	 * Setter of the property <tt>maxMediaScanPeriod</tt>.
 	 */
	public void setMaxMediaScanPeriod(int maxMediaScanPeriod)
	{
		this.maxMediaScanPeriod = maxMediaScanPeriod;
	}
	/** @designer array
 	 * Getter of the property <tt>supportedSegSizes</tt>.  supportedSegSizes are
	 * all supported segment sizes.
	 */
	public int[] getSupportedSegSizes()
	{
		return supportedSegSizes;
	}
	/** @designer array
 	 * Setter of the property <tt>supportedSegSizes</tt>.
 	 */
	public void setSupportedSegSizes(int[] supportedSegSizes)
	{
		this.supportedSegSizes = supportedSegSizes;
	}
	/** @designer
 	 * Getter of the property <tt>numStandardSegSizes</tt>.  number of standard
	 * segment sizes in supported list.
	 */
	public int getNumStandardSegSizes()
	{
		return numStandardSegSizes;
	}
	/** @designer
 	 * Setter of the property <tt>numStandardSegSizes</tt>.
 	 */
	public void setNumStandardSegSizes(int numStandardSegSizes)
	{
		this.numStandardSegSizes = numStandardSegSizes;
	}
	/** @designer array
 	 * Getter of the property <tt>segTransitions</tt>.  User-defined transitions.
	 */
	public SegmentSizeTransition[]  getSegTransitions()
	{
		return segTransitions;
	}
	/** @designer array
 	 * Setter of the property <tt>segTransitions</tt>.
 	 */
	public void setSegTransitions(SegmentSizeTransition segTransitions[])
	{
		this.segTransitions = segTransitions;
	}
	/** @designer
 	 * Getter of the property <tt>mappableLUNCount</tt>.  mappableLUNCount indicates
	 * the upper LUN bound for mappings.
	 */
	public int getMappableLUNCount()
	{
		return mappableLUNCount;
	}
	/** @designer
 	 * Setter of the property <tt>mappableLUNCount</tt>.
 	 */
	public void setMappableLUNCount(int mappableLUNCount)
	{
		this.mappableLUNCount = mappableLUNCount;
	}
	/** @designer
 	 * Getter of the property <tt>maxPartitionCount</tt>.  maximum allowable number
	 * of partitions.
	 */
	public int getMaxPartitionCount()
	{
		return maxPartitionCount;
	}
	/** @designer
 	 * Setter of the property <tt>maxPartitionCount</tt>.
 	 */
	public void setMaxPartitionCount(int maxPartitionCount)
	{
		this.maxPartitionCount = maxPartitionCount;
	}
	/** @designer
 	 * Getter of the property <tt>maxMappingsPerVolume</tt>.  maximum number of mappings
	 * allowed per volume.
	 */
	public int getMaxMappingsPerVolume()
	{
		return maxMappingsPerVolume;
	}
	/** @designer
 	 * Setter of the property <tt>maxMappingsPerVolume</tt>.
 	 */
	public void setMaxMappingsPerVolume(int maxMappingsPerVolume)
	{
		this.maxMappingsPerVolume = maxMappingsPerVolume;
	}
	/** @designer
 	 * Getter of the property <tt>maxVolumes</tt>.  maximum number of volumes supported
	 * in this configuration.
	 */
	public int getMaxVolumes()
	{
		return maxVolumes;
	}
	/** @designer
 	 * Setter of the property <tt>maxVolumes</tt>.
 	 */
	public void setMaxVolumes(int maxVolumes)
	{
		this.maxVolumes = maxVolumes;
	}
	/** @designer
 	 * Getter of the property <tt>maxSnapshots</tt>.  maximum number of snapshots of all
	 * types for the entire storage subsystem.
	 */
	public int getMaxSnapshots()
	{
		return maxSnapshots;
	}
	/** @designer
 	 * Setter of the property <tt>maxSnapshots</tt>.
 	 */
	public void setMaxSnapshots(int maxSnapshots)
	{
		this.maxSnapshots = maxSnapshots;
	}
	/** @designer
 	 * Getter of the property <tt>maxSnapshotsPerBase</tt>.  This is the maximum number of
	 * snapshots of ALL types that are allowed relative to any given base volume.
	 */
	public int getMaxSnapshotsPerBase()
	{
		return maxSnapshotsPerBase;
	}
	/** @designer
 	 * Setter of the property <tt>maxSnapshotsPerBase</tt>.
 	 */
	public void setMaxSnapshotsPerBase(int maxSnapshotsPerBase)
	{
		this.maxSnapshotsPerBase = maxSnapshotsPerBase;
	}
	/** @designer 
 	 * Getter of the property <tt>minRepositorySize</tt>.  minRepositorySize is the minimum
	 * repository size supported.
	 */
	public int getMinRepositorySize()
	{
		return minRepositorySize;
	}
	/** @designer
 	 * Setter of the property <tt>minRepositorySize</tt>.
 	 */
	public void setMinRepositorySize(int minRepositorySize)
	{
		this.minRepositorySize = minRepositorySize;
	}
	/** @designer
 	 * Getter of the property <tt>maxMirrors</tt>.  maximum number of mirrors supported
	 * by this configuration.
	 */
	public int getMaxMirrors()
	{
		return maxMirrors;
	}
	/** @designer
 	 * Setter of the property <tt>maxMirrors</tt>.
 	 */
	public void setMaxMirrors(int maxMirrors)
	{
		this.maxMirrors = maxMirrors;
	}
	/** @designer
 	 * Getter of the property <tt>maxVolCopys</tt>.  maximum number of volume copys 
	 * supported by this configuration.
	 */
	public int getMaxVolCopys()
	{
		return maxVolCopys;
	}
	/** @designer
 	 * Setter of the property <tt>maxVolCopys</tt>.
 	 */
	public void setMaxVolCopys(int maxVolCopys)
	{
		this.maxVolCopys = maxVolCopys;
	}
	/** @designer
 	 * Getter of the property <tt>maxConcurrentBackgroundCopys</tt>.  maximum number of copies
	 * that may be running concurrently in the background.
	 */
	public int getMaxConcurrentBackgroundCopys()
	{
		return maxConcurrentBackgroundCopys;
	}
	/** @designer
 	 * Setter of the property <tt>maxConcurrentBackgroundCopys</tt>.
 	 */
	public void setMaxConcurrentBackgroundCopys(int maxConcurrentBackgroundCopys)
	{
		this.maxConcurrentBackgroundCopys = maxConcurrentBackgroundCopys;
	}
	/** @designer public
 	 * Getter of the property <tt>maxUtmLunValue</tt>.  This is the maximum LUN value
	 * that can be used for the UTM LUN in this configuration.
	 */
	public int getMaxUtmLunValue()
	{
		return maxUtmLunValue;
	}
	/** @designer
 	 * Setter of the property <tt>maxUtmLunValue</tt>.
 	 */
	public void setMaxUtmLunValue(int maxUtmLunValue)
	{
		this.maxUtmLunValue = maxUtmLunValue;
	}
	/** @designer array
 	 * Getter of the property <tt>reserved1</tt>.  Reserved padding.
	 */
	public byte[] getReserved1()
	{
		return reserved1;
	}
	/** @designer array
 	 * Setter of the property <tt>reserved1</tt>.
 	 */
	public void setReserved1(byte[] reserved1)
	{
		this.reserved1 = reserved1;
	}
	/** @designer variable
 	 * Getter of the property <tt>reserved2</tt>.  Reserved padding.
	 */
	public byte[] getReserved2()
	{
		return reserved2;
	}
	/** @designer variable
 	 * Setter of the property <tt>reserved2</tt>.
 	 */
	public void setReserved2(byte[] reserved2)
	{
		this.reserved2 = reserved2;
	}
	/** @designer
 	 * Getter of the property <tt>battery_not_in_configuration</tt>.  batteryNotInConfiguration
	 * is true if this system has no battery in the configuration.
	 */
	public boolean getBattery_not_in_configuration()
	{
		return battery_not_in_configuration;
	}
	/** @designer
 	 * Setter of the property <tt>battery_not_in_configuration</tt>.
 	 */
	public void setBattery_not_in_configuration(boolean battery_not_in_configuration)
	{
		this.battery_not_in_configuration = battery_not_in_configuration;
	}
	/** @designer
 	 * Getter of the property <tt>supportedDriveTypes</tt>.  the physical drive types supported by this
	 * version of the controller.
	 */
	public PhysicalDriveType[] getSupportedDriveTypes()
	{
		return supportedDriveTypes;
	}
	/** @designer
 	 * Setter of the property <tt>supportedDriveTypes</tt>.
 	 */
	public void setSupportedDriveTypes(PhysicalDriveType[] supportedDriveTypes)
	{
		this.supportedDriveTypes = supportedDriveTypes;
	}
	/** 
	 * The number of mirrors currently supported by this firmware image/level.
	 */
	public int getCurrentMaxMirrors()
	{
		return currentMaxMirrors;
	}
	public void setCurrentMaxMirrors( int currentMaxMirrors )
	{
		this.currentMaxMirrors = currentMaxMirrors;
	}
	/** 
	 * The maximum number of volumes allowed within a volume group.
	 */
	public int getMaxVolumesPerGroup()
	{
		return maxVolumesPerGroup;
	}
	public void setMaxVolumesPerGroup( int maxVolumesPerGroup )
	{
		this.maxVolumesPerGroup = maxVolumesPerGroup;
	}
	/** 
	 * The maximum number of files that may be downloaded to a drive for download.
	 */
	public int getMaxDriveDownloadFiles()
	{
		return maxDriveDownloadFiles;
	}
	public void setMaxDriveDownloadFiles( int maxDriveDownloadFiles )
	{
		this.maxDriveDownloadFiles = maxDriveDownloadFiles;
	}
	/** 
	 * The maximum number of management client data records supported by the controller.
	 */
	public int getMaxMgmtClientRecords()
	{
		return maxMgmtClientRecords;
	}
	public void setMaxMgmtClientRecords( int maxMgmtClientRecords )
	{
		this.maxMgmtClientRecords = maxMgmtClientRecords;
	}
	/** 
	 * The maximum size of a management client data record supported by the controller.
	 */
	public int getMaxMgmtClientRecordSize()
	{
		return maxMgmtClientRecordSize;
	}
	public void setMaxMgmtClientRecordSize( int maxMgmtClientRecordSize )
	{
		this.maxMgmtClientRecordSize = maxMgmtClientRecordSize;
	}
	/** 
	 * The current redundancy mode of the controller; is two way mirroring, or single controller,
     * supported?
	 */
	private ControllerRedundancyMode redundancyMode = new ControllerRedundancyMode( );
	public ControllerRedundancyMode getRedundancyMode()
	{
		return redundancyMode;		
	}
	/**
	 * xdrEncode calls redundancyMode.xdrEncode without a check, so passing null here makes
	 * encoding throw NullPointerException.
	 */
	public void setRedundancyMode( ControllerRedundancyMode redundancyMode )
	{
		this.redundancyMode = redundancyMode;
	}

	/**
	 * prepareLength reserves the leading byte count that xdrDecode reads first, and setLength
	 * fills it in once the body is written. Every field must be written between these two calls or
	 * the count will not cover it.
	 */
	public void xdrEncode(XDROutputStream out)
		throws RPCError
	{
		int oldLength = out.prepareLength();
		out.putInt(maxHotSpares);
        
        // A null array is sent as a count of zero, so it decodes as an empty array, not as null.
        // supportedSegSizes, segTransitions and supportedDriveTypes are sent the same way.
        int tempLength0 = 0;
        if(cacheBlockSizes != null)
            tempLength0 = cacheBlockSizes.length;
        out.putInt(tempLength0);
        for (int i=0; i < tempLength0; i++)
        {
            out.putInt(cacheBlockSizes[i]);
        }
        
		out.putInt(maxDCEDrives);
		out.putInt(maxReadAheadMultiplier);
		out.putInt(minMediaScanPeriod);
		out.putInt(maxMediaScanPeriod);
        
        int tempLength1 = 0;
        if(supportedSegSizes != null)
            tempLength1 = supportedSegSizes.length;
        out.putInt(tempLength1);
        for (int i=0; i < tempLength1; i++)
        {
            out.putInt(supportedSegSizes[i]);
        }
        
		out.putInt(numStandardSegSizes);
        
        int tempLength2 = 0;
        if(segTransitions != null)
            tempLength2 = segTransitions.length;
        out.putInt(tempLength2);
        for (int i=0; i < tempLength2; i++)
        {
            // Every element must be non-null. A null entry throws NullPointerException here after
            // the earlier fields have already been written.
            segTransitions[i].xdrEncode(out);
        }
        
		out.putInt(mappableLUNCount);
		out.putInt(maxPartitionCount);
		out.putInt(maxMappingsPerVolume);
		out.putInt(maxVolumes);
		out.putInt(maxSnapshots);
		out.putInt(maxSnapshotsPerBase);
		out.putInt(minRepositorySize);
		out.putInt(maxMirrors);
		out.putInt(maxVolCopys);
		out.putInt(maxConcurrentBackgroundCopys);
		out.putInt(maxUtmLunValue);
		// reserved1 is written as exactly 8 bytes with no count, matching getFixedOpaque(8) in
		// xdrDecode. reserved2 carries its own length.
		out.putFixedOpaque(reserved1, 8);
		out.putVariableOpaque(reserved2);
		out.putBoolean(battery_not_in_configuration);
        
        int tempLength3 = 0;
        if(supportedDriveTypes != null)
            tempLength3 = supportedDriveTypes.length;
        out.putInt(tempLength3);
        for (int i=0; i < tempLength3; i++)
        {
            // As with segTransitions, every entry must be non-null.
            supportedDriveTypes[i].xdrEncode(out);
        }
        out.putInt( currentMaxMirrors );
        out.putInt( maxVolumesPerGroup );
        out.putInt( maxDriveDownloadFiles );
        out.putInt( maxMgmtClientRecords );
        out.putInt( maxMgmtClientRecordSize );
        // redundancyMode is the last field of the record. It must not be null.
        redundancyMode.xdrEncode( out );
		out.setLength(oldLength);
	}

	/**
	 * Validates an array element count read from the stream.  Every XDR
	 * element occupies at least four bytes, so the count cannot exceed the
	 * bytes remaining in this record.
	 */
	private static int checkedLength(int length, int remaining)
	{
		// For example, with 40 bytes left, up to 10 elements pass and 11 fail. With 41 bytes left
		// the limit is still 10, since 41 / 4 = 10. A negative count is rejected here, before new
		// int[length] would throw. IllegalArgumentException is unchecked and not an RPCError, so
		// it passes through callers that catch only RPCError.
		if (length < 0 || length > remaining / 4)
		{
			throw new IllegalArgumentException("Invalid array length: " + length);
		}
		return length;
	}

	/**
	 * Reads a record written by xdrEncode. Each field is read only while the position is before
	 * the record end. A shorter record leaves the later fields holding whatever they held before
	 * the call. Bytes past the last known field are skipped, not read.
	 */
	public void xdrDecode(XDRInputStream in)
		throws RPCError
	{
		// getInt runs before getPosition, so this adds the count to the position after the count
		// itself. The result is the absolute end of the record. Example: a count of 4 read at
		// position 100 gives 4 + 104 = 108, so only maxHotSpares is read.
		int oldLength = in.getInt() + in.getPosition();
		if( in.getPosition() < oldLength )
		{
			maxHotSpares = in.getInt();
		}
        if(in.getPosition() < oldLength)
        {
            // The bound is the bytes still left after the count has been read. A new array
            // replaces the old one, even when the count is zero.
            int tempLength0 = checkedLength(in.getInt(), oldLength - in.getPosition());
            cacheBlockSizes = new int[tempLength0];
            for (int i=0; i < tempLength0; i++)
            {
                cacheBlockSizes[i] = in.getInt();
            }
        }
		if( in.getPosition() < oldLength )
		{
			maxDCEDrives = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxReadAheadMultiplier = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			minMediaScanPeriod = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxMediaScanPeriod = in.getInt();
		}
        if(in.getPosition() < oldLength)
        {
            int tempLength1 = checkedLength(in.getInt(), oldLength - in.getPosition());
            supportedSegSizes = new int[tempLength1];
            for (int i=0; i < tempLength1; i++)
            {
                supportedSegSizes[i] = in.getInt();
            }
        }
		if( in.getPosition() < oldLength )
		{
			numStandardSegSizes = in.getInt();
		}
        if(in.getPosition() < oldLength)
        {
            int tempLength2 = checkedLength(in.getInt(), oldLength - in.getPosition());
            segTransitions = new SegmentSizeTransition[tempLength2];
            for (int i=0; i < tempLength2; i++)
            {
                // Each element is a fresh instance filled from the stream, so nothing is shared
                // with the previous array.
                segTransitions[i] = new SegmentSizeTransition();
                segTransitions[i].xdrDecode(in);
            }
        }
		if( in.getPosition() < oldLength )
		{
			mappableLUNCount = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxPartitionCount = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxMappingsPerVolume = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxVolumes = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxSnapshots = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxSnapshotsPerBase = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			minRepositorySize = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxMirrors = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxVolCopys = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxConcurrentBackgroundCopys = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxUtmLunValue = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			// Always 8 bytes, to match putFixedOpaque(reserved1, 8).
			reserved1 = in.getFixedOpaque(8);
		}
		if( in.getPosition() < oldLength )
		{
			reserved2 = in.getVariableOpaque();
		}
		if( in.getPosition() < oldLength )
		{
			battery_not_in_configuration = in.getBoolean();
		}
        if(in.getPosition() < oldLength)
        {
            int tempLength3 = checkedLength(in.getInt(), oldLength - in.getPosition());
            supportedDriveTypes = new PhysicalDriveType[tempLength3];
            for (int i=0; i < tempLength3; i++)
            {
                supportedDriveTypes[i] = new PhysicalDriveType();
                supportedDriveTypes[i].xdrDecode(in);
            }
        }
		if( in.getPosition() < oldLength )
		{
			currentMaxMirrors = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxVolumesPerGroup = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxDriveDownloadFiles = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxMgmtClientRecords = in.getInt();
		}
		if( in.getPosition() < oldLength )
		{
			maxMgmtClientRecordSize = in.getInt();
		}
		if( in.getPosition() < oldLength )
        {
            // Decoded into the existing instance, not a new one. A copy made with the copy
            // constructor shares it and sees the change.
            redundancyMode.xdrDecode( in );
        }
        
		// Moves past any trailing bytes this class does not read, so the stream is left at the end
		// of the record.
		in.skip(oldLength - in.getPosition());
	}
}
