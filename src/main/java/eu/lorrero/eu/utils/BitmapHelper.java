package eu.lorrero.eu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Bitmap work shared by the screens: map marker icons drawn from drawables, and photos shrunk and
 * written to a file before they are uploaded.
 */
public class BitmapHelper {
    /** Longest side a photo is decoded at; larger camera shots are sub-sampled. */
    private static final int MAX_DECODE_SIDE = 1600;

    private final Context context;

    public BitmapHelper(Context context) {
        this.context = context;
    }

    /**
     * Decodes a photo file, sub-sampled by powers of two until its longest side fits
     * MAX_DECODE_SIDE. Null when the file is missing or not an image.
     */
    public static Bitmap decodeBitmapFromFile(File file) {
        if (file == null || !file.exists())
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE)
            sampleSize *= 2;

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Scales the bitmap down to fit inside width x height, keeping its proportions. A bitmap that
     * already fits is returned as it is.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f)
            return bitmap;

        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Writes the bitmap as a JPEG into a new file in the app's cache folder, ready for a multipart
     * upload.
     */
    public File setBitmapToFile(Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.d("Quick bitmap helper %s", e.getLocalizedMessage());
        }
        return file;
    }

    /** Draws a (vector) drawable into a size x size bitmap for a map marker. */
    public BitmapDescriptor bitmapDescriptorFromVector(int drawableRes, int size) {
        return BitmapDescriptorFactory.fromBitmap(drawDrawable(drawableRes, size));
    }

    /** Like bitmapDescriptorFromVector, with the text written in bold in the middle of the icon. */
    public BitmapDescriptor bitmapDescriptorFromVectorWithText(int drawableRes, int size, String text) {
        Bitmap bitmap = drawDrawable(drawableRes, size);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.4f);

        // The baseline is moved down by half the text height so the text sits centred.
        float y = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        new Canvas(bitmap).drawText(text, size / 2f, y, paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private Bitmap drawDrawable(int drawableRes, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
