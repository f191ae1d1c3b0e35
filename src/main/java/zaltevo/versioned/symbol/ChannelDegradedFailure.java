package zaltevo.versioned.symbol;

/** Failure detail of a degraded channel; versioned record kept as its encoded bytes. */
public class ChannelDegradedFailure extends SYMbolOpaque
{
}
