package h.w.b;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class b_2 implements Converter<ResponseBody, Boolean> {
  static final b_2 a = new b_2();

  @Override public Boolean convert(ResponseBody value) throws IOException {
    // Boolean.valueOf never throws: any text other than "true", ignoring case, gives false.
    return Boolean.valueOf(value.string());
  }
}
