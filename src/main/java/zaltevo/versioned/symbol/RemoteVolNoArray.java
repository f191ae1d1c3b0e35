package zaltevo.versioned.symbol;

/** Failure detail of a remote volume whose array is unreachable; versioned record kept as its encoded bytes. */
public class RemoteVolNoArray extends SYMbolOpaque
{
}
