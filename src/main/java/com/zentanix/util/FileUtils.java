package com.zentanix.util;

import android.graphics.Bitmap;

import com.zentanix.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures to the phone's storage.
 */
public class FileUtils {
    /**
     * Writes the bitmap as a JPEG under the app's files and returns its path.
     */
    public static String saveFile(Bitmap bm, String fileName) throws IOException {
        File dir = new File(AppContext.context().getExternalFilesDir(null), "images");
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
