package zaltevo.versioned.jrpc;

/** A message that can't be encoded or decoded, such as a read past its end. */

public class RPCError extends Exception {
    public RPCError(String message) {
        super(message);
    }
}
