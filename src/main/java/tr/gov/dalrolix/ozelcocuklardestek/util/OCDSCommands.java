package tr.gov.dalrolix.ozelcocuklardestek.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.raltaza.ikolcore.util.IKOLCommands;

import java.io.File;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSApplication;

/**
 * App-wide helpers of the report and complaint screens.
 */
public class OCDSCommands {

    public static boolean isLocationEnabled() {
        return IKOLCommands.isLocationEnabled(OCDSApplication.getContext());
    }

    /**
     * The file path behind an image Uri: the media store's data column for a content Uri, the
     * Uri's own path otherwise (a file Uri, as the camera screen returns).
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return uri.getPath();
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at least as large as
     * the requested ones.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Deletes the recorded audio files (.wav) left in the app's cache folder.
     */
    public static void removeAllRecordedAudioFiles() {
        File[] files = OCDSApplication.getContext().getCacheDir().listFiles((dir, name) -> name.endsWith(".wav"));
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    public static String changeTurkishCharactersToASCII(String text) {
        String turkish = "çÇğĞıİöÖşŞüÜ";
        String ascii = "cCgGiIoOsSuU";
        for (int i = 0; i < turkish.length(); i++) {
            text = text.replace(turkish.charAt(i), ascii.charAt(i));
        }
        return text;
    }
}
