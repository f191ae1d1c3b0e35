package zaltevo.versioned.symbol;

/** Ref token of a volume group. */
public class VolumeGroupRef extends SYMbolOpaque
{
}
