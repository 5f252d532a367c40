/*
 * Shows a list of bitmaps in a RecyclerView, one ImageView row per bitmap. There is a single view
 * type, so each holder created here is an ImageViewHolder, which onBindViewHolder relies on when
 * it casts.
 */
package com.qualatra.gwead.business.serve.dashboard.view;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatra.gwead.R;

import java.util.ArrayList;

public class DashBoardDetailAdapter extends RecyclerView.Adapter {
    /**
     * The row count and each row's image both come from this list, matched by position.
     */
    private ArrayList<Bitmap> bitmaps;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder)holder, position);
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // Position N shows bitmaps.get(N).
        holder.imageView.setImageBitmap(bitmaps.get(position));
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_vlayout, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }

    @Override
    public int getItemCount() {

        return bitmaps.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_dashboard_item);
        }
    }

}
