package h.w.b;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Sends any request value as plain UTF-8 text.
 */
final class a_2<T> implements Converter<T, RequestBody> {
    static final a_2<Object> a = new a_2<>();
    private static final MediaType b = MediaType.parse("text/plain; charset=UTF-8");

    private a_2() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Any value, including null, goes out as String.valueOf text, so null becomes "null".
        return RequestBody.create(b, String.valueOf(value));
    }
}
