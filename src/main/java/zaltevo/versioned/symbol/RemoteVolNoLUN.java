package zaltevo.versioned.symbol;

/** Failure detail of a remote volume without a LUN; versioned record kept as its encoded bytes. */
public class RemoteVolNoLUN extends SYMbolOpaque
{
}
