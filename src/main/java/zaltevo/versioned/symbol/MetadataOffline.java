package zaltevo.versioned.symbol;

/** Failure detail of offline metadata; versioned record kept as its encoded bytes. */
public class MetadataOffline extends SYMbolOpaque
{
}
