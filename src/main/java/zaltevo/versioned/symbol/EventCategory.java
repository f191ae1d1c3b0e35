package zaltevo.versioned.symbol;

/** Category of a major event log entry (MelEntry). */
public class EventCategory extends SYMbolEnum
{
}
