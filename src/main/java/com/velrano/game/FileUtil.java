package com.velrano.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtil {
    private static String TAG = "FileUtil";

    /**
     * Creates an empty file in the external storage root only if it is absent. Failures are logged
     * and never thrown.
     */
    public static void CreateLogFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                Log.d(TAG, "CreateLogFile failed: " + file);
            }
        } catch (Exception e) {
            Log.d(TAG, "CreateLogFile failed: " + e);
        }
    }

    /**
     * A missing file is a no-op, and the result of delete is not checked.
     */
    public static void DeleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * file: URIs map straight to their path. Any other URI is looked up in the media DATA column,
     * and the method returns null when there is no cursor or no row.
     */
    public static String GetPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * File.length returns 0 for a missing file, so a missing file throws here instead. Callers
     * cannot confuse it with an empty one.
     */
    public static long GetFileSize(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    public static boolean IsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns the existing media row for this absolute path. If there is none, it inserts a row
     * with that path and returns the new URI, which insert may give as null.
     */
    public static Uri GetImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
