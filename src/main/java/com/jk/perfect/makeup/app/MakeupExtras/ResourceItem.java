/*
 * Holds a full image URI and a thumbnail URI as public strings; the catalog fills both with one
 * drawable URI.
 */
package com.jk.perfect.makeup.app.MakeupExtras;

public class ResourceItem
{
    public  String imageUri;

    public String getImageUri()
    {
        return imageUri;
    }


    public  String thumbUri;

    public String getThumbUri()
    {
        return thumbUri;
    }


    public ResourceItem()
    {
    }


    public ResourceItem(String uriStr,String thumb)
    {
        imageUri=uriStr;
        thumbUri=thumb;

    }

}
