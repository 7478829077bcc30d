/*
 * Binds a cursor of video rows to RecyclerView items. swapCursor stores the cursor and redraws
 * every row, and onBindViewHolder moves the cursor to the row and copies its title, description
 * and thumbnail URL into the views. The views are found through the hosting screen's BindingUtils,
 * so the context must be a MivorioRecyclerActivity. Each holder keeps one Glide target for its
 * thumbnail.
 */
package com.mivorio.dev576843.app855619;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivorio.dev576843.app855619.bindings.ListItemBinding;

/**
 * One list item per video row of the cursor, its thumbnail shown at the given ratio (e.g.
 * "16:9").
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.Holder> {
    final class Holder extends RecyclerView.ViewHolder {
        final ListItemBinding binding;
        // One target per row, so a new load replaces the row's previous one.
        final ColorFilterImageTarget thumbnailTarget;

        Holder(ListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            thumbnailTarget = new ColorFilterImageTarget((ImageView) getItemBindingUtils().getThumbnailView(binding), null);
        }
    }

    private final Context context;
    private final String ratio;
    private Cursor cursor;

    public AspectRatioAdapter(Context context, String ratio) {
        this.context = context;
        this.ratio = ratio;
    }

    /**
     * Casts the context on every call, so any other context throws ClassCastException here.
     */
    private BindingUtils getItemBindingUtils() {
        return ((MivorioRecyclerActivity) context).getItemBindingUtils();
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // getItemCount returns 0 for a null or closed cursor, so binding only happens with an open
        // cursor that has this position.
        cursor.moveToPosition(position);
        BindingUtils views = getItemBindingUtils();
        ((TextView) views.getTitleView(holder.binding)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) views.getDescriptionView(holder.binding)).setText(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        ViewUtils.setConstraintTag(views.getThumbnailView(holder.binding), ratio);
        // Loading through the application context ties the request to the app's lifecycle rather
        // than the screen's. getColumnIndexOrThrow throws IllegalArgumentException when a column
        // is missing.
        Glide.with(context.getApplicationContext()).load(cursor.getString(cursor.getColumnIndexOrThrow("thumb"))).into(holder.thumbnailTarget);
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }
}
