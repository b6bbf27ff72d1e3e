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
 * Grid cells of one category's videos: thumbnail and title.
 */
public class AdapterCategoryVideo extends RecyclerView.Adapter<AdapterCategoryVideo.ViewHolder> {

    private Context mContext;
    private List<SubCategoryList.HDVIDEOBean> mPlaylist;

    public AdapterCategoryVideo(Context context, List<SubCategoryList.HDVIDEOBean> myPlaylist) {
        mContext = context;
        mPlaylist = myPlaylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_category_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mPlaylist.get(position).getVideo_title());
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
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
