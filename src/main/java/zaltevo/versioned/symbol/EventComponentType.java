package zaltevo.versioned.symbol;

/** Type of the component a major event log entry is about. */
public class EventComponentType extends SYMbolEnum
{
}
