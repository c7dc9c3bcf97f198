// Stand-in for the Android Support Library's AlertDialog, which the registries here don't serve:
// its builder makes the framework's dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builder passes each call to the framework's builder, and create returns the framework's
 * AlertDialog, unlike the support library's own subclass.
 */
public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
