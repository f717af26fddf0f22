package d.b.b.c.s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.play.core.appupdate.AppUpdateComponent;

import fmo.TcmAcupunctureCh.MyApplication;
import fmo.TcmAcupunctureCh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's static helpers: settings, bitmaps, the picked-image copy and the purchase check, plus
 * the in-app update component.
 */
public class d_2 {

    /** The in-app update component, made once. */
    public static AppUpdateComponent appUpdateComponent;

    /** Text sizes of the size codes 1 to 4 at the medium setting. */
    public static final float[] TEXT_SIZES = {12f, 14f, 16f, 18f};

    public static void checkBuilderRequirement(Object value, Class<?> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    /**
     * Font size setting: 0 = medium, 1 = large, 2 = small, 3 = device settings.
     */
    public static int getFontSizeSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("__FONT_SIZE__", 0);
    }

    public static void setFontSizeSetting(Context context, int setting) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("__FONT_SIZE__", setting).apply();
    }

    /**
     * The text size of a size code (1 to 4) under the stored setting.
     */
    public static float getTextSize(Context context, int sizeCode) {
        float size = TEXT_SIZES[sizeCode - 1];
        switch (getFontSizeSetting(context)) {
            case 1:
                return size + 4;
            case 2:
                return size - 2;
            default:
                return size;
        }
    }

    /**
     * True when texts show in simplified Chinese, as stored.
     */
    public static boolean isSimplifiedChinese(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("__SIMPLIFIED_CHINESE__", true);
    }

    /**
     * Decodes an image file; null for an empty path or an unreadable file.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null || path.isEmpty() || !new File(path).canRead()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales the bitmap down so that neither side is larger than bitmap_max_size.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        int maxSize = context.getResources().getInteger(R.integer.bitmap_max_size);
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Copies a picked image into the app's pictures folder, which backups include.
     */
    public static File copyPickedImage(Context context, Uri uri) throws IOException {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            throw new IOException("No pictures folder");
        }
        File file = new File(folder, "figure_" + System.currentTimeMillis() + ".jpg");
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } finally {
            input.close();
        }
        return file;
    }

    /**
     * Verifies a purchase's signature with the app's licence key; without a key nothing passes.
     */
    public static boolean Y(String signedData, String signature) {
        String key = MyApplication.getInstance().getAppLicenceKey();
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
