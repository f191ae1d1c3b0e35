package zaltevo.versioned.symbol;

/** Failure detail of a failed snapshot; versioned record kept as its encoded bytes. */
public class SnapshotFailure extends SYMbolOpaque
{
}
