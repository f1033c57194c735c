package app.config;

/** Build settings of the app's session code. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
