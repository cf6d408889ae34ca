package android.app.wallpaper;

/**
 * The host's gap: Robolectric 4.18's WallpaperManager shadow names this Android 16 class in its
 * method signatures, and the Android 15 runtime the tests run on (Java 17) has none, so
 * WallpaperManager could not even load. Only its name is needed.
 */
public final class WallpaperDescription {
}
