package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class d_2 implements Converter<ResponseBody, Character> {
  static final d_2 a = new d_2();

  @Override public Character convert(ResponseBody value) throws IOException {
    String body = value.string();
    // An empty body or one longer than one character is rejected rather than truncated.
    if (body.length() != 1) {
      throw new IOException("Expected body of length 1 for Character conversion but was "
          + body.length());
    }
    return body.charAt(0);
  }
}
