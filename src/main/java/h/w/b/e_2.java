package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class e_2 implements Converter<ResponseBody, Double> {
  static final e_2 a = new e_2();

  @Override public Double convert(ResponseBody value) throws IOException {
    // Double.valueOf trims surrounding whitespace; other non-numeric text throws
    // NumberFormatException.
    return Double.valueOf(value.string());
  }
}
