// Robolectric 4.18.1's ShadowWallpaperManager names this class, which Android SDK 35 does not have;
// without it WallpaperManager cannot load under Robolectric at all. Tests only.
package android.app.wallpaper;

/**
 * No members are needed; the class only has to exist.
 */
public final class WallpaperDescription {
}
