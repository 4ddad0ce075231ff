/*
 * Lists shared-storage images whose file path contains a Makeup folder, newest id first, as Album
 * objects with id, title, path and display name. Each queryImages call runs a fresh query, closes
 * its cursor and replaces the stored list.
 */
package com.jk.perfect.makeup.app.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jk.perfect.makeup.app.models.Album;

import java.util.ArrayList;
import java.util.List;

public class GalleryReader {

    private Context context;
    private Cursor cursor;
    List<Album> items;

    public GalleryReader(Context context) {

        this.context = context;

    }


    public List<Album>  queryImages() {


        String[] projections = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME
        };

        // In SQL LIKE, % matches any run of characters, so a Makeup directory at any depth
        // matches.
        String path_like = "%/Makeup/%";

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        cursor = context.getContentResolver().query(images,
                projections,
                MediaStore.Images.Media.DATA+" like ? ",new String[] {path_like},
                MediaStore.Images.Media._ID + " DESC");

        items = new ArrayList<>();

        while (cursor.moveToNext()) {

            Album item = new Album();
            // Column indexes 0 to 3 follow the projection order above.
            item.setId(cursor.getString(0));
            item.setTitle(cursor.getString(1));
            item.setPath(cursor.getString(2));
            item.setDisplayName(cursor.getString(3));
            items.add(item);

        }
        cursor.close();

        return items;

    }

}
