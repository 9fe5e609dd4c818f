/*
 * Persists one boolean, whether the app is on its first launch, in a private preferences file; it
 * reads as true until setFirstTimeLaunch stores a value.
 */
package com.elnedex.hardware.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Instance initialisers run before the constructor body, so this field is already set when the
     * constructor uses it, even though it is declared below.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "bad_welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

}
