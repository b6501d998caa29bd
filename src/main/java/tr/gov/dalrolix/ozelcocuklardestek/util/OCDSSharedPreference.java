/*
 * A singleton over the "OCDS" preferences file. It holds one-shot first-time flags, the
 * remember-me choice, and the OAuth credentials and user stored as Gson JSON strings.
 */
package tr.gov.dalrolix.ozelcocuklardestek.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;

public class OCDSSharedPreference {
    /**
     * Created when the class loads and reads OCDSApplication's context, so the application must
     * provide it before first use.
     */
    private static OCDSSharedPreference ourInstance = new OCDSSharedPreference();
    SharedPreferences sharedPreferences;
    Gson gson = new Gson();
    public static OCDSSharedPreference getInstance() {
        return ourInstance;
    }

    private OCDSSharedPreference() {
        sharedPreferences = OCDSApplication.getContext().getSharedPreferences("OCDS",Context.MODE_PRIVATE);
    }


    /**
     * Returns true once and writes false in the same call, so only the first caller ever sees
     * true. isFirstLogin and isAfterFCMFirstRun follow the same read-then-clear pattern with their
     * own keys.
     */
    public boolean isFirstRun() {
        boolean firstRun = sharedPreferences.getBoolean("isFirstRun",true);
        if(firstRun)
            sharedPreferences.edit().putBoolean("isFirstRun",false).apply();
        return firstRun;
    }

    public boolean isFirstLogin() {
        boolean firstLogin = sharedPreferences.getBoolean("isFirstLogin",true);
        if(firstLogin)
            sharedPreferences.edit().putBoolean("isFirstLogin",false).apply();
        return firstLogin;
    }

    public boolean isAfterFCMFirstRun() {
        boolean isAfterFCMFirstRun = sharedPreferences.getBoolean("isAfterFCMFirstRun",true);
        if(isAfterFCMFirstRun)
            sharedPreferences.edit().putBoolean("isAfterFCMFirstRun",false).apply();
        return isAfterFCMFirstRun;
    }

    public boolean checkedRememberMe(){
        return sharedPreferences.getBoolean("rememberMe",false);
    }

    public void storeRememberMe(boolean rememberMe){
        sharedPreferences.edit().putBoolean("rememberMe",rememberMe).apply();
    }

    /**
     * A null argument leaves stored credentials in place; clearUserInformations removes them.
     */
    public void storeOAuthCredentials(OCDSOAuthCredentials credentials){
        if(credentials == null) return;
        String postJson = gson.toJson(credentials);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("credentials",postJson);
        editor.apply();
    }

    public OCDSOAuthCredentials getOAuthCredentials(){
        String data = sharedPreferences.getString("credentials",null);
        if (data == null) return null;
        // Gson matches JSON fields to class fields by name.
        return gson.fromJson(data,OCDSOAuthCredentials.class);
    }


    public void storeUser(OCDSUser ocdsUser){
        if(ocdsUser == null) return;
        String postJson = gson.toJson(ocdsUser);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user",postJson);
        editor.apply();
    }

    public OCDSUser getUser(){
        String data = sharedPreferences.getString("user",null);
        if(data == null) return null;
        return gson.fromJson(data,OCDSUser.class);
    }

    public void clearUserInformations() {
        // Putting null removes the key, so both getters then return null. The first-time flags and
        // remember-me are left as they are.
        sharedPreferences.edit().putString("credentials",null).putString("user",null).apply();
    }

}
