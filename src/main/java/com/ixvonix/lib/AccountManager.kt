package com.ixvonix.lib

import android.content.Context
import com.google.firebase.auth.FirebaseAuth

/** Whether somebody is signed in (through the sign-in service). */
object AccountManager {
    @JvmStatic
    fun isLoggedIn(context: Context): Boolean = FirebaseAuth.getInstance().currentUser != null
}
