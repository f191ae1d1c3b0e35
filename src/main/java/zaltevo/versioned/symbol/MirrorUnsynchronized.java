package zaltevo.versioned.symbol;

/** Failure detail of an unsynchronized mirror; versioned record kept as its encoded bytes. */
public class MirrorUnsynchronized extends SYMbolOpaque
{
}
