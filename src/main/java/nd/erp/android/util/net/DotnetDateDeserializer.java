package nd.erp.android.util.net;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.DateDeserializer;
import com.alibaba.fastjson.util.TypeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 .NET 格式的日期 "/Date(毫秒数+时区)/"，失败时交给默认的日期解析。
 */
public class DotnetDateDeserializer extends DateDeserializer {

	/**
	 * The class holds no state, so this one shared instance can serve every date field.
	 */
	public static final DotnetDateDeserializer instance = new DotnetDateDeserializer();

	public DotnetDateDeserializer() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
		Object val = null;
		try {
			T t = null;
			val = parser.parse();
			if (val != null) {
				// Group 2 is the millisecond count and group 3 is an optional "+hhmm" suffix. The
				// lazy group 2 stops before the plus sign.
				Pattern pattern = Pattern.compile("\\/(Date\\((.*?)(\\+.*)?\\))\\/");
				Matcher m = pattern.matcher(val.toString());
				String dateString = null;
				String mistimezoneStr = null;
				// If the text holds several matches, the last one wins.
				while (m.find()) {
					dateString = m.group(2);
					mistimezoneStr = m.group(3);
				}
				// Subtracts the device's raw offset only, so daylight saving is not taken into
				// account.
				Date d = new Date(Long.valueOf(dateString)
						- (TimeZone.getDefault().getRawOffset()));
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				if (!TextUtils.isEmpty(mistimezoneStr)) {
					double mistimezone = Double.parseDouble(mistimezoneStr);
					// For example, "+0800" parses to 800, which becomes 8 hours. "+0530" becomes
					// 5 hours and 30 minutes.
					c.add(Calendar.MINUTE, (int) (mistimezone % 100));
					mistimezone = mistimezone / 100;
					c.add(Calendar.HOUR, (int) mistimezone);
				}
				t = (T) c.getTime();
			}
			return t;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the code above threw; the value already read then gets the default
		// date parsing.
		return (T) TypeUtils.castToDate(val);
	}

}
