/*
 * A test-only content provider that keeps rows in an in-memory SQLite database: insert makes or
 * reuses a table named by the uri's last path segment, query reads from that table, and openFile
 * maps a ".../media/ID" uri to the file path stored for that id. Tests call register with an
 * authority so that resolver calls for that authority reach one instance of this class. Because
 * rows exist only in that instance's database, rows read back through query or openFile must first
 * be put in through insert on the same instance.
 */
package com.dorrinia.rememberton_template.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The device's MediaStore or ContactsContract provider for the tests: rows go into a table named
 * by the uri's last path segment (none yet: no rows); ".../contacts/ID/photo" reads that contact's
 * photo row; an image
 * ".../media/ID" opens the file in its "_data" column.
 */
public class RowsProvider extends ContentProvider {
    /**
     * SQLiteDatabase.create(null) gives a database that lives only in memory, so each provider
     * instance starts empty and nothing outlives it.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static void register(String authority) {
        Robolectric.buildContentProvider(RowsProvider.class).create(authority);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Column list for the table, one column per key of the first insert: a Number value gets
        // INTEGER affinity and anything else no declared type, e.g. {contact_id=5, data15=...}
        // gives "contact_id INTEGER,data15".
        StringBuilder columns = new StringBuilder();
        for (String key : values.keySet()) {
            columns.append(columns.length() > 0 ? "," : "").append(key).append(values.get(key) instanceof Number ? " INTEGER" : "");
        }
        // IF NOT EXISTS means only the first insert into a table fixes its columns; later inserts
        // into it reuse that table as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + uri.getLastPathSegment() + " (" + columns + ")");
        // The returned uri is the insert uri with the new row id appended, e.g. ".../media" and
        // row 3 give ".../media/3", the shape openFile expects.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        // A ".../contacts/12/photo" uri reads table "photo" filtered to contact_id "12", the
        // segment just before "photo"; any selection the caller passed is replaced.
        if (uri.getLastPathSegment().equals("photo")) {
            selection = "contact_id = ?";
            args = new String[]{path.get(path.size() - 2)};
        }
        try {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
        } catch (SQLiteException noRows) {
            return new MatrixCursor(projection);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        // Only a uri whose second-to-last segment is "media" is served; its last segment is taken
        // as the row _id in table "media".
        if (path.size() > 1 && path.get(path.size() - 2).equals("media")) {
            try (Cursor cursor = db.query("media", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    // The "_data" value is used as a file path and opened read-only; the
                    // try-with-resources closes the cursor after the descriptor is made.
                    return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }
        // Reached for any other uri shape and for a media id with no row, so callers see a missing
        // file.
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
