// Stand-in for an unidentified third-party start-up call, i.a.a.a.a_2.a(Context), made by
// LetaoApplication; the SDK behind this minified name is unknown, so it does nothing.
package i.a.a.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
