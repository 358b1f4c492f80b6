package nd.erp.sdk.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;

/**
 * Pinyin of Chinese text, through jpinyin.
 */
public class PinyinHelper {

	/** Full pinyin without tones or separators ("张三" gives "zhangsan"). */
	public static String toPinyin(String text) {
		try {
			return com.github.stuxuhai.jpinyin.PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
		} catch (Exception e) {
			return text;
		}
	}

	/** The first letters of the pinyin ("张三" gives "zs"). */
	public static String getShortPinyin(String text) {
		try {
			return com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(text);
		} catch (Exception e) {
			return text;
		}
	}
}
