/*
 * Reads the last saved user id from the app's private shared preferences. It returns an empty
 * string when none is stored.
 */
package com.flurry.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserIdStore {

    public String getLastUserId() {
        String SHARED_PREFERENCES_USER_ID_KEY = "flurry_last_user_id";

        // FlurryContext must already hold a context when this runs.
        SharedPreferences sharedPreferences = FlurryContext.getInstance().getContext().getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getString(SHARED_PREFERENCES_USER_ID_KEY, "");
    }


}
