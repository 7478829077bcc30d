/*
 * LinearLayout panel that reads a duration from its XML attributes and loads a fade animation
 * once. It holds a listener that sets the panel to GONE when an animation it is attached to ends.
 * SavedState carries one int through the view-state Parcel.
 */
package com.mivorio.dev576843.app855619;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class SlidingPanel extends LinearLayout {

    /**
     * Writes the int after the superclass state and reads it back in the same order, which the
     * Parcel format depends on.
     */
    static class SavedState extends BaseSavedState {
        int savedValue;

        private SavedState(Parcel in) {
            super(in);
            savedValue = in.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * 300 is both the field default and the fallback used when the duration attribute is absent.
     */
    private int duration = 300;

    private boolean expanded = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.SlidingPanel, 0, 0);
        duration = a.getInt(R.styleable.SlidingPanel_duration, 300);
        a.recycle();
        // Loaded from R.anim.fade once per panel, in the constructor.
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * Setting GONE when the animation ends removes the panel from layout after it has finished
     * animating.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            public final void onAnimationRepeat(Animation animation) {}
            public final void onAnimationStart(Animation animation) {}
        };
}
