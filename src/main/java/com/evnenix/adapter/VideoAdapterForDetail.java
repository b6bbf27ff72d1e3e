/*
 * Reuses the category adapter's binding with the player screen's row layout, and adds a background
 * that marks the entry whose playing flag is set.
 */
package com.evnenix.adapter;

import android.content.Context;

import com.evnenix.R;
import com.evnenix.model.SubCategoryList;

import java.util.List;

/**
 * The player screen's row of videos; the one that is playing is framed in the accent colour.
 */
public class VideoAdapterForDetail extends AdapterCategoryVideo {

    public VideoAdapterForDetail(Context context, List<SubCategoryList.HDVIDEOBean> myPlaylist) {
        super(context, myPlaylist, R.layout.custom_row_video_detail);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Resource 0 removes the background, which a recycled row needs when it now shows an entry
        // that isn't playing.
        holder.itemView.setBackgroundResource(mPlaylist.get(position).isPlaying() ? R.color.colorAccent : 0);
    }
}
