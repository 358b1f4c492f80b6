/*
 * Chrome client for a WebView that copies page console messages into the Android debug log and
 * routes file-chooser requests. Each openFileChooser overload forwards the request only when the
 * wrapped client is itself an NDWebChromeClient, and otherwise answers the callback with null at
 * once. With the one-argument constructor the wrapped client stays null, so the callback always
 * gets null.
 */
package nd.erp.sdk.web;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.nd.sdp.imapp.fix.Hack;

public class NDWebChromeClient extends WebChromeClient{
    public static final int FILECHOOSER_RESULTCODE = 1;
    public final static String TAG = NDWebChromeClient.class.getSimpleName();

	private Context context;
   /**
    * Set only by the two-argument constructor. instanceof on a null value is false, so a null here
    * means no request is forwarded.
    */
   private WebChromeClient client;

    public NDWebChromeClient(Context context) {
        super();
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

   public NDWebChromeClient(Context context, WebChromeClient webChromeClient) {
       this.context = context;
       this.client = webChromeClient;
   }
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);

        Log.d(TAG, message + " -- from line:" + lineNumber + " of " + sourceID);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (client instanceof NDWebChromeClient) {
            ((NDWebChromeClient) client).openFileChooser(uploadFile);
        } else {
            uploadFile.onReceiveValue(null);
        }
    }

    /**
     * Forwards with an empty capture string, so the wrapped client's three-argument overload
     * handles the request.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (client instanceof NDWebChromeClient) {
            ((NDWebChromeClient) client).openFileChooser(uploadFile, acceptType, "");
        } else {
            uploadFile.onReceiveValue(null);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (client instanceof NDWebChromeClient) {
            ((NDWebChromeClient) client).openFileChooser(uploadFile, acceptType, capture);
        } else {
            uploadFile.onReceiveValue(null);
        }
    }
}
