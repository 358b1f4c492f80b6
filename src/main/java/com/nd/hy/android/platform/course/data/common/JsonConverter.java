/*
 * Acts as a Retrofit response converter that first tries to read the body as a BaseEntry envelope
 * wrapping the requested type and returns only its data. If that yields nothing, it decodes the
 * same body directly as the requested type through Jackson. The body is wrapped in
 * ReplayableTypedInput so its bytes can be read once for the envelope attempt and again for the
 * fallback. A request for String skips both steps and gets the raw text.
 */
package com.nd.hy.android.platform.course.data.common;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

public class JsonConverter extends JacksonConverter {
    protected ObjectMapper mapper;


    public JsonConverter(ObjectMapper objectMapper) {
        super(objectMapper);
        // This changes the mapper passed in, so any other user of the same ObjectMapper instance
        // also accepts raw control characters inside JSON strings.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        this.mapper = objectMapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // Only the exact String type takes this path, and the body is returned unparsed.
        if (type.equals(String.class)) {
            try {
                return IOUtils.readToString(body.in());
            } catch (IOException e) {
                throw  new ConversionException(e);
            }
        }

        // The envelope attempt consumes the stream, so the fallback could not read the body again
        // without this buffering wrapper.
        ReplayableTypedInput replayableTypedInput = new ReplayableTypedInput(body);

        // A null result means there was no envelope or its data was null, so the body is decoded
        // as the plain type instead.
        Object object = tryConvertBaseEntry(replayableTypedInput, type);

        if (object != null) {
            return object;
        }

        return super.fromBody(replayableTypedInput, type);
    }


    @Nullable
    public Object tryConvertBaseEntry(TypedInput body, Type type) {

        // If the caller asks for BaseEntry itself, no unwrapping is attempted and the superclass
        // decodes the envelope as is.
        if (!type.equals(BaseEntry.class)) {

            // 反序列化Class类
            Class<BaseEntry> baseEntryClass = BaseEntry.class;

            TypeFactory typeFactory = mapper.getTypeFactory();

            // For example, a requested type of List<Course> becomes BaseEntry<List<Course>>, and
            // Jackson fills the envelope's data with that list.
            JavaType javaType = typeFactory.constructParametricType(baseEntryClass, typeFactory.constructType(type));

            BaseEntry baseEntry = null;
            // An IOException from reading or parsing, such as a body that is not an envelope, is
            // printed and swallowed, and the caller then takes the fallback path.
            try {
                baseEntry = (BaseEntry) mapper.readValue(body.in(), javaType);
                baseEntry.throwIfError();
                // A parsed envelope whose data is null also falls through to the fallback decode
                // of the whole body.
                if (baseEntry.getData() != null) {
                    Object data = baseEntry.getData();
                    return data;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Buffers the entire response body in memory on the first in() call. Later calls rewind the
     * same ByteArrayInputStream to its start, so each reader sees the full content. Every call
     * returns the same stream object, so one reader must finish before the next starts.
     */
    private static class ReplayableTypedInput implements TypedInput {
        TypedInput delegate;
        ByteArrayInputStream buffer;

        public ReplayableTypedInput(TypedInput delegate) {
            this.delegate = delegate;
        }

        @Override
        public String mimeType() {
            return delegate.mimeType();
        }

        @Override
        public long length() {
            return delegate.length();
        }

        @Override
        public InputStream in() throws IOException {
            bufferContent();
            return buffer;
        }

        private void bufferContent() throws IOException {
            if (buffer == null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                BufferedInputStream is = new BufferedInputStream(delegate.in());
                byte[] chunk = new byte[2048];
                // The loop copies 2048-byte chunks until read reports end of stream with -1, then
                // closes the original stream.
                for (int nBytesRead; (nBytesRead = is.read(chunk)) != -1;) {
                    os.write(chunk, 0, nBytesRead);
                }
                is.close();
                buffer = new ByteArrayInputStream(os.toByteArray());
            } else {
                // reset returns to the mark, which for a ByteArrayInputStream defaults to offset
                // 0, so the next reader starts from the first byte.
                buffer.reset();
            }
        }
    }
}
