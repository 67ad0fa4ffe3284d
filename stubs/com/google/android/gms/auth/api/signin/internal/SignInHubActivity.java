package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.board.free.number.match.puzzle.game.emoji.match.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Stands in for Google Sign-In's sign-in screen: no Google account can be reached here. It answers
 * the sign-in intent (action com.google.android.gms.auth.GOOGLE_SIGN_IN) with a plain screen: an
 * e-mail field (android:id/edit) and a sign-in button (android:id/button1). Signing in makes the
 * account of that e-mail FirebaseAuth's current user and answers RESULT_OK; leaving it (back)
 * cancels the sign-in, which the caller receives as RESULT_CANCELED.
 */
public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText email = new EditText(this);
        email.setId(android.R.id.edit);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText(R.string.sign_in_with_google);
        signIn.setOnClickListener(v -> {
            String address = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                email.setError(getString(R.string.toast_message_illegal_email_address));
                return;
            }
            FirebaseAuth.getInstance().signInWithEmail(address);
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }
}
