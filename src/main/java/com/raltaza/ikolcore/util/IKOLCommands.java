/*
 * Static helpers for the app: view id generation, dp/px conversion, opening other apps and links,
 * reading package and build details, theme and window metrics, tiling and tinting backgrounds,
 * string formatting and an identity-number check. Helpers that take no Context get resources and
 * the package manager from IKOLApplication.getContext(), so they depend on that context being
 * available. The only shared state is the atomic counter behind generateViewId. hideKeyboard and
 * the Activity-based tileBackground cast their Context to Activity inside a try, so a non-Activity
 * context makes them do nothing, while getSoftButtonsBarHeight casts without a catch.
 */
package com.raltaza.ikolcore.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.data.constants.IKOLDataType;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.security.auth.x500.X500Principal;

/**
 * Collection of common functions
 */
@SuppressWarnings("deprecation")
public class IKOLCommands {

    /**
     * Next id handed out before API 17, starting at 1 because 0 is not a usable view id; shared by
     * every caller of generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Returns a view id that is non-zero and stays within 0x00FFFFFF, using the platform generator
     * on API 17+ and the local atomic counter below that.
     */
    public static int generateViewId() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int result, newValue;
            do {
                result = sNextGeneratedId.get();

                newValue = result + 1;
                // At the ceiling the counter wraps: with result 0x00FFFFFF, newValue becomes
                // 0x01000000, exceeds the limit and is reset to 1, so the value returned is still
                // 0x00FFFFFF and the next call gets 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            } while (!sNextGeneratedId.compareAndSet(result, newValue));
            return result;
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Gives the view a freshly generated id, replacing any id it had.
     */
    public static void setViewId(View view) {
        view.setId(generateViewId());
    }

    public static float dpFromPx(float px) {

        // Divides by the display density of the application context; with density 2.0, 32 px gives
        // 16 dp.
        return px / IKOLApplication.getContext().getResources().getDisplayMetrics().density;
    }

    public static float pxFromDp(float dp) {

        // With density 2.0, 16 dp gives 32 px; the result is a float, so callers round or cast it
        // as they need.
        return dp * IKOLApplication.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Opens a Twitter profile in the installed app if present, otherwise in the browser; the
     * screen name is appended to the URI without encoding.
     */
    public static void openTwitter(Context context, String screenName) {

        Intent intent;
        try {
            // Used only as a presence test: if the package is not installed getPackageInfo throws,
            // and the catch below switches to the web URL.
            context.getPackageManager().getPackageInfo("com.twitter.android", 0);

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screenName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + screenName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both intents carry FLAG_ACTIVITY_NEW_TASK, so this also works from a non-Activity
        // context; if no app handles the URI, startActivity throws to the caller.
        context.startActivity(intent);
    }

    /**
     * Returns true when any certificate signing this package has the subject of the standard
     * Android debug signing certificate, and false on lookup or certificate parse failure.
     */
    public static boolean isDebuggable(Context c) {
        boolean debuggable = false;

        X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
        try {
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature signatures[] = pinfo.signatures;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            for (Signature sig : signatures) {
                ByteArrayInputStream stream = new ByteArrayInputStream(sig.toByteArray());

                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                // Each signature is parsed as an X.509 certificate and only its subject is
                // compared; the loop stops at the first match so a later certificate cannot reset
                // the flag.
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (debuggable)
                    break;
            }
        } catch (
                PackageManager.NameNotFoundException
                        | CertificateException e) {
            e.printStackTrace();
        }

        return debuggable;
    }

    /**
     * Hides the soft keyboard for the focused view of an Activity; the context must be an Activity
     * with a focused view, otherwise the cast or the null focus throws and the catch only prints
     * the trace.
     */
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the given package if it has a launcher intent; otherwise opens its store page,
     * first through the market: scheme and, when no app handles that, through the web store URL.
     */
    public static void openAnotherApplication(Context context, String packageName) {
        Intent intent = null;
        PackageManager manager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which selects the store branch.
        intent = manager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                // Reached only when no activity handles the market: URI; if nothing handles the
                // web URL either, the ActivityNotFoundException reaches the caller.
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }

        }
    }

    /**
     * Loads the DefaultCss.html asset as a template and substitutes title and content into it; any
     * failure to open or read the asset returns "" before any substitution.
     */
    public static String getHtmlWithDefaultCssRule(String title, String content) {
        String defaultCssHtml = "";
        StringBuilder htmlBuilder;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(IKOLApplication.getContext().getAssets()
                    .open("DefaultCss.html"), "UTF-8"));
            htmlBuilder = new StringBuilder();

            // do reading, usually loop until end of file reading
            String str;
            while ((str = reader.readLine()) != null) {
                htmlBuilder.append(str);
                // readLine strips line endings, so a newline is appended after every line,
                // including the last one.
                htmlBuilder.append("\n");
            }
            reader.close();

            defaultCssHtml = htmlBuilder.toString();
        } catch (Exception e) {
            return "";
        }
        String retString;
        // String.replace substitutes every occurrence of the placeholder, and a null title or
        // content removes the placeholder instead of inserting "null".
        if (title == null) {
            retString = defaultCssHtml.replace("--TITLE--", "");
        } else {
            retString = defaultCssHtml.replace("--TITLE--", title);
        }
        if (content == null) {
            retString = retString.replace("--CONTENT--", "");
        } else {
            retString = retString.replace("--CONTENT--", content);
        }
        return retString;

    }

    /**
     * Title-cases the input with Turkish rules, returning "" for null or empty input so the
     * two-argument overload never sees them.
     */
    public static String getCapitalizedString(String inputString) {
        if (inputString == null || inputString.equals(""))
            return "";
        else
            return getCapitalizedString(inputString, new Locale("tr", "TR"));
    }

    /**
     * Determine whether the user has turned on location access
     * <p/>
     * from Settings->Location-> use wireless networks or GPS satellites
     *
     * @param context
     * @return true if location is turned on.
     */
    public static boolean isLocationEnabled(Context context) {

        // From API 19 the LOCATION_MODE setting is read; earlier versions fall back to the list of
        // allowed location providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                // If the setting is absent the exception leaves locationMode at 0, which equals
                // LOCATION_MODE_OFF, so the method returns false.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list, such as "gps" or "network", counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * Lowercases the whole string, then uppercases the first letter after the start, whitespace, a
     * period or an apostrophe; data must be non-null. With an English locale "HELLO o'neal.x"
     * becomes "Hello O'Neal.X", and "3rd" becomes "3Rd" because a digit neither starts nor ends a
     * word.
     */
    public static String getCapitalizedString(String data, Locale locale) {

        // The locale matters for case mapping: with the Turkish locale passed by the
        // single-argument overload, 'I' lowercases to dotless 'ı' and 'i' uppercases to dotted
        // 'İ'.
        char[] arr = data.toLowerCase(locale).toCharArray();

        boolean inWord = false;

        for (int i = 0; i < arr.length; i += 1) {
            if (!inWord && Character.isLetter(arr[i])) {
                // Upper-casing goes through a one-character string with the locale, and only its
                // first char is kept, so a letter whose upper-case form is longer is truncated to
                // one char.
                arr[i] = ("" + arr[i]).toUpperCase(locale).charAt(0);
                inWord = true;
            } else if (Character.isWhitespace(arr[i]) || arr[i] == '.' || arr[i] == '\'') {

                // Only these three separators end a word; hyphens, digits and other punctuation
                // keep the current word going.
                inWord = false;
            }
        }

        return String.valueOf(arr);
    }

    /**
     * True only for MEDIA_MOUNTED; read-only and other states return false.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Reads versionCode of this package; a lookup failure is turned into an unchecked exception
     * rather than returning 0.
     */
    public static int getApplicationVersionCode() {
        Context context = IKOLApplication.getContext();

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            throw new RuntimeException("Could not get package name: " + e1);
        }
        return versionCode;
    }

    /**
     * Returns the package's versionName, or null if the lookup fails.
     */
    public static String getApplicationVersionNumber() {
        Context context = IKOLApplication.getContext();
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getApplicationName() {
        Context context = IKOLApplication.getContext();
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {

            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to the literal "UNKNOWN" when the application info cannot be read; the label
        // is cast to String.
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "UNKNOWN");

        return applicationName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsApi() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Decodes the drawable resource and sets it, repeated on both axes, as the background of the
     * view with the given id in the Activity; a non-Activity context, a missing view or a decode
     * error is caught and ignored, so nothing changes.
     */
    public static void tileBackground(Context context, int viewId, int drawableId) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
            BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bmp);
            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            View v = ((Activity) context).findViewById(viewId);
            if (v == null) {
                // Thrown only to leave the try block; the empty catch below swallows it.
                throw new NullPointerException("View to which the tile has to be applied should not be null");
            } else {
                setBackground(v, bmpDrawable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the background setter by API level: setBackgroundDrawable before API 16,
     * setBackground from API 16, which the lint suppression allows.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            v.setBackgroundDrawable(drawable);
        else
            v.setBackground(drawable);
    }

    /**
     * Same tiling as the Activity variant, but the view is searched under parentView, and a view
     * that is not found is simply skipped.
     */
    public static void tileBackground(Context context, int viewId, View parentView, int drawableId) {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
            BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bmp);
            bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            View v = parentView.findViewById(viewId);
            if (v != null) {
                setBackground(v, bmpDrawable);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Gets the status bar height using the system resources.
     *
     * @return status bar height
     */
    public static int getStatusBarHeight() {
        // Looks up the system "status_bar_height" dimension by name and returns it in pixels, or 0
        // when the platform has no such resource.
        int result = 0;
        int resourceId = IKOLApplication.getContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = IKOLApplication.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Gets the toolbar height using system resources.
     *
     * @return toolbar height
     */
    public static int getToolbarHeight(Context context) {
        // Reads the actionBarSize attribute from the context's theme; getDimension returns 0 when
        // the theme does not define it, and the TypedArray is recycled right after the read.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int actionBarHeight = (int) styledAttrs.getDimension(0, 0);
        styledAttrs.recycle();
        return actionBarHeight;
    }

    /**
     * Gets the soft buttons bar height.
     *
     * @return soft buttons bar height
     */
    public static int getSoftButtonsBarHeight(Context context) {

        // The soft button bar height is the difference between the real display height and the
        // usable height; with real 1920 px and usable 1794 px it is 126. Before API 17
        // getRealMetrics is not available and the method returns 0; the context must be an
        // Activity.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // A usable height equal to or above the real height, as when no on-screen buttons take
            // space, yields 0 instead of a negative value.
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Checks if the theme is Translucent Status Bar Theme
     *
     * @return True/False
     */
    public static boolean isThemeTranslucent(Context context) {
        // Only from API 21 is windowTranslucentStatus read from the theme; on older versions the
        // method reports false regardless of the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            boolean translucent = styledAttributes.getBoolean(0, false);
            styledAttributes.recycle();
            return translucent;
        } else
            return false;
    }

    /**
     * Any result other than SUCCESS, including a service that needs an update, counts as
     * unavailable.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }


    /**
     * Maps a numeric data type to its section title from the app's string resources; types with no
     * case, such as cameras, culture and campaign, keep the initial "".
     */
    public static String getTitleWithType(int integerType) {

        Resources res = IKOLApplication.getContext().getResources();
        String retval = "";


        // The integer is converted through IKOLDataType.getType before the switch.
        IKOLDataType type = IKOLDataType.getType(integerType);
        switch (type) {
            case IKOLDataTypeNews:
                retval = res.getString(R.string.NEWS);
                break;
            case IKOLDataTypePresident:
                retval = res.getString(R.string.PRESIDENT);
                break;
            case IKOLDataTypeCorporationInfo:
                retval = res.getString(R.string.ABOUT_INFO);
                break;
            case IKOLDataTypeFirms:
                retval = res.getString(R.string.FIRMS);
                break;
            case IKOLDataTypeUnits:
                retval = res.getString(R.string.UNITS);
                break;
            case IKOLDataTypeServices:
                retval = res.getString(R.string.SERVICES);
                break;
            case IKOLDataTypeAnnouncements:
                retval = res.getString(R.string.ANNOUNCEMENTS);
                break;
            case IKOLDataTypeEvents:
                retval = res.getString(R.string.EVENTS);
                break;
            case IKOLDataTypeBidding:
                retval = res.getString(R.string.BIDDINGS);
                break;
            case IKOLDataTypeFairs:
                retval = res.getString(R.string.FAIRS);
                break;
            case IKOLDataTypeGallery:
                retval = res.getString(R.string.GALLERY);
                break;
            case IKOLDataTypeProjectsAll:
                retval = res.getString(R.string.PROJECTS);
                break;
            case IKOLDataTypePoll:
                retval = res.getString(R.string.POLL);
                break;
            // All three publication types share one title, and corporation info and publisher info
            // both use ABOUT_INFO.
            case IKOLDataTypeMagazine:
            case IKOLDataTypeMagazineSecondary:
            case IKOLDataTypeNewsPaper:
                retval = res.getString(R.string.PUBLICATIONS);
                break;
            case IKOLDataTypeCityGuide:
                retval = res.getString(R.string.CITY_GUIDE);
                break;
            case IKOLDataTypePublisherInfo:
                retval = res.getString(R.string.ABOUT_INFO);
                break;
            case IKOLDataTypeCameras:
            case IKOLDataTypeCulture:
            case IKOLDataTypeCampaign:
                retval = "";
                break;
            case IKOLDataTypeSuggestion:
                retval = res.getString(R.string.COMPLAINT_REQUESTS);
                break;

        }
        return retval;
    }

    /**
     * Same type-to-title mapping as getTitleWithType, but strings come from
     * IKOLLocalization.getLocalizedStringWithMainLanguage, and an unknown type or any unlisted
     * case yields "".
     */
    public static String getScreenNameWithType(int integerType) {
        String scren_name = "";

        IKOLDataType type = IKOLDataType.getType(integerType);
        IKOLLocalization localization = IKOLLocalization.getInstance();
        // The null check comes before the switch because switching on a null enum throws a
        // NullPointerException.
        if (type == null)
            return "";
        switch (type) {
            case IKOLDataTypeNews:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.NEWS);
                break;
            case IKOLDataTypeFirms:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.FIRMS);
                break;
            case IKOLDataTypeUnits:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.UNITS);
                break;
            case IKOLDataTypeServices:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.SERVICES);
                break;
            case IKOLDataTypeAnnouncements:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.ANNOUNCEMENTS);
                break;
            case IKOLDataTypeEvents:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.EVENTS);
                break;
            case IKOLDataTypeBidding:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.BIDDINGS);
                break;
            case IKOLDataTypeFairs:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.FAIRS);
                break;
            case IKOLDataTypeGallery:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.GALLERY);
                break;
            case IKOLDataTypeCityGuide:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.CITY_GUIDE);
                break;
            case IKOLDataTypeProjectsAll:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.PROJECTS);
                break;
            case IKOLDataTypePoll:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.POLL);
                break;
            case IKOLDataTypePresident:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.PRESIDENT);
                break;
            case IKOLDataTypePublisherInfo:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.ABOUT_INFO);
                break;
            case IKOLDataTypeNewsPaper:
            case IKOLDataTypeMagazine:
            case IKOLDataTypeMagazineSecondary:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.PUBLICATIONS);
                break;
            case IKOLDataTypeSuggestion:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.COMPLAINT_REQUESTS);
                break;
            case IKOLDataTypeCorporationInfo:
                scren_name = localization.getLocalizedStringWithMainLanguage(R.string.ABOUT_INFO);
                break;
            case IKOLDataTypeCampaign:
            case IKOLDataTypeCameras:
            case IKOLDataTypeCulture:
            default:
                scren_name = "";
                break;

        }
        return scren_name;
    }

    /**
     * Tints with the color resource using SRC_IN, which keeps the drawable's alpha shape and
     * replaces its colors; mutate() keeps the filter off other drawables that share the same
     * resource state.
     */
    public static Drawable tintDrawable(Drawable drawable, int colorRes) {
        drawable.mutate().setColorFilter(IKOLApplication.getContext().getResources().getColor(colorRes),
                PorterDuff.Mode.SRC_IN);
        return drawable;
    }


    /**
     * Starts whichever Activity class IKOLApplication reports as the main activity.
     */
    public static void openMainActivity(Context context) {
        context.startActivity(new Intent(context, IKOLApplication.getApplication().getMainActivity()));
    }

    /**
     * Checks if the Activity Class has declared in manifest File or not
     *
     * @param request : className of the Activity. In general $className.class.getCanonicalName()
     * @return True/False
     */
    public static boolean isActivityDeclaredInManifestFile(String request) {
        // Scans the package's declared activities for an exact match of the fully qualified class
        // name, returning false when the package info cannot be read.
        Boolean flag = false;
        try {
            PackageInfo pack = IKOLApplication.getContext().getPackageManager()
                    .getPackageInfo(IKOLApplication.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = pack.activities;

            // activities is null when the package declares no activities, which leaves the flag
            // false.
            if (activities != null)
                for (ActivityInfo a : activities) {
                    if (a.name.equals(request)) {
                        flag = true;
                        break;
                    }
                }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Adjusts a color by a percentage factor depending on its alpha: transparent colors get alpha
     * of factor percent, translucent colors have alpha raised, and opaque colors have each RGB
     * channel reduced.
     */
    public static int getDarkerColor(int color, int factor) {

        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        if (a != 0) {
            if (a != 255) {
                // For a translucent color, alpha 128 and factor 20 give 128 + 20*255/100 = 128 +
                // 51 = 179, capped at 255.
                a += factor * 255 / 100;

                if (a > 255)
                    a = 255;
            } else {
                // For an opaque color each channel loses factor percent with integer division; red
                // 200 and factor 20 give 200 - 40 = 160. The clamps hold the channel at 0 when
                // factor exceeds 100.
                r -= r * factor / 100;
                if (r < 0)
                    r = 0;
                g -= g * factor / 100;
                if (g < 0)
                    g = 0;
                b -= b * factor / 100;
                if (b < 0)
                    b = 0;
            }
        } else {
            // A fully transparent color gets alpha factor*255/100, 51 for factor 20, while its RGB
            // stays unchanged.
            a = factor * 255 / 100;
        }

        return Color.argb(a, r, g, b);
    }

    /**
     * Returns initials from the first and last space-separated words, or a single letter for one
     * word; null or blank input gives "".
     */
    public static String getFirstLettersOfString(String str) {
        if (str == null)
            return "";
        if (str.trim().equals(""))
            return "";

        String str1 = str.trim();

        // Splitting on a single space means runs of spaces produce empty middle entries, but after
        // trim the first and last entries are non-empty, so substring(0, 1) is always valid.
        String[] arr = str1.split(" ");

        if (arr.length == 1) {

            return arr[0].substring(0, 1);
        } else {

            // "New York City" gives "N" + "C" = "NC"; middle words are ignored.
            return arr[0].substring(0, 1) + arr[arr.length - 1].substring(0, 1);
        }
    }

    /**
     * This method checks for validity for a turkish identity numbers. The
     * TCKNO=abcdefghijk satisfies these conditions. <li>it has 11 digits.</li>
     * <li>it starts with a non-zero number, i.e., a!=0</li>
     * <li>((a+c+e+g+i)*7 - (b+d+f+h)) mod 10 == j</li> <li>(a+b+c+...+i+j)
     * mod 10 == k</li>
     *
     * @param tckNo string to be validated
     * @return true if the parameter may be a turkish identity number.
     */
    public static boolean isValidID(String tckNo) {
        // Any input that is not exactly 11 characters, or whose characters do not each parse as a
        // digit, yields false.
        boolean result = false;
        if (tckNo != null && tckNo.length() == 11) {
            try {
                // Each character is parsed on its own, so a sign such as "-" or "+" throws
                // NumberFormatException and is caught below as invalid.
                int a1 = Integer.parseInt(tckNo.substring(0, 1));
                int a2 = Integer.parseInt(tckNo.substring(1, 2));
                int a3 = Integer.parseInt(tckNo.substring(2, 3));
                int a4 = Integer.parseInt(tckNo.substring(3, 4));
                int a5 = Integer.parseInt(tckNo.substring(4, 5));
                int a6 = Integer.parseInt(tckNo.substring(5, 6));
                int a7 = Integer.parseInt(tckNo.substring(6, 7));
                int a8 = Integer.parseInt(tckNo.substring(7, 8));
                int a9 = Integer.parseInt(tckNo.substring(8, 9));
                int a10 = Integer.parseInt(tckNo.substring(9, 10));
                int a11 = Integer.parseInt(tckNo.substring(10, 11));

                // Checks run in order: non-zero first digit, then the tenth-digit rule, then the
                // eleventh-digit rule. For "12345678950": (1+3+5+7+9)*7 = 175, minus 2+4+6+8 = 20
                // gives 155, mod 10 is 5, matching the tenth digit; the first ten digits sum to
                // 50, mod 10 is 0, matching the last, so it is valid. floorMod keeps the first
                // result in 0..9 when the even-position sum is larger, e.g. -3 becomes 7.
                if (a1 == 0) {
                    result = false;
                }
                // ((a+c+e+g+i)*7 - (b+d+f+h)) mod 10 == j
                else if (Math.floorMod(((a1 + a3 + a5 + a7 + a9) * 7) - (a2 + a4 + a6 + a8), 10) != a10) {
                    result = false;
                } else
                // (a+b+c+...+i+j) mod 10 == k
                if (((a1 + a2 + a3 + a4 + a5 + a6 + a7 + a8 + a9 + a10) % 10) != a11) {
                    result = false;
                } else result = true;

            } catch (Exception ex) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

}
