/*
 * Pairs a display name with an int icon resource id; the empty constructor leaves them null and
 * zero.
 */
package com.jk.perfect.makeup.app.MakeupExtras;

public class CategoryEntry
{
    private String name;
    private int iconResId;

    public CategoryEntry()
    {
    }

    public CategoryEntry(String name, int iconResId)
    {
        this.name=name;
        this.iconResId=iconResId;
    }

    public String getName()
    {
        return name;
    }

    public int getIconResId()
    {
        return iconResId;
    }
}
