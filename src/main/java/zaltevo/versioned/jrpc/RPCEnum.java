package zaltevo.versioned.jrpc;

/** An enumerated value of an RPC message, such as its message type. */

public class RPCEnum {
    int m_Value;

    public RPCEnum(int value) {
        m_Value = value;
    }

    public int getValue() {
        return m_Value;
    }

    public void setValue(int value) {
        m_Value = value;
    }
}
