/*
 * Robolectric tests for the app's custom views and image helpers: ScrollingTextView's marquee,
 * TintableImageView's tint, SlidingPanel's attributes and saved state, and
 * SelectiveDividerItemDecoration's spacing and drawing. They also cover ViewUtils,
 * BindingViewLocator, ClearingTarget and ColorFilterImageTarget. Views are built in code from
 * attribute sets or inflated bindings, then measured and laid out by hand so sizes are known.
 * Private state is read and replaced through ReflectionHelpers where no accessor exists. The fake
 * GlideDrawable records filter, loop count and running state so target behaviour can be asserted.
 */
package com.mivorio.dev576843.app855619;

import static android.support.v7.widget.LinearLayoutManager.HORIZONTAL;
import static android.support.v7.widget.LinearLayoutManager.VERTICAL;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.ColorStateList;
import android.databinding.ViewDataBinding;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.ThumbnailRequestCoordinator;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.mivorio.dev576843.app855619.bindings.ListItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inflates a list item and lays it out at an exact width. A height spec of 0 is UNSPECIFIED,
     * so the height comes from content. The layout call then gives every child real bounds.
     */
    private ListItemBinding item(int width, String title) {
        ListItemBinding binding = ListItemBinding.inflate(LayoutInflater.from(app), null, false);
        binding.title.setText(title);
        binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        binding.getRoot().layout(0, 0, width, binding.getRoot().getMeasuredHeight());
        return binding;
    }

    @Test
    public void scrollingTextViewKeepsItsMarqueeWithoutFocus() {
        // A 40-pixel row makes the title much wider than its view, so a marquee exists to check.
        ScrollingTextView title = (ScrollingTextView) item(40, "A title far too long for the narrow row of a grid").title;
        // Losing window and view focus would normally stop a TextView marquee. The assertion reads
        // the private marquee to show it keeps running.
        title.onVisibilityAggregated(true);
        title.onWindowFocusChanged(false);
        title.onFocusChanged(false, View.FOCUS_DOWN, null);
        Object marquee = ReflectionHelpers.getField(title, "mMarquee");
        assertFalse((Boolean) ReflectionHelpers.callInstanceMethod(marquee, "isStopped"));
    }

    private static ColorFilter srcIn(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void tintableImageViewTintsFromAColourAndFollowsAStateList() {
        TintableImageView plain = new TintableImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "#ff00ff00").build());
        // A plain colour attribute becomes a SRC_IN filter in that colour.
        assertEquals(srcIn(Color.GREEN), plain.getColorFilter());

        TintableImageView stateful = new TintableImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@android:color/primary_text_light").build());
        ColorStateList list = app.getColorStateList(android.R.color.primary_text_light);
        // A colour state list is re-resolved on state changes: the disabled colour first, then the
        // default once enabled again.
        stateful.setEnabled(false);
        assertEquals(srcIn(list.getColorForState(stateful.getDrawableState(), 0)), stateful.getColorFilter());
        stateful.setEnabled(true);
        assertEquals(srcIn(list.getDefaultColor()), stateful.getColorFilter());

        // An explicit tint replaces the state list and its blend mode. A null list removes the
        // filter altogether.
        stateful.setTint(ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.MULTIPLY);
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY), stateful.getColorFilter());
        stateful.setTint(null, PorterDuff.Mode.MULTIPLY);
        assertNull(stateful.getColorFilter());
    }

    @Test
    public void slidingPanelReadsItsDurationSavesStateAndHidesAfterAnimating() {
        SlidingPanel panel = new SlidingPanel(app, Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "500").build());
        assertEquals(500, (int) ReflectionHelpers.getField(panel, "duration"));
        // The fade keeps 300 ms whatever the duration attribute says.
        assertEquals(300, ((Animation) ReflectionHelpers.getField(panel, "fadeAnimation")).getDuration());
        // The end of the animation hides the panel.
        panel.animationListener.onAnimationEnd(null);
        assertEquals(View.GONE, panel.getVisibility());

        Parcel parcel = Parcel.obtain();
        // The parcel is built by hand as the base state followed by one int. The round trip
        // through CREATOR and writeToParcel must keep the int after the super state.
        new View.BaseSavedState(AbsSavedState.EMPTY_STATE).writeToParcel(parcel, 0);
        parcel.writeInt(7);
        // The position is rewound before reading, otherwise CREATOR would start past the written
        // data.
        parcel.setDataPosition(0);
        Parcel copy = Parcel.obtain();
        SlidingPanel.SavedState.CREATOR.createFromParcel(parcel).writeToParcel(copy, 0);
        copy.setDataPosition(0);
        assertEquals(7, SlidingPanel.SavedState.CREATOR.createFromParcel(copy).savedValue);
    }

    /**
     * Holder whose hasDivider is true, marking its item for divider spacing.
     */
    static class DividerHolder extends RecyclerView.ViewHolder implements SelectiveDividerItemDecoration.DividerItem {
        DividerHolder(View view) { super(view); }
        @Override public boolean hasDivider() { return true; }
    }

    // type 1 items are divider holders
    private RecyclerView list(int... types) {
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return type == 1 ? new DividerHolder(new View(app)) : new RecyclerView.ViewHolder(new View(app)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return types.length;
            }

            @Override
            public int getItemViewType(int position) {
                return types[position];
            }
        });
        return list;
    }

    /**
     * Collects the offsets the decoration reports for each position, in adapter order.
     */
    private List<Rect> offsets(int orientation, int... types) {
        RecyclerView list = list(types);
        SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(app, null, orientation);
        List<Rect> out = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            out.add(new Rect());
            decoration.getItemOffsets(out.get(i), list.getChildAt(i), list, null);
        }
        return out;
    }

    @Test
    public void decorationSpacesHeaderFirstLastAndDividerItems() {
        // Expected sizes are the theme's list divider plus 16 pixels of spacing.
        Drawable divider = app.obtainStyledAttributes(new int[]{android.R.attr.listDivider}).getDrawable(0);
        int h = divider.getIntrinsicHeight() + 16;
        int w = divider.getIntrinsicWidth() + 16;
        // For types 1, 0, 1, 1: the first item gets nothing, the plain item gets 16, and later
        // divider items get the divider size plus 16. The final divider item also gets 16 at its
        // far edge. Horizontal lists move the same values to left and right.
        assertEquals(Arrays.asList(new Rect(0, 0, 0, 0), new Rect(0, 16, 0, 0), new Rect(0, h, 0, 0), new Rect(0, h, 0, 16)),
                offsets(VERTICAL, 1, 0, 1, 1));
        assertEquals(Arrays.asList(new Rect(0, 0, 0, 0), new Rect(16, 0, 0, 0), new Rect(w, 0, 0, 0), new Rect(w, 0, 16, 0)),
                offsets(HORIZONTAL, 1, 0, 1, 1));
        // Two plain items: the second gets 16 before it and no trailing space.
        assertEquals(Arrays.asList(new Rect(), new Rect(0, 16, 0, 0)), offsets(VERTICAL, 0, 0));

        // A 14 by 1 line makes the vertical and horizontal bands easy to tell apart.
        GradientDrawable line = new GradientDrawable();
        line.setSize(14, 1);
        for (int o : new int[]{VERTICAL, HORIZONTAL}) {
            RecyclerView list = list(0, 1);
            list.setLayoutManager(new LinearLayoutManager(app, o, false));
            SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(app, null, o);
            // The private divider is swapped for the known line so its drawn bounds can be
            // predicted.
            ReflectionHelpers.setField(decoration, "divider", line);
            list.addItemDecoration(decoration);
            list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 100, 100);
            list.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            View item = list.getChildAt(1);
            // Only item 1 has a divider, so the line's last bounds sit just before it. Vertically
            // that is a 1-pixel band across the 100-pixel width; horizontally it is a 14-pixel
            // band down the full height.
            assertEquals(o == VERTICAL ? new Rect(0, item.getTop() - 1, 100, item.getTop()) : new Rect(item.getLeft() - 14, 0, item.getLeft(), 100), line.getBounds());
        }
    }

    @Test
    public void viewUtilsSetsBackgroundAndDimensionRatio() {
        View view = new View(app);
        Drawable background = new ColorDrawable();
        ViewUtils.setBackgroundCompat(view, background);
        assertSame(background, view.getBackground());

        ListItemBinding binding = item(320, "t");
        // A 16:9 ratio on a 320-pixel-wide thumbnail should give a height of 320 × 9 / 16 = 180
        // after remeasuring.
        ViewUtils.setConstraintTag(binding.thumbnail, "16:9");
        binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
        assertEquals(180, binding.thumbnail.getMeasuredHeight());
    }

    @Test
    public void fontPaddingRoundsAndKeepsAboveTheFontBottom() {
        TextView text = new TextView(app);
        Paint.FontMetricsInt metrics = text.getPaint().getFontMetricsInt();
        // Font padding is turned off, and the bottom padding becomes the rounded value minus the
        // font descent. 40.4 rounds to 40 and 40.5 to 41, with pixels equal to dp at this density.
        ViewUtils.setFontPaddingBottomDp(text, 40.4f);
        assertFalse(text.getIncludeFontPadding());
        assertEquals(40 - metrics.descent, text.getPaddingBottom());
        ViewUtils.setFontPaddingBottomDp(text, 40.5f);
        assertEquals(41 - metrics.descent, text.getPaddingBottom());
        // Asking for exactly the descent yields metrics.bottom as the padding, not zero.
        ViewUtils.setFontPaddingBottom(text, metrics.descent);
        assertEquals(metrics.bottom, text.getPaddingBottom());
    }

    /**
     * Fixed order: author, description, duration, thumbnail, title, header.
     */
    private static List<View> views(BindingViewLocator l, ViewDataBinding b) {
        return Arrays.asList(l.getAuthorView(b), l.getDescriptionView(b), l.getDurationView(b), l.getThumbnailView(b),
                l.getTitleView(b), l.getHeaderView(b));
    }

    @Test
    public void bindingViewLocatorFindsListItemViewsOnly() {
        ListItemBinding binding = ListItemBinding.inflate(LayoutInflater.from(app), null, false);
        BindingViewLocator locator = new BindingViewLocator();
        assertEquals(Arrays.asList(binding.author, binding.description, binding.duration, binding.thumbnail, binding.title, null),
                views(locator, binding));
        // List item bindings have no header view, and any other binding type yields null for all
        // six.
        assertEquals(Collections.nCopies(6, null), views(locator, new ViewDataBinding(new View(app)) {}));
    }

    @Test
    public void clearingTargetKeepsTheRequestInItsHolderAndRefusesSizing() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        Request request = new ThumbnailRequestCoordinator();
        target.setRequest(request);
        // The request is kept in the shared holder, and the target reads it back from there.
        assertSame(request, holder.getRequest());
        assertSame(request, target.getRequest());
        int[] size = new int[2];
        // The callback receives Integer.MIN_VALUE for both sides before the
        // IllegalArgumentException surfaces.
        assertThrows(IllegalArgumentException.class, () -> target.getSize((w, h) -> { size[0] = w; size[1] = h; }));
        assertArrayEquals(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE}, size);
    }

    /**
     * Configurable fake GlideDrawable. Its intrinsic size drives the squaring decision, and its
     * filter, loop count and running flag record what the target did.
     */
    static class Image extends GlideDrawable {
        final int width, height;
        final boolean animated;
        ColorFilter filter;
        int loops;
        boolean running;

        Image(int width, int height, boolean animated) {
            this.width = width;
            this.height = height;
            this.animated = animated;
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
        @Override public boolean isAnimated() { return animated; }
        @Override public void setLoopCount(int loopCount) { loops = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
    }

    /**
     * Reads a filter's matrix back as its 20 values. It expects a ColorMatrixColorFilter.
     */
    private static float[] matrix(ColorFilter filter) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(m);
        return m.getArray();
    }

    /**
     * Shows an image in a laid-out view of the given size and returns what the view ends up
     * displaying.
     */
    private Drawable shown(int viewWidth, int viewHeight, Image image, ColorMatrix matrix) {
        ImageView view = new ImageView(app);
        view.layout(0, 0, viewWidth, viewHeight);
        new ColorFilterImageTarget(view, matrix).onResourceReady(image, null);
        return view.getDrawable();
    }

    @Test
    public void colorFilterTargetFiltersShowsAndAnimatesDrawables() {
        ImageView view = new ImageView(app);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);
        Image image = new Image(40, 30, true);
        // An animated drawable is shown as is, gets the matrix as a filter, loops with count -1
        // and starts running. onStop and onStart pause and resume it.
        target.onResourceReady(image, null);
        assertSame(image, view.getDrawable());
        assertArrayEquals(grey.getArray(), matrix(image.filter), 0f);
        assertEquals(-1, image.loops);
        assertTrue(image.running);
        target.onStop();
        assertFalse(image.running);
        target.onStart();
        assertTrue(image.running);

        ColorMatrix red = new ColorMatrix();
        red.setScale(1, 0, 0, 1);
        // A new matrix is applied to the current drawable at once, and drawables set later, such
        // as placeholders, get it too.
        target.setColorMatrix(red);
        assertArrayEquals(red.getArray(), matrix(image.filter), 0f);
        ColorDrawable placeholder = new ColorDrawable(Color.BLUE);
        target.setDrawable(placeholder);
        assertSame(placeholder, view.getDrawable());
        assertArrayEquals(red.getArray(), matrix(placeholder.getColorFilter()), 0f);
    }

    @Test
    public void colorFilterTargetSquaresOnlyNearSquareStillImagesInNearSquareViews() {
        Image square = new Image(200, 200, false);
        // A 200 by 200 still image in a 100 by 104 view is wrapped to square at the view's width
        // of 100.
        Drawable squared = shown(100, 104, square, new ColorMatrix());
        assertTrue(squared instanceof SquaringDrawable);
        assertEquals(100, squared.getIntrinsicWidth());
        Image wide = new Image(200, 190, false);
        // 200 by 190 is not square enough and is shown unchanged, and a null matrix leaves its
        // filter unset.
        assertSame(wide, shown(100, 104, wide, null));
        assertNull(wide.filter);
        Image animated = new Image(200, 200, true);
        // Animated drawables are never wrapped, even when square.
        assertSame(animated, shown(100, 100, animated, null));
        Image still = new Image(200, 200, false);
        // A 100 by 110 view is too far from square, so the image stays unwrapped.
        assertSame(still, shown(100, 110, still, null));
    }
}
