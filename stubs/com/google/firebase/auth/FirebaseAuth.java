// Stand-in for Firebase Auth: no sign-in service can be reached here. Nobody is signed in
// unless a test signs somebody in with signInForTest; signOut clears the user.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The sign-in a test makes; the app itself never calls it. */
    public void signInForTest(FirebaseUser user) {
        currentUser = user;
    }
}
