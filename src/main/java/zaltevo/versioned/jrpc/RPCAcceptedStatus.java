package zaltevo.versioned.jrpc;

/**
 * The accept_stat of an accepted reply: 0 SUCCESS, 1 PROG_UNAVAIL,
 * 2 PROG_MISMATCH, 3 PROC_UNAVAIL, 4 GARBAGE_ARGS, 5 SYSTEM_ERR.
 */

public class RPCAcceptedStatus extends RPCEnum {
    public RPCAcceptedStatus() {
        super(0);
    }
}
