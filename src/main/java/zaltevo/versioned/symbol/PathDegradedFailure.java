package zaltevo.versioned.symbol;

/** Failure detail of a degraded path; versioned record kept as its encoded bytes. */
public class PathDegradedFailure extends SYMbolOpaque
{
}
