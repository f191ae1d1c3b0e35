package zaltevo.versioned.symbol;

/** Failure detail of a failed remote volume world wide name change; versioned record kept as its encoded bytes. */
public class RemoteVolWWNChangeFailed extends SYMbolOpaque
{
}
