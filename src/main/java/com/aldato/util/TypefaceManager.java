/*
 * Loads a font bundled as a raw resource and caches it per instance. On first use, getTypeface
 * copies the resource into a file in the app cache directory, builds the typeface from that file
 * and deletes the file. Later calls return the stored object.
 */
package com.aldato.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import com.aldato.appv2.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manager for {@link android.graphics.Typeface}.
 */
public class TypefaceManager {

    private static final String TAG = "TypefaceManager";
    private Context context;
    private Typeface typeface;

    /**
     * Constructs an instance from provided {@link android.content.Context}
     *
     * @param context context
     */
    public TypefaceManager(final Context context) {
        typeface = null;
        // Only the application context is kept, so the manager does not hold a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when reading or writing fails, and the error is logged instead of thrown.
     */
    private static Typeface createTypefaceFromResource(final Context context){
        Typeface typeface = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        // open input stream
        try {
            inputStream = context.getResources().openRawResource(R.raw.icomoon);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Could not find typeface in resources.", e);
        }

        // temporary file path
        String tempFileLocation = context.getCacheDir() + "/tmp.raw";

        // write to output stream
        try {
            byte[] buffer = new byte[inputStream.available()];
            int bytesRead;
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFileLocation));
            // Copies in chunks of the buffer size until read reports no more bytes, since it
            // returns -1 at end of stream.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // Flushed first, so the file holds all bytes before the typeface reads it.
            outputStream.flush();
            typeface = Typeface.createFromFile(tempFileLocation);
            // remove temp file
            new File(tempFileLocation).delete();
        } catch (IOException e) {
            Log.e(TAG, "Error reading typeface from resource.", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error closing typeface streams.", e);
            }
        }
        return typeface;
    }

    /**
     * Getter for {@link #typeface}
     * @return {@link #typeface}
     */
    public Typeface getTypeface() {
        Typeface typeface;
        // A null result is not cached, so a failed load is retried on the next call.
        if (this.typeface != null) {
            typeface = this.typeface;
        } else {
            typeface = createTypefaceFromResource(context);
            this.typeface = typeface;
        }
        return typeface;
    }
}
