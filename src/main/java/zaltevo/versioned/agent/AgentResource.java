package zaltevo.versioned.agent;

import java.util.ResourceBundle;

/** The agent's messages, from the resource bundle AgentMessages. */

public class AgentResource {
    static final ResourceBundle m_Bundle =
            ResourceBundle.getBundle("zaltevo.versioned.agent.AgentMessages");

    public static String getString(String key) {
        return m_Bundle.getString(key);
    }
}
