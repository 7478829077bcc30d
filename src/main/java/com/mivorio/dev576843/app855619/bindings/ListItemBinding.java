/*
 * A hand-written binding for list_item. The constructor looks up each field's view once, and
 * inflate is the only way to build one. A field is null when the layout lacks its id.
 */
package com.mivorio.dev576843.app855619.bindings;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev576843.app855619.R;

/**
 * Binding of res/layout/list_item.xml.
 */
public class ListItemBinding extends ViewDataBinding {
    public final TextView author;
    public final TextView description;
    public final TextView duration;
    public final ImageView thumbnail;
    public final TextView title;

    private ListItemBinding(View root) {
        super(root);
        author = (TextView) root.findViewById(R.id.author);
        description = (TextView) root.findViewById(R.id.description);
        duration = (TextView) root.findViewById(R.id.duration);
        thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
        title = (TextView) root.findViewById(R.id.title);
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // AspectRatioAdapter passes attachToParent as false, because RecyclerView adds item views
        // itself.
        return new ListItemBinding(inflater.inflate(R.layout.list_item, parent, attachToParent));
    }
}
