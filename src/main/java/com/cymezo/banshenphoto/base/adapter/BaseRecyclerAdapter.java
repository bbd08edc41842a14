/*
 * Inflates the single layout for every holder. Each bind fetches the item, sets a click listener
 * and calls the hook chain convert, onBindItem, bindItem, where each default only calls the next
 * hook. The list reference is stored as given, and getItemCount reads its size.
 */
package com.cymezo.banshenphoto.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One layout per item. Keeps the caller's list, so a caller changes it and notifies. The bind hook
 * stands under three names: a subclass overrides one of convert, onBindItem or bindItem (each gets the
 * holder, the position, the item and the item count). A click on an item goes to the listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, @LayoutRes int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so item views get RecyclerView layout
        // params, which carry margins.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = data.get(position);
        // Set again on every bind. The listener is read at click time, so one set later still
        // works, while the item is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time and is NO_POSITION when the holder has just been
            // removed.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item);
        });
        convert(holder, position, item, getItemCount());
    }

    protected void convert(@NonNull BaseViewHolder holder, int position, T item, int count) {
        onBindItem(holder, position, item, count);
    }

    protected void onBindItem(@NonNull BaseViewHolder holder, int position, T item, int count) {
        bindItem(holder, position, item, count);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, int position, T item, int count) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
