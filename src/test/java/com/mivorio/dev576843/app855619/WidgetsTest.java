package com.mivorio.dev576843.app855619;

import static android.support.v7.widget.LinearLayoutManager.HORIZONTAL;
import static android.support.v7.widget.LinearLayoutManager.VERTICAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.AbsSavedState;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.f.b.h;
import com.bumptech.glide.f.b_2;
import com.bumptech.glide.load.resource.a.b;
import com.mivorio.dev576843.app855619.bindings.ListItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ListItemBinding item(int width, String title) {
        ListItemBinding binding = ListItemBinding.inflate(LayoutInflater.from(app), null, false);
        binding.title.setText(title);
        binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        binding.getRoot().layout(0, 0, width, binding.getRoot().getMeasuredHeight());
        return binding;
    }

    @Test
    public void scrollingTextViewKeepsItsMarqueeWithoutFocus() {
        ScrollingTextView title = (ScrollingTextView) item(40, "A title too long for a narrow row").title;
        title.onWindowFocusChanged(true);
        title.onWindowFocusChanged(false);
        title.onFocusChanged(false, View.FOCUS_DOWN, null);
        assertFalse(title.hasFocus());
        assertTrue(title.isFocused());
        Object marquee = ReflectionHelpers.getField(title, "mMarquee");
        assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(marquee, "isStopped"));
    }
}
