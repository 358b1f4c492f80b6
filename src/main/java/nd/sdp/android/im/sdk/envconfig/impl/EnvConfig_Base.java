package nd.sdp.android.im.sdk.envconfig.impl;

public class EnvConfig_Base {
}
