package zaltevo.versioned.symbol;

/** Drive interface technology of a tray. */
public class TrayTechnologyType extends SYMbolEnum
{
}
