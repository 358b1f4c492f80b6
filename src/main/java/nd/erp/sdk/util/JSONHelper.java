/*
 * Wraps fastjson so that Date values are read with DotnetDateDeserializer and written with
 * DotnetDateSerializer. Every read goes through the shared defaultConfig, and the org.json
 * overloads turn their argument back into text and parse it again.
 */
package nd.erp.sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nd.erp.android.app.NDLog;
import nd.erp.android.util.net.DotnetDateDeserializer;
import nd.erp.android.util.net.DotnetDateSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * Shared across all parse calls. Only the exact Date class is redirected, and every other type
     * uses fastjson's normal lookup.
     */
    private static ParserConfig defaultConfig = new ParserConfig(){
        public ObjectDeserializer getDeserializer(Class<?> clazz, Type type){
            if(clazz == Date.class){
                return DotnetDateDeserializer.instance;
            }
            return super.getDeserializer(clazz, type);
            
        }
    };

    @Deprecated
    public static <T> T deserialize(final Class<T> clazz, final JSONObject jsonObject) {
        return JSON.parseObject(jsonObject.toString(), clazz, defaultConfig,
                JSON.DEFAULT_PARSER_FEATURE);
    }

    public static <T> T deserialize(final Type type, final String text) {
        return JSON.parseObject(text, type, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
    }

    /**
     * type must be a Class at runtime. Any other Type, such as a parameterized type, fails the
     * cast with ClassCastException.
     */
    @Deprecated
    public static <T> List<T> deserialize(final Type type, final JSONArray jsonArray) {
        NDLog.d("LOG_CAT", jsonArray.toString());
        return parseArray(jsonArray.toString(), (Class<T>) type);
    }

    public static <T> List<T> deserializeArray(final Type type, final String text) {
        NDLog.d("LOG_CAT", text);
        return parseArray(text, (Class<T>) type);
    }

    /**
     * Returns null for null text. When the lexer's first token is 8, that token is consumed and an
     * empty list is returned. Otherwise the elements are parsed into the list as clazz, and
     * pending references are resolved before the parser closes.
     */
    public static final <T> java.util.List<T> parseArray(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }

        List<T> objList = new ArrayList<T>();
        DefaultJSONParser parser = new DefaultJSONParser(text,defaultConfig);
        JSONLexer lexer = parser.lexer;
        if (lexer.token() == 8) {
            lexer.nextToken();
        } else {
            objList = new ArrayList<T>();
            parser.parseArray(clazz, objList);
            parser.handleResovleTask(objList);
        }
        parser.close();
        return objList;
    }

    /**
     * Builds a new SerializeConfig on each call so that Date values are written by
     * DotnetDateSerializer.
     */
    public static <T> String serialize(final Object t) {
        SerializeConfig jsonSerializeConfig = new SerializeConfig();
        jsonSerializeConfig.put(Date.class, DotnetDateSerializer.instance);
        return JSON.toJSONString(t, jsonSerializeConfig);
    }
}
