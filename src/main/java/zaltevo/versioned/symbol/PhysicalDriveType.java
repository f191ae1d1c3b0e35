package zaltevo.versioned.symbol;

/** Physical type of a drive. */
public class PhysicalDriveType extends SYMbolEnum
{
}
