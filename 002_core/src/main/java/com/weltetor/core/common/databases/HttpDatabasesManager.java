/*
 * Keeps failed reports in a SQLite table and replays them: saveFailedRequest inserts a row, and
 * retryPendingRequests walks every row, sends it again on the calling thread through
 * HttpConnectionManager, then deletes the row or raises its retry count. init must run first,
 * since both methods use the helper it creates. Replays are marked with setSdkResetRequest.
 */
package com.weltetor.core.common.databases;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetor.core.common.http.HttpConnectionManager;
import com.weltetor.core.common.http.callback.HttpNetworkRequest;
import com.weltetor.core.common.http.utils.SdkLog;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 失败请求队列: reports that could not be sent, kept in SQLite and sent again on the next init.
 */
public class HttpDatabasesManager {
    private static final String TABLE = "failed_request";
    private static final HttpDatabasesManager instance = new HttpDatabasesManager();

    /**
     * volatile, so a helper set by init on one thread is seen by callers on another; it stays null
     * until init.
     */
    private volatile SQLiteOpenHelper helper;

    public static HttpDatabasesManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Database version 1 with an empty onUpgrade, so the schema comes only from onCreate.
        helper = new SQLiteOpenHelper(application, "weltetor_sdk_http.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // One row a request: the attempts of one failed call are kept once.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
                        + " method TEXT NOT NULL, headers TEXT, body TEXT, max_retries INTEGER, retry_count INTEGER,"
                        + " UNIQUE (url, body))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * @param maxRetries how often the request is sent at most
     * @param retryCount how often it has been sent
     */
    public void saveFailedRequest(String url, String method, String headers, String body, int maxRetries, int retryCount) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("method", method);
        values.put("headers", headers);
        values.put("body", body);
        values.put("max_retries", maxRetries);
        values.put("retry_count", retryCount);
        // CONFLICT_IGNORE together with UNIQUE (url, body) keeps the first row when the same URL
        // and body fail again, and the new headers and counts are discarded. Rows with a null body
        // never collide, since SQLite treats NULLs in a UNIQUE column as distinct.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Sends every queued request again; drops it once it went through or used up its retries. */
    public synchronized void retryPendingRequests() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT id, url, method, headers, body, max_retries, retry_count FROM " + TABLE, null)) {
            while (cursor.moveToNext()) {
                // Kept as a one-element array because delete and execSQL take their bind arguments
                // that way.
                String[] id = {cursor.getString(0)};
                HttpNetworkRequest request = new HttpNetworkRequest(cursor.getString(1));
                request.setMethod(cursor.getString(2));
                request.setRequestBody(cursor.getString(4));
                request.setSdkResetRequest(true);
                try {
                    JSONObject headers = new JSONObject(cursor.getString(3));
                    for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                        String key = it.next();
                        request.addHeader(key, headers.getString(key));
                    }
                    // Reaching the delete means execute returned without throwing.
                    HttpConnectionManager.execute(request, null);
                    db.delete(TABLE, "id = ?", id);
                } catch (Exception e) {
                    SdkLog.error(e);
                    // Columns 6 and 5 are retry_count and max_retries. Example: with max_retries 3
                    // and retry_count 1, this failure makes 2, which is below 3, so the count
                    // becomes 2; at retry_count 2 the next failure reaches 3 and drops the row.
                    // Headers that aren't valid JSON fail the same way and use up a retry.
                    if (cursor.getInt(6) + 1 >= cursor.getInt(5)) {
                        db.delete(TABLE, "id = ?", id);
                    } else {
                        db.execSQL("UPDATE " + TABLE + " SET retry_count = retry_count + 1 WHERE id = ?", id);
                    }
                }
            }
        }
    }
}
