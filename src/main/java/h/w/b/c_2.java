package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class c_2 implements Converter<ResponseBody, Byte> {
  static final c_2 a = new c_2();

  @Override public Byte convert(ResponseBody value) throws IOException {
    // Throws NumberFormatException for text outside -128..127 or with surrounding whitespace.
    return Byte.valueOf(value.string());
  }
}
