/*
 * Builds a request signature from a parameter map and a secret key, and checks a received
 * signature against one built the same way. verify adds nothing but a comparison with the result
 * of sign.
 */
package net.evnotec.letao.api;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.evnotec.letao.util.DigestUtil;

public class SignUtil {

    /**
     * Names are sorted ignoring case, empty or null values are skipped and the rest are
     * URL-encoded in UTF-8. For example, {b=2, A=x y, c=} with key K gives the digest input
     * A=x+y&b=2&key=K, and the digest is returned in upper case.
     */
    public static String sign(Map<String, String> paramsMap, String key) throws Exception {
        List<String> keys = new ArrayList<>(paramsMap.keySet());
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (String name : keys) {
            String value = paramsMap.get(name);
            if (value != null && value.length() != 0) {
                sb.append(name).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
            }
        }
        String params = sb.append("key=").append(key).toString();
        return DigestUtil.digest(params, "UTF-8").toUpperCase();
    }

    public static boolean verify(Map<String, String> paramsMap, String key, String targetSign) throws Exception {
        // The comparison is case-sensitive against the upper-cased sign, so a lower-case target
        // never matches; a null targetSign throws NullPointerException.
        return targetSign.equals(sign(paramsMap, key));
    }
}
