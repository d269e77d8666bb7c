/*
 * Signs and tags each outgoing OkHttp request. It gathers the parameters to sign, signs them with
 * a fixed key through SignUtil and adds app_id and Millis to the URL. It adds the client headers
 * and the signature, sends the request, then stores any new token the server returns in
 * UserSession. Because UserSession is read before the call and written after it, a rotated token
 * reaches the next request.
 */
package net.evnotec.letao.api.interceptors;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.evnotec.letao.UserSession;
import net.evnotec.letao.api.SignUtil;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderParamsAddInterceptor implements Interceptor {
    private static final String APP_ID = "app_id";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String USER_AGENT = "User-Agent";
    public static final String EVNOTEC_TOKEN = "Evnotec-Token";
    private static final String SET_EVNOTEC_TOKEN = "Set-Evnotec-Token";
    private static final String APP_VERSION = "App-Version";
    private static final String APP_CODE = "App-Code";
    private static final String DEVICE_MODEL = "Device-Model";
    private static final String SIGN = "sign";
    private static final String VISIT_MILLIS = "Millis";

    /**
     * Returns the map that is signed. For POST it holds the form fields, or the URL query for
     * multipart bodies; for GET it holds the URL query. Other methods contribute nothing beyond
     * the two values added at the end.
     */
    private Map<String, String> collectSignedParams(Request request) {
        Map<String, String> params = new HashMap<>();
        if ("POST".equals(request.method())) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = ((FormBody) requestBody);
                for (int i = 0; i < formBody.size(); i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
            } else if (requestBody instanceof MultipartBody) {
                HttpUrl httpUrl = request.url();
                Set<String> names = httpUrl.queryParameterNames();
                for (String name : names) {
                    // queryParameter gives only the first value of a repeated name, and the map
                    // keeps one value per name.
                    String value = httpUrl.queryParameter(name);
                    if (!TextUtils.isEmpty(value)) {
                        params.put(name, value);
                    }
                }
            }
        } else if ("GET".equals(request.method())) {
            HttpUrl httpUrl = request.url();
            Set<String> names = httpUrl.queryParameterNames();
            for (String name : names) {
                String value = httpUrl.queryParameter(name);
                if (!TextUtils.isEmpty(value)) {
                    params.put(name, value);
                }
            }

        }
        // These are put last, so they override any app_id or Millis already taken from the
        // request.
        params.put(APP_ID, String.valueOf(3));
        // The time is read once and reused for the URL below, so the signed value and the sent
        // value are the same.
        params.put(VISIT_MILLIS, String.valueOf(System.currentTimeMillis()));
        return params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = UserSession.getInstance().getToken();

        Request request = chain.request();

        Map<String, String> params = collectSignedParams(request);


        String sign;
        // Any signing failure is turned into an unchecked RuntimeException, which aborts the call
        // instead of sending an unsigned request.
        try {
            sign = SignUtil.sign(params, APP_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("sign error");
        }
        // Only app_id and Millis are added to the URL; the other signed values are already in the
        // body or the query.
        HttpUrl httpUrl = request.url().newBuilder()
                .addQueryParameter(APP_ID, String.valueOf(3))
                .addQueryParameter(VISIT_MILLIS, params.get(VISIT_MILLIS))
                .build();

        // The existing User-Agent is removed first, so the request carries just the platform's
        // http.agent value.
        Request.Builder builder = request.newBuilder()
                .removeHeader(USER_AGENT)
                .addHeader(USER_AGENT, System.getProperty("http.agent"));
        // The token header is sent only when a non-empty token is stored.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(EVNOTEC_TOKEN, token);
        }

        builder.addHeader(APP_VERSION, "3.6.1")
                .addHeader(APP_CODE, String.valueOf(20))
                .addHeader(DEVICE_MODEL, Build.MODEL)
                .addHeader(SIGN, sign)

                .url(httpUrl);

        Response response;
        try {
            response = chain.proceed(builder.build());
        } catch (Exception e) {
            throw e;
        }

        String newToken = response.header(SET_EVNOTEC_TOKEN);
        // A token is written only when the header is non-empty and differs from the one sent, so
        // repeated identical tokens do not rewrite the session.
        if (!TextUtils.isEmpty(newToken)) {
            if (!TextUtils.equals(token, newToken)) {
                UserSession.getInstance().setToken(newToken);
            }
        }
        return response;

    }
}
