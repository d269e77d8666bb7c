package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class i_2 implements Converter<ResponseBody, Short> {
  static final i_2 a = new i_2();

  @Override public Short convert(ResponseBody value) throws IOException {
    // Throws NumberFormatException for text outside -32768..32767 or with surrounding whitespace.
    return Short.valueOf(value.string());
  }
}
