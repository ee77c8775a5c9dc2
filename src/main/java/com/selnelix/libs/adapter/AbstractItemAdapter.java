/*
 * Base RecyclerView adapter that holds an inflater built from the given context, a list of
 * AdapterItem rows and a span count for subclasses. Replacing the list redraws every row.
 */
package com.selnelix.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.libs.adapter.animation.BaseChannelAdapter;

import java.util.List;

public abstract class AbstractItemAdapter<VH extends RecyclerView.ViewHolder> extends BaseChannelAdapter<VH> {

    protected final LayoutInflater inflater;

    protected Context context;

    protected List<AdapterItem> items;

    protected int spanCount;

    public AbstractItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AdapterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Counts items from the start up to the first BaseItem whose isHeader() is false, and any item
     * that is not a BaseItem counts as a header. A null or one-item list gives 0, and [header,
     * header, row] gives 2.
     */
    protected static int countLeadingHeaders(List<AdapterItem> items) {
        int index = 0;
        if (items != null && items.size() > 1) {
            for (AdapterItem item : items) {
                if (item instanceof BaseItem && !((BaseItem) item).isHeader()) {
                    break;
                }
                index += 1;
            }
        }
        return index;
    }

}
