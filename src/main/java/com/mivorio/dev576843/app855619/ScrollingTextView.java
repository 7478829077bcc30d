package com.mivorio.dev576843.app855619;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/*
    Allow TextView to scroll even when not focused or in a window with no focus
 */
public class ScrollingTextView extends TextView {
    /**
     * Only constructors taking an AttributeSet exist, so this view cannot be built from a bare
     * Context.
     */
    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //Always report focus so that the TextView keeps scrolling its contents.
    @Override
    public boolean isFocused() {
        return true;
    }

    //Only pass focus changes on when gaining focus, so losing focus doesn't stop the marquee.

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // A gained focus still goes to TextView, so its normal focus handling runs and the marquee
        // keeps going.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    //Likewise ignore the window losing focus.
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused) {
            super.onWindowFocusChanged(focused);
        }
    }

}
