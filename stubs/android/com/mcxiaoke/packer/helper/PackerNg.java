// Stands in for the packer-ng channel helper: the channel is the comment of the installed APK's
// zip file (set when the APK is packed for a channel); null when it carries none or can't be read.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class PackerNg {
    public static String getChannel(Context context) {
        String path = context.getApplicationInfo().sourceDir;
        if (path == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(path)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
