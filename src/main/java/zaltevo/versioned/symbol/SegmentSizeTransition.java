package zaltevo.versioned.symbol;

/** An allowed segment size transition; versioned record kept as its encoded bytes. */
public class SegmentSizeTransition extends SYMbolOpaque
{
}
