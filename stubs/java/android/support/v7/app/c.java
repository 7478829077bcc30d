// Stand-in for the support library's AlertDialog and its Builder (c.a), on the platform dialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c extends AlertDialog {
    /**
     * What the builder collects: a = context, l = negative text, n = negative listener,
     * s = cancel listener.
     */
    public static class b {
        public final Context a;
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        public DialogInterface.OnCancelListener s;
        CharSequence message;
        DialogInterface.OnClickListener positive;

        b(Context context) {
            a = context;
        }
    }

    protected c(Context context) {
        super(context);
    }

    public static class a {
        public final b a;

        public a(Context context) {
            a = new b(context);
        }

        public a b(CharSequence message) {
            a.message = message;
            return this;
        }

        /**
         * The positive (OK) button's listener.
         */
        public a a(DialogInterface.OnClickListener listener) {
            a.positive = listener;
            return this;
        }

        public c a() {
            c dialog = new c(a.a);
            dialog.setMessage(a.message);
            dialog.setButton(BUTTON_POSITIVE, a.a.getText(android.R.string.ok), a.positive);
            if (a.l != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            }
            dialog.setOnCancelListener(a.s);
            return dialog;
        }
    }
}
