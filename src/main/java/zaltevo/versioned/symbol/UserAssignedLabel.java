package zaltevo.versioned.symbol;

/** Label a user gave, such as a volume's name; versioned record kept as its encoded bytes. */
public class UserAssignedLabel extends SYMbolOpaque
{
}
