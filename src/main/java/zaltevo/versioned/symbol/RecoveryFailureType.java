package zaltevo.versioned.symbol;

/** Kind of a recovery failure; selects the member a FailureTypeEntry holds. */
public class RecoveryFailureType extends SYMbolEnum
{
}
