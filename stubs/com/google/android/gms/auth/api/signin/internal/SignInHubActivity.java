package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.board.free.number.match.puzzle.game.emoji.match.R;

/**
 * Stands in for Google Sign-In's sign-in screen: no Google account can be reached here. It answers
 * the sign-in intent (action com.google.android.gms.auth.GOOGLE_SIGN_IN) with a plain screen;
 * leaving it (back) cancels the sign-in, which the caller receives as RESULT_CANCELED.
 */
public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.sign_in_with_google);
        setContentView(text);
    }
}
