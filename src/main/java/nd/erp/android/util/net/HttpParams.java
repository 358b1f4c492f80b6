package nd.erp.android.util.net;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数的名值对列表
 */
public class HttpParams {
	/**
	 * Keeps insertion order and allows duplicate keys, since each add appends a new pair.
	 */
	private List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

	public HttpParams(String key, String value) {
		add(key,value);
	}
	public HttpParams(List<NameValuePair> nameValuePairList) {
		// Copies the pairs into this object's own list, so later changes to the passed list do not
		// carry over. A null list throws NullPointerException.
		addAll(nameValuePairList);
	}
	public HttpParams() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/** 添加一对名值对
	 * @param key 名
	 * @param value 值
	 * @return 当前对象
	 */
	public HttpParams add(String key, String value) {
		nameValuePairList.add(new BasicNameValuePair(key, value));
		return this;
	}
	/** 添加多个名值对
	 * @param nameValuePairList 名值对列表
	 * @return 当前对象
	 */
	public HttpParams addAll(List<NameValuePair> nameValuePairList) {
		this.nameValuePairList.addAll(nameValuePairList);
		return this;
	}
	/**
	 * 转化为{@link org.apache.http.NameValuePair NameValuePair}的列表   
	 * @return 名值对列表 #{@link java.util.List } NameValuePair
	 */
	public List<NameValuePair> toNameValuePairs() {
		// Returns the internal list itself, so changes the caller makes show up in this object.
		return this.nameValuePairList;
	}
}
