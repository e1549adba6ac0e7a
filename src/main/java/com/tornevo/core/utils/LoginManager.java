/*
 * Stores the signed-in user's profile, auth token, Firebase token, tester flag, unread
 * notification count and a few other strings in Android shared preferences, with one getter and
 * setter per key. Only the login flag lives in the private "login-check" file, written through the
 * editor made in the constructor. Every other value goes to the app's default shared preferences,
 * so all instances read and write the same data. getInstance lazily builds one shared instance
 * from Appx's context, though the public constructor also lets callers make their own.
 * ClearSharedPrefs empties both files at once.
 */
package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tornevo.core.Appx;

public class LoginManager {

    /**
     * File that holds only the IS_LOGED_IN flag; every other key below is stored in the default
     * preferences instead.
     */
    private static final String Preference_name = "login-check";
    /**
     * Opened once on the login-check file and reused by SetLoginStatus.
     */
    SharedPreferences.Editor editor;
    Context context;
    SharedPreferences sharedPreferences;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String IS_LOGED_IN = "islogin1";
    private static String username = "username";
    private static String name = "name";
    private static String emailid = "emailid";
    private static String token = "token";
    private static String userid = "userid";
    private static String mobilenumber = "phone";
    private static String photo = "photo";
    private static String firebase_token = "fbtoken";
    private static String isTokenChanged = "isTokenChanged";
    private static String is_tester = "is_tester";
    private static String unreadNotification = "unreadNotification";
    private static String state = "state";
    public static LoginManager Instance;

    /**
     * This is the preference key, not the stored value; setEncKey's parameter shadows this field,
     * so there it must be read as this.encKey.
     */
    private String encKey = "key";

    public LoginManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(Preference_name, PRIVATE_MODE);
        editor = sharedPreferences.edit();
    }

    /**
     * Built on the first call from Appx's context and kept in Instance; later calls return that
     * same object.
     */
    public static LoginManager getInstance() {
        if (Instance == null)
            Instance = new LoginManager(Appx.getContext());
        return Instance;
    }

    public void SetLoginStatus(boolean status) {
        editor.putBoolean(IS_LOGED_IN, status);
        // commit writes synchronously, unlike the apply calls elsewhere, so the flag is on disk
        // when the method returns; its boolean result is ignored.
        editor.commit();
    }

    public boolean isLoggedIn() {
        // Returns true when no value has been written yet; the sign-in flows in LoginViewModel
        // store false after a successful reply.
        return sharedPreferences.getBoolean(IS_LOGED_IN, true);
    }

    public void setname(String mname) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(name, mname).apply();
    }

    public String getname() {
        // Unset strings come back as "NA" rather than null; getuserid falls back to "-1", and the
        // Firebase token, key and state fall back to an empty string.
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(name, "NA");

        return ret;
    }

    public void setEmailid(String memailid) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(emailid, memailid).apply();
    }

    public String getEmailid() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(emailid, "NA");

        return ret;
    }

    public void setNumber(String mobilenumber1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(mobilenumber, mobilenumber1).apply();
    }

    public String getnumber() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(mobilenumber, "NA");

        return ret;
    }

    public void setusername(String username1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(username, username1).apply();
    }

    public String getusername() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(username, "NA");
        return ret;
    }

    public void setIsTester(boolean istester) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(is_tester, istester).apply();
    }

    public boolean getIsTester() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(is_tester, false);
    }

    public void setphoto(String photo1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(photo, photo1).apply();
    }

    public String getphoto() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(photo, "NA");
        return ret;
    }

    public void settoken(String token1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(token, token1).apply();
    }

    public String gettoken() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(token, "NA");

        return ret;
    }

    public void setuserid(String userid1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(userid, userid1).apply();
    }

    public String getuserid() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(userid, "-1");

        return ret;
    }

    public void setIsTokenChanged(boolean IsChanged) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(isTokenChanged, IsChanged).apply();
    }

    public boolean isTokenChanged() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(isTokenChanged, false);
    }

    // this one sets user firebase token
    public void setFirebaseToken(String fbToken) {
        // LoginViewModel reads this back and sends it with every sign-up and sign-in request; it
        // is empty until set.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(firebase_token, fbToken).apply();
    }

    public String getFireBaseToken() {
        String ret = PreferenceManager.getDefaultSharedPreferences(context).getString(firebase_token, "");
        return ret;
    }

    public String getEncKey() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(encKey, "");
    }

    public void setEncKey(String encKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(this.encKey, encKey).apply();
    }

    public void ClearSharedPrefs() {
        // Both files are cleared, so the separately kept login flag goes too; afterwards
        // isLoggedIn reports its default of true and every getter returns its default.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        sharedPreferences.edit().clear().apply();
    }

    public void IncrementNotificationCount() {
        // Reads the current count, which is 0 if never set, and stores one more: 4 becomes 5.
        // ResetNotificationCount puts it back to 0.
        int count = GetNotificationCount() + 1;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(unreadNotification, count).apply();
    }

    public void ResetNotificationCount() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(unreadNotification, 0).apply();
    }

    public int GetNotificationCount() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(unreadNotification, 0);
    }

    public void setState(String state1) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(state, state1).apply();
    }

    public String getState() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(state, "");
    }
}
