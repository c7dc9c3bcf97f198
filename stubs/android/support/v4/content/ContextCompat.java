// Stand-in for the Android Support Library's ContextCompat, which the registries here don't serve.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    /**
     * Needs API 23, unlike the library's.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
