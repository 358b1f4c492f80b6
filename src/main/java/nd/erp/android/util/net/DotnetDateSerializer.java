/*
 * A fastjson serializer that writes a Date as a quoted \/Date(millis)\/ string, adding the default
 * time zone's raw offset to the epoch millis. A null value writes JSON null.
 */
package nd.erp.android.util.net;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes a date as the .NET JSON form "\/Date(millis)\/", shifted by the device's raw offset:
 * the counterpart of DotnetDateDeserializer.
 */
public class DotnetDateSerializer implements ObjectSerializer {

	public static final DotnetDateSerializer instance = new DotnetDateSerializer();

	public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
		if (object == null) {
			serializer.getWriter().writeNull();
			return;
		}
		// The raw offset ignores daylight saving: at UTC+8, epoch millis 0 is written as
		// \/Date(28800000)\/.
		long millis = ((Date) object).getTime() + TimeZone.getDefault().getRawOffset();
		serializer.getWriter().write("\"\\/Date(" + millis + ")\\/\"");
	}

	public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
			throws IOException {
		// The features argument is ignored.
		write(serializer, object, fieldName, fieldType);
	}
}
