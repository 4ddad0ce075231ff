package modules.loader.lib.core;

public final class LoaderInfo {

    /** The logcat tag app.log.Logger writes every message under. */
    public static final String TAG = "Loader";

    private LoaderInfo() {
    }
}
