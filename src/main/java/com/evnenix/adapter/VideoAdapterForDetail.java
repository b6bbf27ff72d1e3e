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
 * The player screen's row of videos; the one that is playing is framed in the accent colour.
 */
public class VideoAdapterForDetail extends RecyclerView.Adapter<VideoAdapterForDetail.ViewHolder> {

    private Context mContext;
    private List<SubCategoryList.HDVIDEOBean> mPlaylist;

    public VideoAdapterForDetail(Context context, List<SubCategoryList.HDVIDEOBean> myPlaylist) {
        mContext = context;
        mPlaylist = myPlaylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_video_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubCategoryList.HDVIDEOBean video = mPlaylist.get(position);
        holder.title.setText(video.getVideo_title());
        holder.itemView.setBackgroundResource(video.isPlaying() ? R.color.colorAccent : 0);
        Picasso.with(mContext).load(video.getVideo_thumb())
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
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
