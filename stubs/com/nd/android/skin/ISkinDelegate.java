// Stand-in for the skin SDK (not served): marks a screen that the skin loader may restyle. The
// stand-in loads no skins.
package com.nd.android.skin;

public interface ISkinDelegate {
}
