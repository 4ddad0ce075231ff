/*
 * Maps a numeric category id to two sources of makeup stickers: a query URL on the remote API and
 * a list of bundled drawables addressed by android.resource URIs. getCategoryUrl and
 * getItemsForCategory share the same id order, 0 through 9, and both fall back to the eye-lash set
 * for any other id. Each item builder names drawables by a prefix plus an index and uses one URI
 * for both image and thumbnail. The stream and bitmap helpers repeat RemoteImageLoader's HTTP GET
 * download and return null on failure.
 */
package com.jk.perfect.makeup.app.MakeupExtras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ResourceCatalog
{

    /**
     * Every URL below starts with this prefix, so it must end with a slash; it is public and
     * mutable, and a change affects only URLs built afterwards.
     */
    public static String baseUrl="http://203.0.113.10/";

    /**
     * Ids 0 to 9 select eye_lashes, balashon, lense, lipsticks, earrings, Head_band, hair_style,
     * Hats, sunglases and facecostumes in that order; for example id 3 yields baseUrl followed by
     * api/index.php?all=yes&keys=Makeup_App/lipsticks. Negative ids and ids of 10 or more get the
     * eye_lashes URL, the same as 0.
     */
    public static String getCategoryUrl(int caltegoryId)
    {
        String spec = "";

        if (caltegoryId == 0)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/eye_lashes";
        } else if (caltegoryId == 1)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/balashon";
        } else if (caltegoryId == 2)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/lense";
        } else if (caltegoryId == 3)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/lipsticks";
        } else if (caltegoryId == 4)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/earrings";
        } else if (caltegoryId == 5)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/Head_band";
        } else if (caltegoryId == 6)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/hair_style";
        } else if (caltegoryId == 7)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/Hats";
        } else if (caltegoryId == 8)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/sunglases";
        } else if (caltegoryId == 9)
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/facecostumes";
        } else
        {
            spec = baseUrl + "api/index.php?all=yes&keys=Makeup_App/eye_lashes";
        }


        return spec;
    }

    /**
     * Same query form as the category URLs but with a fixed key outside the Makeup_App group.
     */
    public static String getBackgroundEraserUrl()
    {

        return baseUrl + "api/index.php?all=yes&keys=Background_Eraser";
    }

    /**
     * Keeps the same id order as getCategoryUrl, so one id selects matching remote and bundled
     * sets; for example 1 pairs the balashon URL with the blush drawables. Unknown ids return the
     * eye drawables, and each call builds a new list.
     */
    public static ArrayList<ResourceItem> getItemsForCategory(int caltegoryId)
    {
        // This empty list is always replaced by one of the branches below.
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();

        if (caltegoryId == 0)
        {
            items = getEyeItems();
        } else if (caltegoryId == 1)
        {
            items = getBlushItems();
        } else if (caltegoryId == 2)
        {
            items = getLensItems();
        } else if (caltegoryId == 3)
        {
            items = getLipItems();
        } else if (caltegoryId == 4)
        {
            items = getEarringItems();
        } else if (caltegoryId == 5)
        {
            items = getBandItems();
        } else if (caltegoryId == 6)
        {
            items = getHairItems();
        } else if (caltegoryId == 7)
        {
            items = getHatItems();
        } else if (caltegoryId == 8)
        {
            items = getSunItems();
        } else if (caltegoryId == 9)
        {
            items = getFaceItems();
        } else
        {
            items = getEyeItems();
        }


        return items;
    }

    public static Uri getDrawableUri(String key)
    {
        return Uri.parse("android.resource://com.jk.perfect.makeup.app/drawable/" + key);
    }

    /**
     * Twelve entries, lens0 through lens11, each using one URI for both image and thumbnail.
     */
    public static ArrayList<ResourceItem> getLensItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("lens" + a).toString(), getDrawableUri("lens" + a).toString()));
        }

        return items;
    }


    /**
     * Prefix e, indices 0 to 11; this set is also the fallback for unrecognized category ids.
     */
    public static ArrayList<ResourceItem> getEyeItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("e" + a).toString(), getDrawableUri("e" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getFaceItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("face" + a).toString(), getDrawableUri("face" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getSunItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("sun" + a).toString(), getDrawableUri("sun" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getBandItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("band" + a).toString(), getDrawableUri("band" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getHairItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("hair" + a).toString(), getDrawableUri("hair" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getHatItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("hat" + a).toString(), getDrawableUri("hat" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getEarringItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("ear" + a).toString(), getDrawableUri("ear" + a).toString()));
        }

        return items;
    }

    /**
     * Twenty entries, a0 through a19; no category id in getItemsForCategory selects this set.
     */
    public static ArrayList<ResourceItem> getAccessoryItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 20; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("a" + a).toString(), getDrawableUri("a" + a).toString()));
        }

        return items;
    }

    public static ArrayList<ResourceItem> getLipItems()
    {
        ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            items.add(new ResourceItem(getDrawableUri("lip" + a).toString(), getDrawableUri("lip" + a).toString()));
        }

        return items;
    }

    /**
     * Same twelve-entry pattern with prefix blush, plus one log line per URI.
     */
    public static ArrayList<ResourceItem> getBlushItems()
    {
        ArrayList<ResourceItem> blushOnsArray = new ArrayList<ResourceItem>();
        for (int a = 0; a < 12; ++a)
        {
            blushOnsArray.add(new ResourceItem(getDrawableUri("blush" + a).toString(), getDrawableUri("blush" + a).toString()));
            Log.i("blushOnsArray",getDrawableUri("blush" + a).toString());
        }

        return blushOnsArray;
    }


    /**
     * Returns the body stream only for status 200 and null for any other status or for a failure
     * while connecting, which is logged; a malformed URL or a failure to open the connection still
     * throws. The caller must close a non-null stream.
     */
    public static InputStream openStream(String strUrl) throws IOException
    {
        InputStream stream = null;
        URL url = new URL(strUrl);
        URLConnection urlConnection = url.openConnection();


        try
        {
            HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                stream = httpConnection.getInputStream();
            }
            else
            {
                httpConnection.disconnect();
            }
        }
        catch (Exception ex)
        {
            Log.i("strUrl Exception", ex.toString());
        }

        return stream;
    }

    /**
     * Decodes at full resolution, since an inSampleSize of 1 skips downsampling. A null stream
     * from openStream ends in the NullPointerException branch once close is reached, so callers
     * should check the result for null.
     */
    public static Bitmap loadBitmap(String strUrl)
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        Bitmap bitmap = null;
        try
        {
            InputStream stream = ResourceCatalog.openStream(strUrl);

            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        }
        catch (IOException e)
        {

            e.printStackTrace();

        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        return bitmap;

    }

}
