package nd.erp.sdk.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.sdp.imapp.fix.Hack;

public class NDWebViewClient extends WebViewClient {

	public Context context;
	public INDWebViewClient intf;

	public NDWebViewClient(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Once a page has finished, network images are allowed again, so any image block set
		// before loading ends here.
		view.getSettings().setBlockNetworkImage(false);
	} 

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// With a listener, its answer decides whether WebView drops the load. Without one, the URL
		// is loaded into the same view and true is returned.
		boolean flag = false;
		if(intf != null)
			flag = intf.listeningURLJump(view, url);
		else {
			view.loadUrl(url);
			flag = true;
		}
		return flag;
	}
}
