/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap: loadBitmap calls openStream,
 * which hands back the response body only on status 200. Failures while connecting are logged and
 * returned as null rather than thrown, so callers must check for null.
 */
package com.jk.perfect.makeup.app.MakeupExtras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteImageLoader
{

    public static String saveFolderName="Makeup";

    public static String adUnitId="ca-app-pub-0000000000000000/0000000000";


    /**
     * Casting to HttpURLConnection means a non-HTTP URL fails inside the try and returns null;
     * only a malformed URL or a failure to open the connection throws. The caller must close a
     * non-null result.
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

    public static Bitmap loadBitmap(String strUrl)
    {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        Bitmap bitmap = null;
        try
        {
            InputStream stream = RemoteImageLoader.openStream(strUrl);

            bitmap = BitmapFactory.decodeStream(stream, null, options);
            // Reached with a null stream, this throws the NullPointerException caught below.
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
