/*
 * Binds video entries into RecyclerView rows, showing each title and loading each thumbnail with
 * Picasso. The public constructor uses the category grid layout. The package-private constructor
 * lets VideoAdapterForDetail reuse the same binding with its own layout, which must contain the
 * same imageView and title IDs.
 */
package com.evnenix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnenix.R;
import com.evnenix.model.SubCategoryList;

import java.util.List;

/**
 * Grid cells of one category's videos: thumbnail and title; the player screen's row shows them
 * in its own layout.
 */
public class AdapterCategoryVideo extends RecyclerView.Adapter<AdapterCategoryVideo.ViewHolder> {

    private Context mContext;
    /**
     * This field is package-private so the subclass can read each entry's playing flag. The list
     * is held as given rather than copied, so changes the owner makes appear after a notify call.
     */
    List<SubCategoryList.HDVIDEOBean> mPlaylist;
    private final int mLayout;

    public AdapterCategoryVideo(Context context, List<SubCategoryList.HDVIDEOBean> myPlaylist) {
        this(context, myPlaylist, R.layout.custom_row_category_video);
    }

    AdapterCategoryVideo(Context context, List<SubCategoryList.HDVIDEOBean> myPlaylist, int layout) {
        mContext = context;
        mPlaylist = myPlaylist;
        mLayout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mPlaylist.get(position).getVideo_title());
        // The same drawable is used while loading and on failure, so a recycled cell never keeps
        // the previous row's picture.
        Picasso.with(mContext).load(mPlaylist.get(position).getVideo_thumb())
                .placeholder(R.drawable.icn_placeholderr_new).error(R.drawable.icn_placeholderr_new).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mPlaylist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
