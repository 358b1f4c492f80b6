package nd.sdp.common.leaf.core;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class string {
        public static final int LEAF_CORE_ERROR_BAD_GATEWAY = 2131303571;
        public static final int LEAF_CORE_ERROR_BAD_REQUEST = 2131303572;
        public static final int LEAF_CORE_ERROR_CONTENT_LENGTH = 2131303573;
        public static final int LEAF_CORE_ERROR_METHOD_NOT_ALLOWED = 2131303574;
        public static final int LEAF_CORE_ERROR_NOT_ACCEPTABLE = 2131303575;
        public static final int LEAF_CORE_ERROR_NO_NETWORK_CONNECTION = 2131303576;
        public static final int LEAF_CORE_ERROR_NO_SERVER_RESOURCE = 2131303577;
        public static final int LEAF_CORE_ERROR_PARSE_SERVER_MESSAGE = 2131303578;
        public static final int LEAF_CORE_ERROR_REQUEST_DENIED = 2131303579;
        public static final int LEAF_CORE_ERROR_REQUEST_RATE_LIMITED = 2131303580;
        public static final int LEAF_CORE_ERROR_REQUEST_TIMEOUT = 2131303581;
        public static final int LEAF_CORE_ERROR_SERVER_INTERNAL = 2131303582;
        public static final int LEAF_CORE_ERROR_SERVICE_UNAVAILABLE = 2131303583;
        public static final int LEAF_CORE_ERROR_UNAUTHORIZED = 2131303584;
        public static final int LEAF_CORE_ERROR_UNKNOWN_EXCEPTION = 2131303585;
        public static final int LEAF_CORE_ERROR_UNSUPPORTED_MEDIA_TYPE = 2131303586;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
