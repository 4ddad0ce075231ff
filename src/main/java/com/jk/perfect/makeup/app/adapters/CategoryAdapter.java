/*
 * Picasso loads each entry's icon by resource id, fitted to the ImageView size, showing the
 * loading drawable while pending and sticker_rotate if the load fails.
 */
package com.jk.perfect.makeup.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jk.perfect.makeup.app.MakeupExtras.CategoryEntry;
import com.jk.perfect.makeup.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Shows one name and icon per CategoryEntry.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Kept by reference and not copied, so later changes need a notify call before they show.
     */
    private List<CategoryEntry> categories;
    private Context context;

    public CategoryAdapter(Context context,List<CategoryEntry> categories) {
        this.categories = categories;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.name.setText(categories.get(position).getName());
        // Picasso's load(int) treats the value as a drawable resource id; fit waits until the
        // ImageView has been measured before loading.
        RequestCreator creator = Picasso.get().load(categories.get(position).getIconResId());

        creator.fit();
        creator.placeholder(R.drawable.loading);
        creator.error(R.drawable.sticker_rotate);
        creator.into(holder.image);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root layout's width and height attributes do not become layout
        // params here, so RecyclerView falls back to its default params for the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_item_list, null);
        return new CategoryViewHolder(v,context);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView image;

        public CategoryViewHolder(View view,Context context) {
            super(view);
            name = (TextView) view.findViewById(R.id.country_name);
            image = (ImageView) view.findViewById(R.id.country_photo);

        }

    }

}
