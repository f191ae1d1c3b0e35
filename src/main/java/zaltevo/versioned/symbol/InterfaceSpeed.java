package zaltevo.versioned.symbol;

/** Speed of an interface, such as a tray's maximum speed. */
public class InterfaceSpeed extends SYMbolEnum
{
}
