/*
 * Each converter instance serves one target Type, fixed at construction; convert reads the whole
 * body as text and lets fastjson map it onto that type.
 */
package net.evnotec.letao.api.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a JSON response body into the given type with fastjson.
 */
final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is closed even when parsing throws.
        try {
            return JSON.parseObject(value.string(), type);
        } finally {
            value.close();
        }
    }
}
