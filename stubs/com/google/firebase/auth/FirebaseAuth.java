// Stand-in for Firebase Auth: no sign-in service can be reached here. Nobody is signed in until
// the sign-in screen's stand-in (SignInHubActivity) signs in the account of an e-mail with
// signInWithEmail, or a test signs somebody in with signInForTest; signOut clears the user.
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

    /** The sign-in screen's sign-in: the account of {@code email} (its uid is the e-mail) becomes the user. */
    public void signInWithEmail(String email) {
        currentUser = new FirebaseUser(email, null, email, null);
    }

    /** The sign-in a test makes; the app itself never calls it. */
    public void signInForTest(FirebaseUser user) {
        currentUser = user;
    }
}
