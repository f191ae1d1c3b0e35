package zaltevo.versioned.symbol;

/** Priority of a major event log entry. */
public class EventPriority extends SYMbolEnum
{
}
