package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth

/** The signed-in account: its name, the sign-in result, signing out. */
class AccountHelper private constructor() {

    interface Callback {
        fun onSuccess()
        fun onFailed()
    }

    companion object {
        @JvmField
        val instance = AccountHelper()

        /** The signed-in user's name, or their e-mail when they have none; "" when nobody is signed in. */
        @JvmStatic
        fun getAccountName(context: Context): String {
            val user = FirebaseAuth.getInstance().currentUser ?: return ""
            return user.displayName?.takeIf { it.isNotBlank() } ?: user.email ?: ""
        }

        /** The sign-in screen has returned: success when the sign-in service now has a user. */
        @JvmStatic
        fun handleSignInResult(context: Context, data: Intent?, callback: Callback) {
            if (FirebaseAuth.getInstance().currentUser != null) callback.onSuccess() else callback.onFailed()
        }

        @JvmStatic
        fun signOut(context: Context) {
            FirebaseAuth.getInstance().signOut()
        }
    }
}
