package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class h_2 implements Converter<ResponseBody, Long> {
  static final h_2 a = new h_2();

  @Override public Long convert(ResponseBody value) throws IOException {
    // Long.valueOf rejects whitespace and values outside long range with NumberFormatException.
    return Long.valueOf(value.string());
  }
}
