/*
 * Shows category entries in a RecyclerView, binding each row's name and thumbnail, and narrows the
 * rows by a text query. Two list fields work together: mPlaylist is what gets counted and bound,
 * while TempPlaylist is the source the filter searches. performFiltering builds the matching list
 * and publishResults swaps it into mPlaylist before asking for a redraw, so the source list stays
 * whole across queries.
 */
package com.evnenix.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evnenix.R;
import com.evnenix.model.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    public List<CategoryEntity.HDVIDEOBean> mPlaylist = new ArrayList<>();
    private List<CategoryEntity.HDVIDEOBean> TempPlaylist = new ArrayList<>();
    private DashboardAdapter.FriendFilter friendFilter;

    public DashboardAdapter(Context context, List<CategoryEntity.HDVIDEOBean> myPlaylist) {

        mPlaylist = myPlaylist;
        mContext = context;
        // Both fields start as the same list object the caller passed, so until a filter result
        // replaces mPlaylist, changes to that list show in both.
        TempPlaylist = myPlaylist;
    }

    @Override
    public DashboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_main_category, parent, false);
        return new DashboardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DashboardAdapter.ViewHolder holder, int position) {
        // position indexes mPlaylist, so after filtering it refers to the filtered list, not the
        // original one.
        holder.title.setText(mPlaylist.get(position).getCategory_name());

        // Picasso loads the thumbnail URL asynchronously into the row's image view, showing the
        // placeholder drawable while loading and the same drawable if the load fails.
        Picasso.with(mContext).load(mPlaylist.get(position).getCategory_image_thumb())
                .placeholder(R.drawable.icn_placeholderr_new).error(R.drawable.icn_placeholderr_new).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mPlaylist.size();
    }

    @Override
    public Filter getFilter() {
        // Built on first request and reused, so every getFilter call returns the same filter
        // object.
        if (friendFilter == null) {
            friendFilter = new DashboardAdapter.FriendFilter();
        }

        return friendFilter;
    }

    /**
     * Only imageView and title are bound from the row layout; the other view fields are never
     * assigned here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, description, txtLike, txtView, itemCount;
        private ImageView imageView;
        private CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.title);
        }
    }

    private class FriendFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query skips matching and hands back the full source list, which
            // restores every row.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CategoryEntity.HDVIDEOBean> tempList = new ArrayList<>();

                // case-insensitive match on category name
                for (CategoryEntity.HDVIDEOBean user : TempPlaylist) {
                    // Both sides are lower-cased, so a query of "lo" matches a category named
                    // "Love".
                    if (user.getCategory_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        tempList.add(user);
                    }
                }

                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = TempPlaylist.size();
                filterResults.values = TempPlaylist;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; TempPlaylist keeps the full set, so a later,
            // broader query can find rows this one dropped.
            mPlaylist = ((ArrayList<CategoryEntity.HDVIDEOBean>) results.values);
            notifyDataSetChanged();
        }
    }
}
