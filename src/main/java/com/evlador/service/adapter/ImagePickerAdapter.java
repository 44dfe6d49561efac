/*
 * Lists the picked image URLs in a RecyclerView, with one extra cell after them for adding more.
 * setImages copies the list and refreshes every cell. getItemCount adds the extra slot only while
 * the count is below maxImgCount, and onBindViewHolder treats the position equal to the list size
 * as that add cell. Taps on a cell and on its delete mark go to the two listeners. The listeners
 * are read when the tap happens, so they can be set after binding.
 */
package com.evlador.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlador.service.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images (their URLs), each with a delete mark, then an "add" cell while fewer than
 * the maximum are picked. A tap on the add cell reports position -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDelClickListener {
        void onDelClick(int position);
    }

    private final Context context;
    private final int maxImgCount;
    private List<String> images;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private OnDelClickListener onDelClickListener;

    /**
     * The list goes through setImages, so it is copied here too. A null list fails in the
     * ArrayList copy.
     */
    public ImagePickerAdapter(Context context, List<String> images, int maxImgCount) {
        this.context = context;
        this.maxImgCount = maxImgCount;
        setImages(images);
    }

    /**
     * Returns the adapter's own copy, not the list passed in. Changing it shows on screen only
     * after a notify call.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        // Copying means later changes to the caller's list do not reach the adapter.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnDelClickListener(OnDelClickListener listener) {
        onDelClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9 and 3 images this gives 4 items, the last being the add cell. With 9
        // images it gives 9 items and no add cell.
        return images.size() < maxImgCount ? images.size() + 1 : images.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The add cell sits one past the last image, so it exists only when getItemCount added the
        // extra slot.
        boolean add = position == images.size();
        if (add) {
            holder.image.setImageResource(R.mipmap.ic_add_img);
        } else {
            Glide.with(context).load(images.get(position)).into(holder.image);
        }
        holder.delete.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.addWord.setVisibility(add ? View.VISIBLE : View.GONE);
        // getAdapterPosition gives the holder's current position, so a tap after earlier removals
        // reports the right index rather than the one bound here. It is RecyclerView.NO_POSITION
        // (-1) while a layout is pending.
        holder.delete.setOnClickListener(v -> {
            if (onDelClickListener != null) onDelClickListener.onDelClick(holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v -> {
            // add is fixed at bind time, and -1 tells the listener the add cell was tapped.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, add ? -1 : holder.getAdapterPosition());
        });
    }

    /**
     * Looks up the image, delete mark and add label once per inflated cell, so binding reuses
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;
        final View addWord;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img);
            delete = itemView.findViewById(R.id.iv_del);
            addWord = itemView.findViewById(R.id.tv_add);
        }
    }
}
