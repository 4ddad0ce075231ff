// Stand-in for the host's MediaStore provider (authority "media"): on a phone the system holds it,
// Robolectric has none. Rows live in SQLite, each row's file at its _data path.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves content://media/external/images/media (and .../media/ID): query, insert, update and
 * delete on the rows, openFile on a row's file. Deleting a row leaves its file on disk.
 */
public class MediaStoreProvider extends ContentProvider
{
    private static final String TABLE = "images";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate()
    {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.DATA + " TEXT, " + Media.TITLE + " TEXT, " + Media.DISPLAY_NAME + " TEXT, "
                        + Media.DESCRIPTION + " TEXT, " + Media.MIME_TYPE + " TEXT, " + Media.SIZE + " INTEGER, "
                        + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, " + Media.ORIENTATION + " INTEGER, "
                        + Media.DATE_ADDED + " INTEGER, " + Media.DATE_MODIFIED + " INTEGER, "
                        + Media.DATE_TAKEN + " INTEGER, " + Media.IS_PENDING + " INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Every uri reads the same images table, whatever its volume or path. The platform
        // provider instead matches the uri to a collection and rejects unknown ones.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Without a _data value the file goes to the external Pictures folder, named after the row. */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (!row.containsKey(Media.DATE_ADDED))
        {
            row.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        String displayName = row.getAsString(Media.DISPLAY_NAME);
        if (row.getAsString(Media.TITLE) == null && displayName != null)
        {
            row.put(Media.TITLE, displayName.replaceFirst("\\.[^.]*$", ""));
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(TABLE, null, row);
        if (id < 0)
        {
            return null;
        }
        if (row.getAsString(Media.DATA) == null)
        {
            String name = displayName == null || displayName.isEmpty() ? String.valueOf(id)
                    : displayName.replace('/', '_');
            if (!name.contains("."))
            {
                name += ".jpg";
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, name);
            if (file.exists())
            {
                file = new File(dir, id + "_" + name);
            }
            ContentValues data = new ContentValues();
            data.put(Media.DATA, file.getAbsolutePath());
            db.update(TABLE, data, Media._ID + "=?", new String[]{String.valueOf(id)});
        }
        Uri inserted = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        // This stub sends the change notice even when nothing matched (count 0), and it sends it
        // for the uri as given rather than for each changed row.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        // Every uri gets image/jpeg here. The platform provider gives the directory type for the
        // collection and the stored MIME type for a single row.
        return "image/jpeg";
    }

    /** Opens the row's file; write modes create it and its folders. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        String path = null;
        try (Cursor cursor = query(uri, new String[]{Media.DATA}, null, null, null))
        {
            if (cursor.moveToFirst())
            {
                path = cursor.getString(0);
            }
        }
        if (path == null)
        {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(path);
        int flags = ParcelFileDescriptor.parseMode(mode);
        if ((flags & ParcelFileDescriptor.MODE_READ_ONLY) != flags)
        {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, flags);
    }

    /** scan_file (MediaStore.scanFile, which the platform calls for a file Uri given to the camera): the file's row, added if missing. */
    @Override
    public Bundle call(String method, String arg, Bundle extras)
    {
        if (!"scan_file".equals(method))
        {
            return super.call(method, arg, extras);
        }
        Uri row = null;
        try (Cursor cursor = query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, Media.DATA + "=?", new String[]{arg}, null))
        {
            if (cursor.moveToFirst())
            {
                row = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        if (row == null)
        {
            // Unlike the platform's media scanner, which reads the file's metadata, this stub
            // records only the path and the file name. Size, dimensions and dates taken stay
            // empty, and DATE_ADDED comes from the current time.
            ContentValues values = new ContentValues();
            values.put(Media.DATA, arg);
            values.put(Media.DISPLAY_NAME, new File(arg).getName());
            row = insert(Media.EXTERNAL_CONTENT_URI, values);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, row);
        return out;
    }

    /** A uri ending in a row id selects that row, on top of the caller's selection. */
    private static String where(Uri uri, String selection)
    {
        if (rowId(uri) == null)
        {
            return selection;
        }
        String byId = Media._ID + "=?";
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    /** The selection's arguments, with the uri's row id first when where() selects by it. */
    private static String[] args(Uri uri, String[] selectionArgs)
    {
        String id = rowId(uri);
        if (id == null)
        {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = id;
        if (selectionArgs != null)
        {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    private static String rowId(Uri uri)
    {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }
}
