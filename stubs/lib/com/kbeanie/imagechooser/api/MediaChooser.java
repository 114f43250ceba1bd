// Shared part of the stand-ins for the image-chooser library's ImageChooserManager and VideoChooserManager.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Captures into a new file through the camera's intent, or picks through ACTION_GET_CONTENT and
 * copies the picked content into a new file; either way the file's path is handed back.
 */
abstract class MediaChooser {
    private final Activity activity;
    private final int type;
    private final String folderName;
    private final String captureAction;
    private final String mimeType;
    private final String extension;
    String filePath;

    MediaChooser(Activity activity, int type, String folderName, String captureAction, String mimeType, String extension) {
        this.activity = activity;
        this.type = type;
        this.folderName = folderName;
        this.captureAction = captureAction;
        this.mimeType = mimeType;
        this.extension = extension;
    }

    abstract void chosen(String path);

    abstract void error(String reason);

    /** As the library's: the capture file's path, or null when picking. */
    public String choose() {
        Intent intent;
        if (captureAction != null) {
            File file = newFile();
            filePath = file.getAbsolutePath();
            intent = new Intent(captureAction).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType);
        }
        activity.startActivityForResult(intent, type);
        return filePath;
    }

    public void submit(int requestCode, Intent data) {
        String path = filePath;
        try {
            if (captureAction == null) {
                path = data != null && data.getData() != null ? copy(data.getData()) : null;
            }
        } catch (IOException e) {
            path = null;
        }
        // The listener is called at once on the caller's thread; the library processes the file in
        // the background and calls it from that thread.
        if (path != null) chosen(path);
        else error("Dosya alınamadı");
    }

    private File newFile() {
        File folder = activity.getExternalFilesDir(folderName);
        folder.mkdirs();
        return new File(folder, System.currentTimeMillis() + extension);
    }

    private String copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file.getAbsolutePath();
    }
}
