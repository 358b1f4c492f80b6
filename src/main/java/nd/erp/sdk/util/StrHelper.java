package nd.erp.sdk.util;

import android.text.Html;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers: pinyin initials, SHA-1, HTML entities and form strings.
 */
public class StrHelper {

	/** The upper-case pinyin initials of the text ("张三" gives "ZS"); other characters stay. */
	public static String getPYHeader(String text) {
		return text == null ? "" : PinyinHelper.getShortPinyin(text).toUpperCase();
	}

	/** SHA-1 of the UTF-8 text, as lower-case hex. */
	public static String getStringSHA(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String htmlDecode(String text) {
		return text == null ? null : Html.fromHtml(text).toString();
	}

	/** "a=1&b=2" as name/value pairs (values URL-decoded). */
	public static List<NameValuePair> toNameValuePairList(String text) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (text == null || text.length() == 0) {
			return list;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			try {
				list.add(i < 0 ? new BasicNameValuePair(pair, "")
						: new BasicNameValuePair(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8")));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return list;
	}
}
