// Stand-in for Firebase's FirebaseInstanceId: Google's push server is not reached; the install's
// token is a random one made once and kept for the life of the process. Only test code may set
// `unreachable`, to have the token task fail as it does when the push server can't be reached.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();
    public static boolean unreachable;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (unreachable) return Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        return Tasks.forResult(() -> token);
    }
}
