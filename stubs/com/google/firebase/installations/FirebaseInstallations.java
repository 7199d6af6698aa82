// Stand-in for Firebase Installations, which only Google's own repository serves: this build registers no
// installation, so deleting it succeeds with nothing to delete. Tasks come from the real play-services-tasks.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public Task<Void> delete() {
        return Tasks.forResult(null);
    }
}
