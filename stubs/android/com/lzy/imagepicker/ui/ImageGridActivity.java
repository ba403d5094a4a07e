// Stands in for the image picker library's ImageGridActivity: a list of the images in the phone's
// Pictures folder, newest first; with extra "TAKE" true it asks the camera for a picture instead and
// keeps it in that folder. A pick ends it with result code 1004 and an ArrayList<ImageItem> of the
// one image under "extra_result_items".
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class ImageGridActivity extends Activity {
    private static final int TAKE_PICTURE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            if (savedInstanceState == null) {
                try {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
                } catch (RuntimeException e) {
                    finish();
                }
            }
            return;
        }
        final ArrayList<File> images = new ArrayList<File>();
        // This stub lists only the files directly inside the public Pictures folder, picked by
        // file extension and shown one per row; the library's grid comes from the media store and
        // covers all of the phone's image folders.
        File[] files = pictures().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    images.add(file);
                }
            }
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setGravity(Gravity.CENTER);
            empty.setText("没有图片");
            setContentView(empty);
            return;
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final int size = (int) (72 * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(size, size));
                    TextView name = new TextView(getContext());
                    name.setPadding(size / 4, 0, size / 4, 0);
                    row.addView(name);
                }
                File image = getItem(position);
                Glide.with(getContext()).load(image).centerCrop().into((ImageView) row.getChildAt(0));
                ((TextView) row.getChildAt(1)).setText(image.getName());
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> pick(images.get(position)));
        setContentView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No output file is passed to the camera here, so "data" holds only its small thumbnail
        // and the saved JPEG is that thumbnail; the library gives the camera a file to write the
        // full-size picture to.
        Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (requestCode == TAKE_PICTURE && photo != null) {
            File dir = pictures();
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                pick(file);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * The result always holds exactly one image in this stub, whatever selection limit or
     * multi-select mode the caller set.
     */
    private void pick(File image) {
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(item);
        setResult(1004, new Intent().putExtra("extra_result_items", items));
        finish();
    }
}
