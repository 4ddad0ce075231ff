package app.log;

import android.util.Log;

@SuppressWarnings("unused")
public final class Logger
{
    private static volatile boolean debugEnabled;
    private static volatile boolean enabled = true;


    /**
     * Prints debug message.
     *
     * @param message debug message
     * @param args    arguments, as well as {@link String#format(String, Object...)}
     */
    public static void debug(String message, Object... args)
    {
        // The varargs array and its arguments are still built by the caller when debugging is off;
        // only formatting and printing are skipped.
        if (debugEnabled)
            print(Log.DEBUG, null, message, args);
    }


    /**
     * Prints info message.
     *
     * @param message info message
     * @param args    arguments, as well as {@link String#format(String, Object...)}
     */
    public static void info(String message, Object... args)
    {
        print(Log.INFO, null, message, args);
    }


    /**
     * Prints warning message.
     *
     * @param message warning message
     * @param args    arguments, as well as {@link String#format(String, Object...)}
     */
    public static void warn(String message, Object... args)
    {
        print(Log.WARN, null, message, args);
    }


    /**
     * Prints error message.
     *
     * @param throwable error exception
     */
    public static void error(Throwable throwable)
    {
        // Passes no args, so print() skips formatting and builds the text from the throwable
        // alone.
        print(Log.ERROR, throwable, null);
    }


    /**
     * Prints message via {@link Log}.
     *
     * @param priority  log priority
     * @param throwable error exception
     * @param message   message
     * @param args      arguments, as well as {@link String#format(String, Object...)}
     */
    private static void print(int priority, Throwable throwable, String message, Object... args)
    {
        if (!enabled)
            return;

        // Formatting runs only when args are given, so a message holding '%' with no args is
        // printed verbatim. With args, a malformed pattern throws IllegalFormatException and a
        // null message throws NullPointerException.
        if (args.length > 0)
            message = String.format(message, args);

        if (throwable != null)
        {
            // getMessage() may itself be null; String.format then writes the text "null" before
            // the stack trace.
            if (message == null)
                message = throwable.getMessage();

            // The message goes first and the stack trace follows on the next line, e.g.
            // "boom\njava.lang.RuntimeException: boom ...".
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        }

        // Every priority is written under the same tag, so one logcat filter on that tag shows all
        // output.
        Log.println(priority, modules.loader.lib.core.LoaderInfo.TAG, message);
    }


    /**
     * Sets whether to enable debugging for the library.
     *
     * @param debugEnabled whether to enable debugging for the library
     */
    public static void setDebugEnabled(boolean debugEnabled)
    {
        Logger.debugEnabled = debugEnabled;
    }
}
