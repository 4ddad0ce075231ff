package app.net;

import android.content.Context;

@SuppressWarnings("unused")
public class HttpClient implements ClientConfig
{

    static final int DEFAULT_CONNECT_TIMEOUT = 5 * 1000;
    static final int DEFAULT_READ_TIMEOUT = 20 * 1000;

    /**
     * Delegates to the three-argument constructor with both default timeouts.
     */
    public HttpClient(Context context)
    {
        this(context, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }


    public HttpClient(Context context, int connectTimeout, int readTimeout)
    {
        // only the application context is looked up; the timeouts are not kept
        context = context.getApplicationContext();
    }
}
