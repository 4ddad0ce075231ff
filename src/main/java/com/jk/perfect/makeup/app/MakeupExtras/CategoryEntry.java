package com.jk.perfect.makeup.app.MakeupExtras;

/**
 * CategoryAdapter passes count to Picasso as a drawable resource id.
 */
public class CategoryEntry
{
    private String name;
    private int count;

    public CategoryEntry()
    {
    }

    public CategoryEntry(String name, int count)
    {
        this.name=name;
        this.count=count;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }
}
