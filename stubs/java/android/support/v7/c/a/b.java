package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;

/** Stands in for the obfuscated AppCompatResources: loads a colour state list resource. */
public final class b {
    public static ColorStateList a(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
