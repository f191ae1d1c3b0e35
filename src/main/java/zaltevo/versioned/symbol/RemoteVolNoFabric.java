package zaltevo.versioned.symbol;

/** Failure detail of a remote volume without a fabric; versioned record kept as its encoded bytes. */
public class RemoteVolNoFabric extends SYMbolOpaque
{
}
