/*
 * Shows saved images as a scrolling list, each row with a truncated name and a thumbnail that
 * Glide loads from the album path and scales in from its center. Tapping a row opens an
 * ImageDetailFragment for that image, after an interstitial ad when one is loaded. The hosting
 * context must be a BlenderAlbum, because the click path casts to it both for the ad and for
 * showing the fragment.
 */
package com.jk.perfect.makeup.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.perfect.makeup.app.MakeupActivities.BlenderAlbum;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.editing.ImageDetailFragment;
import com.jk.perfect.makeup.app.models.Album;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so changes made by the caller appear only after refresh or another notify
     * call.
     */
    private List<Album> albums;
    Context context;
    String name;

    /**
     * One Bundle shared by every holder; each bind hands the same instance to the holder.
     */
    Bundle extras = new Bundle();


    public AlbumAdapter( List<Album> albums,Context context, boolean imageMode, boolean memory) {
        this.albums=albums;
        this.context=context;

    }




    /**
     * Holds one row's views; context, mediaUri, extras and position are filled in on each bind,
     * not in the constructor.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected ImageView thumbnail;
        protected TextView details;

        protected String mediaUri;
        protected Context context;
        protected Bundle extras;

        protected int position;


        public AlbumViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.media_name);
            thumbnail = (ImageView) view.findViewById(R.id.media_img_bck);
            details = (TextView) view.findViewById(R.id.media_details);

            // The click reads this holder's own context field, which is set only in
            // onBindViewHolder, so a row works only after it has been bound.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                                // show the interstitial first when it is ready, then open the preview once it closes
                                if (((BlenderAlbum) context).interstitialAd.isLoaded())
                                {
                                        ((BlenderAlbum) context).interstitialAd.show();
                                        ((BlenderAlbum) context).interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
                                        {
                                            // The listener is replaced on every click, and the
                                            // position is read when the ad closes, so it reflects
                                            // the row's adapter position at that moment.
                                            @Override
                                            public void onAdClosed()
                                            {
                                                super.onAdClosed();
                                                openPreview(getAdapterPosition());
                                            }
                                        });


                                }
                                else
                                {
                                    openPreview(getAdapterPosition());
                                }

                }
            });
        }



        /**
         * Looks up the album at the given position and passes its path under image_path and the
         * position under image_position; an out-of-range position makes getAlbum throw.
         */
        public void openPreview(int position){

            String path = AlbumAdapter.this.getAlbum(position).getPath();

            Fragment detail = new ImageDetailFragment();
            Bundle args = new Bundle();
            args.putString("image_path", path);
            args.putInt("image_position", position);
            detail.setArguments(args);


            ((BlenderAlbum) context).showFragment(detail);

        }




    }

    /**
     * Grows the view from zero to full size around its center over 1000 ms.
     */
    private void animateIn(View view) {
        ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent for layout params but without attaching, as RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_items, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Album album = getAlbum(position);
        name = album.getName();

        // Names longer than 25 characters are cut to 25 plus two dots, so a 30-character name
        // shows as 27 characters; exactly 25 is shown whole.
        if(name.length() > 25){
            ((AlbumViewHolder) holder).name.setText(name.substring(0, 25)+"..");
        }else{
            ((AlbumViewHolder) holder).name.setText(name);
        }

        ((AlbumViewHolder) holder).thumbnail.setImageResource(R.color.grey);
        ((AlbumViewHolder) holder).mediaUri = album.getPath();
        ((AlbumViewHolder) holder).context = context;
        ((AlbumViewHolder) holder).extras = extras;
        ((AlbumViewHolder) holder).position=position;


        // The grey color set just above stays until Glide finishes, hiding the image a recycled
        // row showed before.
        com.bumptech.glide.Glide.with(context)
                .load(album.getPath())
                .into(((AlbumViewHolder) holder).thumbnail);
        animateIn(((AlbumViewHolder) holder).thumbnail);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);

    }

    protected Album getAlbum(int position) {
        return albums.get(position);
    }

    /** Redraws the list after the album list it was given has changed. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
