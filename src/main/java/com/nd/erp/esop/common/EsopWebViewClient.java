/*
 * Serves cached form scripts, styles and images from the app's bundled assets instead of the
 * network, and passes every other request to the parent client.
 */
package com.nd.erp.esop.common;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.erp.common.web.NDWebViewClient;

import java.io.IOException;

public class EsopWebViewClient extends NDWebViewClient {

	public EsopWebViewClient(Context context) {
		super(context);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// 缓存的表单资源直接从assets中读取
			if(url.contains("formMobileCache")){
				// Only a URL with exactly one '?' is handled: the query is dropped and the remote
				// H5 prefix is stripped. For example, JS_REMOTE_URL + formMobileCache/a.js?v=2
				// opens the asset formMobileCache/a.js.
				String[] params = url.split("\\?");
				if(params.length==2){
					String filename = params[0].replace(EsopConfig.JS_REMOTE_URL, "");
					try {
						if(filename.endsWith(".js")){
							return new WebResourceResponse("application/x-javascript", "UTF-8", this.context.getAssets().open(filename));
						}else if(filename.endsWith(".css")){
							return new WebResourceResponse("text/css", "UTF-8", this.context.getAssets().open(filename));
						}else if(filename.endsWith(".gif")){
							return new WebResourceResponse("image/gif", "UTF-8", this.context.getAssets().open(filename));
						}else if(filename.endsWith(".png")){
							return new WebResourceResponse("image/png", "UTF-8", this.context.getAssets().open(filename));
						}else if(filename.endsWith(".jpeg")){
							return new WebResourceResponse("image/jpeg", "UTF-8", this.context.getAssets().open(filename));
						}else if(filename.endsWith(".jpg")){
							return new WebResourceResponse("image/jpeg", "UTF-8", this.context.getAssets().open(filename));
						}else{
							// Returning null lets the WebView load the resource itself, which is
							// also what happens when the asset cannot be opened.
							return null;
						}
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		return super.shouldInterceptRequest(view, url);
	}
	

}
