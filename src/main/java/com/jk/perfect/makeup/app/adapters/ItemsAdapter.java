/*
 * Feeds a staggered grid of numbered sticker thumbnails and asks for more data as the user nears
 * the end. A scroll listener attached in the constructor calls the load-more Callback, then sets a
 * loading flag that blocks further calls until resetLoading runs, so the caller should append with
 * addItems and then reset. A null entry in items renders as a full-width progress footer instead
 * of a sticker.
 */
package com.jk.perfect.makeup.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jk.perfect.makeup.app.MakeupExtras.ResourceItem;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.callback.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and shared with callers; null entries mark the footer row.
     */
    public ArrayList<ResourceItem> items;
    private Callback loadMoreListener;
    private boolean loading;
    private int totalItemCount, lastVisibleItem;
    /**
     * A load is requested when totalItemCount is at most this many past lastVisibleItem.
     * For example, with last visible 10, a count of 15 triggers and 16 does not.
     */
    private int prefetchThreshold = 5;
    Context context;




    /**
     * The listener reads counts from the given layout manager, so it should be the one attached to
     * this recyclerView.
     */
    public ItemsAdapter(Context context,RecyclerView recyclerView, final StaggeredGridLayoutManager layoutManager) {

        items = new ArrayList<>();
        this.context=context;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                // One position is returned per span; only the first span's last visible item is
                // used.
                lastVisibleItem = layoutManager.findLastVisibleItemPositions(null)[0];

                if (!loading && totalItemCount <= (lastVisibleItem + prefetchThreshold)) {

                    if (loadMoreListener != null) {
                        loadMoreListener.execute();
                    }
                    // Set even when no listener is registered, so scrolling requests nothing more
                    // until resetLoading.
                    loading = true;

                }
            }
        });
    }

    /**
     * Appends at the end and notifies only the new range, so 20 existing plus 10 new notifies
     * positions 20 to 29; an empty list makes addAll return false, and nothing is notified.
     */
    public void addItems(ArrayList<ResourceItem> newItems){

        int last = items.size();
        if(items.addAll(newItems)){

            notifyItemRangeInserted(last, newItems.size());

        }

    }
    /**
     * Returns the full image URI, not the thumbnail; a footer position holds null and throws here.
     */
    public String  getItemUri(int position){

        return items.get(position).getImageUri();

    }



    public void resetLoading(){

        loading = false;

    }

    public void setLoadMoreListener(Callback mLoadMoreListener) {
        this.loadMoreListener = mLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();

    }

    // null entries show the loading footer
    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            String imgLinkStr = items.get(position).thumbUri;
            Log.i("log imlink",imgLinkStr);

            RequestCreator creator = Picasso.get().load(imgLinkStr);

            // Thumbnails are scaled to 100 by 100 pixels, and the loading drawable serves as both
            // placeholder and error image.
            creator.resize(100, 100);
            creator.placeholder(R.drawable.loading);
            creator.error(R.drawable.loading);
            creator.into(itemViewHolder.image);
            // Shown numbers are 1-based, so position 0 is labeled 1.
            itemViewHolder.number.setText(String.valueOf(position+1));

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder loadingViewHolder = (FooterViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {

            View v = LayoutInflater.from(context).inflate(R.layout.stickers_list_items, parent, false);
            Log.i("logItems","items loading");

            return new ItemViewHolder(v);

        } else if (viewType == 1) {

            View v = LayoutInflater.from(context).inflate(R.layout.sticker_list_loading_footer, parent, false);
            Log.i("logFooter","footer loading");

            return new FooterViewHolder(v);

        }
        // getItemViewType only returns 0 or 1, so this line is not reached.
        return null;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView number;

        public ItemViewHolder(View v) {

            super(v);
            image = (ImageView) v.findViewById(R.id.country_photo);
            number = (TextView) v.findViewById(R.id.dress_number);

        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public FooterViewHolder(View v) {

            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            // Full span stretches the footer across every column at 250 pixels tall instead of
            // placing it in one.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,250);
            params.setFullSpan(true);
            v.setLayoutParams(params);


        }
    }
}
