/*
 * Shares one data object through the Android share sheet, with an optional image taken from a
 * bitmap. As an AsyncTask it shows a progress dialog in onPreExecute, writes the bitmap as a JPEG
 * into the app cache directory in doInBackground, then dismisses the dialog and builds the chooser
 * in onPostExecute. The constructors choose fileName, which ties the background write to the later
 * share step. The chooser's main intent carries the HTML-stripped content, and messaging and
 * social apps found on the device are added as labeled intents that carry generateShareString
 * text.
 */
package com.raltaza.ikolcore.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.data.constants.IKOLDataType;
import com.raltaza.ikolcore.data.model.IKOLDataObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IKOLShare extends AsyncTask<Void,Void,Void> {


    Context context;
    /**
     * Data being shared; share and generateShareString read its title, content, link, contact
     * fields and coordinates.
     */
    IKOLDataObject haber;
    Bitmap bitmap;
    MaterialDialog dialog;
    /**
     * Cache file name that doInBackground writes and share reads back, so both steps must see the
     * same value.
     */
    String fileName;
    IKOLDataType type;

    public  IKOLShare(Context context,IKOLDataObject haber,Bitmap bitmap){
        this.haber = haber;
        this.context = context;
        this.bitmap = bitmap;
        type = IKOLDataType.IKOLDataTypeNews;
        // An id of 42 gives "42-share-image.jpg", and an id of 0 falls back to "share-image.jpg".
        if(haber.getId()!= 0)
            fileName = haber.getId() + "-share-image.jpg";
        else
            fileName = "share-image.jpg";
    }

    public  IKOLShare(Context context,IKOLDataObject haber,Bitmap bitmap,IKOLDataType type){
        this.haber = haber;
        this.context = context;
        this.bitmap = bitmap;
        this.type = type;
        if(haber.getId()!= 0)
            fileName = haber.getId() + "-share-image.jpg";
        else
            fileName = "share-image.jpg";
    }

    public  IKOLShare(Context context, IKOLDataObject haber, Bitmap bitmap, int photoIndex){
        this.haber = haber;
        this.context = context;
        this.bitmap = bitmap;
        type = IKOLDataType.IKOLDataTypeNews;
        // Takes the last path segment of the chosen photo's link; photoIndex must be a valid index
        // into getPhotos().
        String[] pathLink = haber.getPhotos().get(photoIndex).getH_link().split("/");
        if(pathLink[pathLink.length-1].length()> 4){
            // Drops the last four characters, taken as an extension, and any remaining dots:
            // "photo.png" becomes "photo.jpg" and "x.y.jpg" becomes "xy.jpg"; a segment of four
            // characters or fewer such as "a.jp" gives "share-image.jpg".
            fileName = pathLink[pathLink.length-1].substring(0,pathLink[pathLink.length-1].length()-4).replace(".","")+".jpg";
        }else{
            fileName = "share-image.jpg";
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate progress dialog, dismissed in onPostExecute before the chooser opens.
        dialog = new MaterialDialog.Builder(context).title(R.string.preparing).content(R.string.wait).progress(true, 0).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no bitmap nothing is written, and share still runs in onPostExecute.
        if(bitmap == null){
            return null;
        }

        try {
            File tmpFile = new File(context.getCacheDir(), fileName);
            // An earlier file of the same name is deleted before the new image is written.
            if(tmpFile.exists()){
                tmpFile.delete();
            }


            FileOutputStream fos = new FileOutputStream(new File(context.getCacheDir(), fileName));

            // Full-quality JPEG; write errors are only printed, so sharing goes on without an
            // image when the file is missing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(dialog != null)
            dialog.dismiss();
        share(context, haber);
    }

	private  void share(Context context, IKOLDataObject tsmData){
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        File file = new File(context.getCacheDir(),fileName);
        Uri uri = null;
        // The image is attached only when the file exists; it is made world-readable and passed as
        // a file Uri.
        if(file.exists()){
            file.setReadable(true, false);
            uri = Uri.fromFile(file);
        }

        if (tsmData.getContent()!= null) {
            // Content is HTML, so it is converted to plain text, and a non-empty link is added on
            // its own line.
            String textShare = Html.fromHtml(tsmData.getContent()).toString();
            if(tsmData.getLink() != null && !tsmData.getLink().equals(""))
                textShare = textShare + "\n"+ tsmData.getLink();


            share.putExtra(Intent.EXTRA_TEXT, textShare);
        }

        if(tsmData.getTitle() != null){
            share.putExtra(Intent.EXTRA_SUBJECT, tsmData.getTitle());
        }



        if(uri!=null)
            share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("message/rfc822");
        final PackageManager pm = context.getPackageManager();
        // Used only to query installed apps: image receivers when there is an image, plain-text
        // receivers otherwise.
        final Intent matches = new Intent(Intent.ACTION_SEND);
        if(uri!=null)
            matches.setType("image/jpg");
        else
            matches.setType("text/plain");

        String shareDialogTitle = context.getString(R.string.share);


        // list the activities that can receive the shared content
        Intent chooser = Intent.createChooser(share, shareDialogTitle);
        final List<ResolveInfo> activities = pm.queryIntentActivities(matches, 0);

        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo ri = activities.get(i);
            String packageName = ri.activityInfo.packageName;

            // Package names are matched by substring, so any package containing "android.email"
            // becomes the target of the main share intent.
            if(packageName.contains("android.email")) {// the default share intent goes to the email app
                share.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook")
                    || packageName.contains("mms")
                    || packageName.contains("pinterest")
                    || packageName.contains("instagram") || packageName.contains("whatsapp") || packageName.contains("telegram")) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                if(uri!=null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/jpg");
                }
                else
                    intent.setType("text/plain");

                // Telegram's type is overridden after the image or text choice above.
                if(packageName.contains("telegram"))
                    intent.setType("message/rfc822");

                // Added apps get the generated summary text, not the content text used by the main
                // intent.
                intent.putExtra(Intent.EXTRA_TEXT, generateShareString());
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // The labeled intents appear at the top of the chooser, next to the targets of the main
        // intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        context.startActivity(chooser);

    }

    /**
     * Builds text line by line: the app name and title first, then address, phone, website and
     * link, each only when present and non-empty. With a null title the text starts with a
     * newline.
     */
    private String generateShareString(){
        String shareString = "";

        if (haber.getTitle() != null) {
            shareString = context.getString(R.string.app_name) + " / " + haber.getTitle();
        }
        if (haber.getAddress() != null && !haber.getAddress().equals("")) {
            shareString = shareString + "\n" + context.getString(R.string.address) + " : " + haber.getAddress();
        }

        if (haber.getPhoneNumber() != null && !haber.getPhoneNumber().equals("")) {
            shareString = shareString + "\n" + context.getString(R.string.phone) + " : " + haber.getPhoneNumber();
        }

        if (haber.getWebSite() != null  && !haber.getWebSite().equals("")) {
            shareString = shareString + "\n" + context.getString(R.string.website) + " : " + haber.getWebSite();
        }

        if(haber.getLink() != null && !haber.getLink().equals("") )
            shareString = shareString+"\n " + haber.getLink();


        // Both coordinates must be non-null, non-empty and not exactly "0"; for "41.0" and "29.0"
        // a map directions link ending in "41.0,29.0" is added.
        if(haber.getLatitude() != null  && !haber.getLatitude().equals("0") && !haber.getLatitude().equals("")
                && haber.getLongitude() != null  && !haber.getLongitude().equals("0") && !haber.getLongitude().equals("")) {
            shareString = shareString + "\nhttp://maps.google.com/maps?f=d&daddr=" + haber.getLatitude() + "," + haber.getLongitude();
        }

        return  shareString;
    }

}
