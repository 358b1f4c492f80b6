package com.nd.smartcan.appfactory.keying;

/**
 * Stand-in for the host's constants: the environment a component runs in and badge types.
 */
public class ProtocolConstant {

    public enum ENV_TYPE {
        DEV, TEST, PRE_FORMAL, FORMAL, AWS, FORMAL_B, PARTY_HOME, PRESSUER_TEST, INTEGRATION, UNKNOWN,
        // the older names that some components still switch on
        Develop, Preview, Perfect, External, Formal
    }

    public enum TYPE_BADGET {
        NONE, HAVE_MSG, NUM, TEXT
    }
}
