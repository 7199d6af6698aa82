// Stand-in for the Play Age Signals API's AgeSignalsManagerFactory (com.google.android.play:age-signals), under the short
// names AIFBase_Core calls (U.c_2, U.b_2, U.d_2). It answers as the service answers a user outside the regions whose
// law it serves: a result with no user status.
package U;

import android.content.Context;

public class c_2 {
    // create
    public static b_2 a(Context context) {
        return new b_2();
    }
}
