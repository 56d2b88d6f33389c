/*
 * Static helpers for the app's screens: they save a Bitmap as a JPEG, pick a free file name in the
 * public DCIM folder, start a media scan, find web addresses in text and turn them into tappable
 * spans that open WebActivity, and read an image's size and EXIF rotation into an ImageInfo.
 * URL_REGEX is shared by hasUrlLink, getBaseUrl and linkifyText, so changing it changes what all
 * three treat as a link. getMediaInfo relies on getExifRotation for plain file paths, and
 * getUniqueDcimPath uses getAppName as its folder name. Several methods catch their own exceptions
 * and report failure only through false, null, 0 or -1 results.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import model.ImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import norraren.app.calsaren.ui.activity.WebActivity;

public class AppUtils {
    /**
     * Orientation getMediaInfo reports when EXIF was read but holds none of the three rotation
     * values; like 0 in getExifRotation, it leaves width and height in their decoded order.
     */
    public static final int UNSET = 0;

    /**
     * Matches a run of 2 to 256 characters from the bracketed set (letters, digits and symbols
     * such as @:%._+~#=/), a literal dot, 2 to 6 letters ending at a word boundary, then any
     * trailing path or query characters. No scheme is required, so a bare example.com matches.
     * Each caller compiles it again on every call.
     */
    private static final String URL_REGEX = "[(http(s)?):\\/\\/(www\\.)?a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-zA-Z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)";

    /**
     * Writes to a sibling path made of fileFullPath, an underscore and the current millisecond
     * time, and renames it onto fileFullPath only after compress and flush succeed. It returns
     * false if that temporary name already exists or cannot be created, or if writing throws, and
     * the catch then deletes the temporary file. Static synchronized, so calls to this method and
     * to castList are serialized on AppUtils.class.
     */
    public static synchronized boolean saveBitmapToFile(Bitmap b, String fileFullPath) {
        File imageFile = new File(fileFullPath + "_" + System.currentTimeMillis());
        Logger.debug("d", "SAVE IMAGE PREV FILE0 : " + fileFullPath);
        if (imageFile.exists()) {
            return false;
        } else {
            FileOutputStream fos = null;

            try {
                Logger.debug("d", "SAVE IMAGE PREV FILE1 : " + fileFullPath);
                if (imageFile.createNewFile()) {
                    fos = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting. A false return from compress is
                    // turned into an IOException so that the catch below removes the temporary
                    // file.
                    if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        throw new IOException("compress failed");
                    }
                    fos.flush();
                } else {
                    return false;
                }
            } catch (Exception e) {
                boolean isDel = imageFile.delete();
                e.printStackTrace();
                Logger.debug("d", "BitmapToFile : File delete = " + isDel);
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The rename's result is only logged. Once the JPEG has been written, the method
            // returns true whatever the rename did.
            Logger.debug("d", "BitmapToFile : File rename = " + imageFile.renameTo(new File(fileFullPath)));
            Logger.debug("d", "SAVE IMAGE PREV FILE2 : " + fileFullPath);
            return true;
        }
    }

    /**
     * Copies a List into a new ArrayList<T>, casting each element with clazz.cast. Null elements
     * pass through as null, and an element of another type throws ClassCastException partway
     * through. Both null input and any non-List object return null.
     */
    public static synchronized <T> ArrayList<T> castList(Object obj, Class<T> clazz)
    {

        if (obj == null) {
            return null;
        }

        ArrayList<T> result = new ArrayList<T>();
        if(obj instanceof List<?>)
        {
            for (Object o : (List<?>) obj)
            {
                result.add(clazz.cast(o));
            }
            return result;
        }
        return null;
    }

    /**
     * True when message has at least one URL_REGEX match. Null and empty messages both give false;
     * only the null case is logged.
     */
    public static boolean hasUrlLink(String message) {
        if(message == null) {
            Logger.info("d", "## checkUrlLink arg invalid");
            return false;
        }

        boolean isLinked = false;

        if(!message.isEmpty()) {

            Pattern patternUrl = 
                Pattern.compile(URL_REGEX);
            Matcher matcher = patternUrl.matcher(message);
            if (matcher.find()) {
                Logger.info("d", "## checkUrlLink #1");
                isLinked = true;
            }                
            Logger.info("d", "## checkUrlLink isLinked : " + isLinked + ", msg : " + message);
        }
        
        return isLinked;
    }

    /**
     * Hands the file to a new MediaScanner, which connects, scans and disconnects by itself. The
     * instance is not kept, and this call returns before the scan finishes.
     */
    public static void scanMediaFile(Context context, String mediaFileFullPath) {
        File targetFile = new File(mediaFileFullPath);

        new MediaScanner(context, targetFile);
    }

    /**
     * Returns the label of this app's own package, or the literal ??? if the lookup throws
     * NameNotFoundException.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {}

        String pName = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");

        return pName;
    }

    public static String getBaseUrl(String message) {
        if(message == null || message.isEmpty()) {
            Logger.info("d", "## getBaseUrl message is null or empty");
            return "";
        }

        String baseUrl = "";

        Pattern patternUrl = 
            Pattern.compile(URL_REGEX);
        Matcher matcher = patternUrl.matcher(message);
        // Any match has at least five characters (2, a dot, 2), so the break always ends the loop
        // after the first find.
        while (matcher.find()) {
            baseUrl = matcher.group(0);
            if(baseUrl != null && !baseUrl.isEmpty()) break;
        }

        if(baseUrl == null || baseUrl.isEmpty()) {
            Logger.info("d", "## loadHtml baseUrl null");
            return null;
        } else {
            Logger.info("d", "## loadHtml baseUrl : " + baseUrl);
        }

        Logger.info("d", "## getBaseUrl baseUrl : " + baseUrl);
        
        return baseUrl;
    }

    /**
     * Builds a path inside a folder named after the app under the public DCIM directory, creating
     * the folder if it is missing; a failed mkdirs is only logged. Until no such file exists, it
     * puts (2), (3) and so on before the extension; e.g. if photo.jpg and photo(2).jpg exist, the
     * result ends in photo(3).jpg. The name must contain a dot, or substring(0, -1) throws
     * StringIndexOutOfBoundsException. The file itself is not created.
     */
    public static String getUniqueDcimPath(Context ctx, String filename) {
        File dcimFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppUtils.getAppName(ctx));
        boolean created = false;
        if(!dcimFolder.exists()) {
            created = dcimFolder.mkdirs();
            Logger.debug("d", "getDCIMPath File mkdirs : " + created);
        }

        // lastIndexOf splits at the final dot only, so a.b.jpg keeps a.b as its base and jpg as
        // its extension.
        String fileNameWithoutExt = filename.substring(0, filename.lastIndexOf("."));
        String ext = filename.substring(filename.lastIndexOf(".") + 1);
        int count = 2;
        File newFile = new File(dcimFolder, filename);
        while (newFile.exists()) {
            // 새로운 경로는 중복 경로에 (2) 형식을 붙임.
            newFile = new File(dcimFolder, fileNameWithoutExt + "(" + count + ")." + ext);
            count++;
        }
        return newFile.getAbsolutePath();
    }


    /**
     * Returns a SpannableString in which every URL_REGEX match gets an underlined ClickableSpan
     * and a color span from R.color.Color_02 over the same start and end. Null or empty content
     * returns null. As with any ClickableSpan, taps reach onClick only if the TextView has a
     * movement method such as LinkMovementMethod.
     */
    public static SpannableString linkifyText(final Context context, final String content) {
        if(content == null || content.isEmpty()) return null;

        Logger.info("d", "## getLinkOnText content : " + content);
        SpannableString str = new SpannableString(content);
        
        Pattern patternUrl = Pattern.compile(URL_REGEX);
        Matcher matcher = patternUrl.matcher(content);
        
        while (matcher.find()) {
            // k is final and captured per match, so each span opens its own address.
            final String k = matcher.group(0);

            ClickableSpan cs = new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    try {
                        String rUrl = k;
                        if(!rUrl.toLowerCase().contains("http")) {
                            rUrl = "https://" + k;
                        }
                        Intent intent = new Intent();
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("LinkedUrl", rUrl);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };

            str.setSpan(
                cs, 
                matcher.start(), matcher.end(), 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            str.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.Color_02, null)), 
                matcher.start(), 
                matcher.end(), 
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return str;
    }


    public static ImageInfo getMediaInfo(Context context, String fullPath) {
        if(fullPath == null) return null;

        int width = 0;
        int height = 0;

        if(fullPath.contains("content://")) {
            try {
                // A content URI is decoded to a full bitmap just to read its size. An IOException
                // leaves width and height at 0.
                Bitmap bmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(fullPath));
                width = bmp.getWidth();
                height = bmp.getHeight();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fullPath, options);
            width = options.outWidth;
            height = options.outHeight;
        }

        ImageInfo result = new ImageInfo();
        result.path = fullPath;

        int orientation;
        // ExifInterface(InputStream) needs API 24. Below that, every path string, content URIs
        // included, goes through getExifRotation, as plain file paths do on every level.
        if (Build.VERSION.SDK_INT >= 24) {
            if(fullPath.contains("content://")) {
                ExifInterface exif;
                Uri photoUri = Uri.parse(fullPath);
                InputStream in = null;
                try {
                    in = context.getContentResolver().openInputStream(photoUri);
                    exif = new ExifInterface(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    exif = null;
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                if (exif == null) {
                    // EXIF could not be read
                    orientation = -1;
                } else {
                    // Any tag value other than the three rotations, including the -1 default for a
                    // missing tag, maps to UNSET here.
                    int orientation2 = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        -1);

                    switch (orientation2) {
                        case ExifInterface.ORIENTATION_ROTATE_90: {
                            orientation = 90;
                            break;
                        }
                        case ExifInterface.ORIENTATION_ROTATE_180: {
                            orientation = 180;
                            break;
                        }
                        case ExifInterface.ORIENTATION_ROTATE_270: {
                            orientation = 270;
                            break;
                        }
                        default: {
                            orientation = UNSET;
                        }
                    }
                }

            } else {
                orientation  = getExifRotation(fullPath);
            }
        } else {
            orientation  = getExifRotation(fullPath);
        }

        // Only 90 and 270 swap the sides; e.g. a 4000x3000 image tagged ROTATE_90 is reported as
        // width 3000, height 4000. The values -1, 0 and 180 keep the decoded order.
        if(orientation == 90 || orientation == 270) {
            result.width = height;
            result.height = width;
        } else {
            result.width = width;
            result.height = height;
        }

        return result;
    }

    // EXIF로 이미지 회전값을 구하는 메서드
    public static int getExifRotation(String imagePath) {
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        int orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            -1
        );
        // Returns -1 only when the file cannot be opened for EXIF. A missing tag, and any value
        // other than the three rotations such as ORIENTATION_NORMAL or the flips, return 0.
        if (orientation != -1) {
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90; 
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        }
        return 0;
    }

    /**
     * Scales dp by the display density and rounds half up by adding 0.5 before the int cast; e.g.
     * 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. The cast truncates toward zero, so -10 dp
     * gives -27.
     */
    public static int dpToPx(Context c, float dp) {
        float d = c.getResources().getDisplayMetrics().density;
        return (int) ((dp * d) + 0.5f);
    }

    /**
     * A null context turns the call into a no-op instead of throwing.
     */
    public static void showToast(Context ctx, String message) {
        if(ctx != null)
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
