package nd.erp.sdk.web;

import android.webkit.WebView;

/**
 * Told by NDWebViewClient of each address the page goes to; true keeps the page from loading it.
 */
public interface INDWebViewClient {

	boolean listeningURLJump(WebView view, String url);
}
