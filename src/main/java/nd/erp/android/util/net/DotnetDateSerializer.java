package nd.erp.android.util.net;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.TimeZone;

/**
 * 写出 .NET 格式的日期 "/Date(毫秒数+时区)/"，DotnetDateDeserializer 读回同一时刻。
 */
public class DotnetDateSerializer implements ObjectSerializer {

	public static final DotnetDateSerializer instance = new DotnetDateSerializer();

	@Override
	public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
			throws IOException {
		if (object == null) {
			serializer.getWriter().writeNull();
			return;
		}
		// DotnetDateDeserializer subtracts the raw offset and adds back the whole hours of a
		// "+hhmm" suffix; a zone it cannot read back is folded into the milliseconds instead.
		long ms = ((Date) object).getTime();
		int offset = TimeZone.getDefault().getRawOffset();
		String text;
		if (offset >= 0 && offset % 3600000 == 0) {
			text = "/Date(" + ms + String.format("+%02d00", offset / 3600000) + ")/";
		} else {
			text = "/Date(" + (ms + offset) + ")/";
		}
		serializer.write(text);
	}
}
