package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;

/** Stands in for the support library's AppCompatResources: loads a colour state list resource. */
public final class AppCompatResources {
    public static ColorStateList getColorStateList(Context context, int resId) {
        // Context.getColorStateList needs API 23; the real AppCompatResources also loads these
        // lists below it.
        return context.getColorStateList(resId);
    }
}
