/*
 * Saves a Bitmap as a JPEG file in a "ralvaro" folder under the shared public pictures directory
 * and returns its absolute path, or null on any failure. storeImage first asks getOutputMediaFile
 * for a new empty file, which creates the folder if it is missing and names the file from the
 * current time. It then compresses the image into that file and reports the path only after the
 * write has succeeded and the stream is closed.
 */
package com.ralvaro.android.toolbox;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileTools {

    private static final String IMAGE_DIRECTORY_NAME = "ralvaro";


    /**
     * Returns null when the folder can't be created, and throws IOException when the file itself
     * can't be created.
     */
    private static File getOutputMediaFile() throws IOException {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                CGLogger.e("Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String prefix = "JPEG_" + timeStamp;
        String postfix = ".jpg";
        // createTempFile adds generated characters between prefix and suffix, so two calls within
        // the same second still get distinct files.
        File mediaFile = File.createTempFile(prefix, postfix, mediaStorageDir);


        return mediaFile;
    }

    /**
     * Returns null when no file could be created or the image could not be written.
     */
    public static String storeImage(Bitmap image) {
        // Stays null on every early return, so each failure path hands the caller null.
        String filePath = null;

        File pictureFile;
        try {
            pictureFile = getOutputMediaFile();
        } catch (IOException e1) {
            e1.printStackTrace();
            return filePath;
        }
        if (pictureFile == null) {
            CGLogger.e( "Error creating media file, check storage permissions: ");
            return filePath;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // JPEG quality 90 on the 0–100 scale; a false result means the bitmap could not be
            // encoded.
            boolean written = image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            if (!written)
                return filePath;
        } catch (FileNotFoundException e) {
            CGLogger.e( "File not found: " + e.getMessage());
            return filePath;
        } catch (IOException e) {
            CGLogger.e( "Error accessing file: " + e.getMessage());
            return filePath;
        }
        // Only reached once compress returned true and the stream closed without an exception.
        filePath = pictureFile.getAbsolutePath();
        return filePath;
    }

}
