/*
 * Reads string resources in a chosen language by temporarily swapping the locale in the shared
 * Resources configuration, fetching the string, then putting the previous locale back.
 * initInstance builds one process-wide instance from an ordered list of language codes, and its
 * first entry is the fallback and "main" language. getInstance returns null until initInstance has
 * run. Callers pass a language code or null, and null resolves through the device default locale.
 */
package com.raltaza.ikollocalizedstrings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// XML에는 첫번째 언어가 기본 설정입니다. 언어 순서대로 정의되어야 합니다.
public class IKOLLocalization {

    private static IKOLLocalization ourInstance;

    /**
     * Each call replaces the previous instance; supports must be non-empty because index 0 is read
     * as the fallback.
     */
    public static void initInstance(Context context, String[] supports){
        ourInstance = new IKOLLocalization(context, supports);
    }

    public static IKOLLocalization getInstance() {
        return ourInstance;
    }

    Context context;

    List<String> supportedLanguages;

    private IKOLLocalization(Context context, String[] supports) {
        this.context = context;

        // Arrays.asList wraps the given array, so the list is fixed-size and mirrors later changes
        // to that array.
        supportedLanguages = Arrays.asList(supports);
    }


    // 디바이스의 현재로케일과 요청 로케일을 비교하여 지원 가능한지 로케일을 반환합니다.
    public String getRequestLanguage() {
        // Only the language part is compared: a device on "ko-KR" yields "ko", which with supports
        // {"en","ko"} is returned as is, while "ja" falls back to "en".
        String language = Locale.getDefault().getLanguage();

        if(supportedLanguages.contains(language)){
            return language;
        }

        return supportedLanguages.get(0);
    }

    /**
     * Returns "" when the id cannot be resolved, and the backed-up locale is restored on both the
     * success and the missing-id path.
     */
    public String getLocalizedStringWithLanguage(String language, int resourceId){


        // 요청이 없으면 자동으로 요청 언어를 선택합니다.
        if(language == null)language = getRequestLanguage();


        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // 기존에 설정되어 있는 로케일 백업.
        Locale locale = configuration.locale;

        // 요청 로케일을 바꿔두고
        configuration.locale = new Locale(language);
        // Updating the configuration is what makes the getString call below resolve against the
        // requested language.
        resources.updateConfiguration(configuration, null);


        String retString;

        try{
            retString = resources.getString(resourceId);
        }catch (Resources.NotFoundException e){
            // Restores the backed-up locale before returning so a missing id does not leave the
            // resources in the requested language.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, null);
            return "";
        }


        // 다시 로케일을 원상복구 합니다.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);


        return retString;
    }

    // 외부에는 리소스 ID만 보이게...
    public String getLocalizedStringWithMainLanguage(int resourceId){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        // 기존에 설정되어 있는 로케일 백업.
        Locale locale = configuration.locale;

        // Always uses the first supported language, whatever the device locale is.
        configuration.locale = new Locale(supportedLanguages.get(0));
        resources.updateConfiguration(configuration, null);

        // No NotFoundException is caught here, so a missing id propagates to the caller.
        String retString = resources.getString(resourceId);

        // 다시 로케일을 원상복구 합니다.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, null);

        return retString;
    }





}
