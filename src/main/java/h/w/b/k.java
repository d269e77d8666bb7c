package h.w.b;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义转换工程
 */
public final class k extends Converter.Factory {
    /**
     * Instances come only from create(); the factory holds no state.
     */
    private k() {
    }

    /**
     * Retrofit uses the first factory that returns non-null, so register this before any
     * general-purpose converter, or it never sees these types.
     */
    public static k create() {
        return new k();
    }

    /**
     * 请求转换
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Matching is by exact Type identity, so only String and the listed primitives and boxes
        // qualify; subclasses and parameterized types do not.
        if (type == String.class
                || type == Boolean.TYPE
                || type == Boolean.class
                || type == Byte.TYPE
                || type == Byte.class
                || type == Character.TYPE
                || type == Character.class
                || type == Double.TYPE
                || type == Double.class
                || type == Float.TYPE
                || type == Float.class
                || type == Integer.TYPE
                || type == Integer.class
                || type == Long.TYPE
                || type == Long.class
                || type == Short.TYPE
                || type == Short.class) {
            // All request types share one converter that sends their String.valueOf text.
            return a_2.a;
        }
        // Null tells Retrofit to try the next registered factory.
        return null;
    }

    /**
     * 响应转换
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Each type is checked in boxed and primitive form; both map to the same converter.
        if (type == String.class) {
            return j.a;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            return b_2.a;
        }
        if (type == Byte.class || type == Byte.TYPE) {
            return c_2.a;
        }
        if (type == Character.class || type == Character.TYPE) {
            return d_2.a;
        }
        if (type == Double.class || type == Double.TYPE) {
            return e_2.a;
        }
        if (type == Float.class || type == Float.TYPE) {
            return f_2.a;
        }
        if (type == Integer.class || type == Integer.TYPE) {
            return g_2.a;
        }
        if (type == Long.class || type == Long.TYPE) {
            return h_2.a;
        }
        if (type == Short.class || type == Short.TYPE) {
            return i_2.a;
        }
        // Unlisted types return null so a later factory can handle them.
        return null;
    }
}
