package zaltevo.versioned.symbol;

/** Failure detail of a failed speed negotiation; versioned record kept as its encoded bytes. */
public class SpeedNegError extends SYMbolOpaque
{
}
