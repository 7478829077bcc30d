// Stand-in for the support library's AlertDialog and its Builder, on the platform dialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    /**
     * What the builder collects.
     */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public DialogInterface.OnCancelListener mOnCancelListener;
        CharSequence message;
        DialogInterface.OnClickListener positive;

        AlertParams(Context context) {
            mContext = context;
        }
    }

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertParams P;

        public Builder(Context context) {
            P = new AlertParams(context);
        }

        public Builder setMessage(CharSequence message) {
            P.message = message;
            return this;
        }

        /**
         * The positive (OK) button's listener.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            P.positive = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.mContext);
            dialog.setMessage(P.message);
            // The positive button always shows the platform OK string; the real Builder's
            // setPositiveButton also takes the button's text.
            dialog.setButton(BUTTON_POSITIVE, P.mContext.getText(android.R.string.ok), P.positive);
            if (P.mNegativeButtonText != null) {
                dialog.setButton(BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            dialog.setOnCancelListener(P.mOnCancelListener);
            return dialog;
        }
    }
}
