/*
 * Backs a looping image list: getItemCount reports Integer.MAX_VALUE, and every adapter position
 * is folded onto the image list by modulo, so items repeat in both directions. Each item view is
 * an ASImageView on a translucent white rounded background, and binding passes the image string to
 * ImageLoader.
 */
package com.galbelix.store.appstore.ui.detail.thumbnail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.emotn.browser.R;
import com.galbelix.store.appstore.base.baseview.ASImageView;
import com.galbelix.store.appstore.util.ResourceUtils;
import com.galbelix.store.appstore.util.graphics.DrawableUtils;
import com.galbelix.store.appstore.image.ImageLoader;
import com.galbelix.store.provider.util.StringUtils;
import com.galbelix.store.provider.collection.CollectionUtils;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private List<String> images;

    private int imageCount() {
        return CollectionUtils.isEmpty(images) ? 0 : images.size();
    }

    public String getImage(int position) {
        // Empty or null images yield null before toRealPosition runs; otherwise toRealPosition
        // would take a modulo by zero and throw ArithmeticException.
        return CollectionUtils.isEmpty(images) ? null : images.get(toRealPosition(position));
    }

    /**
     * Modulo with a sign correction, so the result lands in 0..size-1: with 5 images, 12 gives 2
     * and -3 gives -3 + 5 = 2. Requires size above zero.
     */
    public int toRealPosition(int inFinityPosition) {
        int size = imageCount();
        int pos = inFinityPosition % size;
        if (pos < 0) {
            pos += size;
        }
        return pos;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        final String image = getImage(position);
        // Null or empty strings skip loading and leave the holder's view untouched.
        if (StringUtils.isEmpty(image)) {
            return;
        }
        ImageLoader.loadPlaceholder(image, holder.image);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.item_app_detail_thumbnail_big, parent, false);

        final ThumbnailViewHolder holder = new ThumbnailViewHolder(itemView);
        itemView.setBackground(DrawableUtils.createRoundedDrawable(ResourceUtils.getColor2(parent.getContext(), R.color.translucent_white_40), 0));

        return holder;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ASImageView image;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be an ASImageView, or this cast throws
            // ClassCastException.
            this.image = (ASImageView) itemView;
        }
    }
}
