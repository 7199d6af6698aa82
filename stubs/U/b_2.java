// Stand-in for the Play Age Signals API's AgeSignalsManager (see c_2).
package U;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {
    // checkAgeSignals
    public Task<a_2> a(d_2 request) {
        return Tasks.forResult(new a_2());
    }
}
