package com.jk.perfect.makeup.app.models;

/** One saved image as GalleryReader reads it from the media store. */
public class Album {

    private String id;
    private String title;
    private String path;
    private String displayName;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The image file's path. */
    public String getPath() {
        return path;
    }

    /** The name shown under the thumbnail: the file's display name. */
    public String getName() {
        return displayName;
    }
}
