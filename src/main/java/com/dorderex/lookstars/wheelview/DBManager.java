package com.dorderex.lookstars.wheelview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the region database (tables province, city and district: code, pcode, name as GBK
 * bytes) from the app's database folder. On first use the file is copied from the asset
 * DB_NAME when the app ships one; otherwise an empty database is opened.
 */
public class DBManager {

    public static final String DB_NAME = "china_city.db";

    private Context context;
    private SQLiteDatabase database;
    private boolean copyFailed;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        copyFailed = false;
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            copyFromAssets(file);
        }
        database = copyFailed ? SQLiteDatabase.create(null)
                : SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    private void copyFromAssets(File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(DB_NAME);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // no shipped database: openDatabase creates an empty one
            if (out != null) {
                // copy broke off: drop the partial file so the next open copies again
                copyFailed = true;
                file.delete();
            }
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
