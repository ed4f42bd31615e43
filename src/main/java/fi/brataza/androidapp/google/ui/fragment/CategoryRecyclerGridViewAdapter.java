/*
 * Shows categories as a grid of cells, each with an image loaded by Glide, a name and a tick that
 * a tap toggles. The constructor seeds a map from category id to false for every category.
 * bindCategory fills a cell, tags its tick with the category id and restores tick and tint from
 * that map, so a recycled cell matches its current category. Each tap flips the tick, re-tints the
 * icon, writes the new state under the tagged id and hands the whole map to the
 * OnItemClickListener.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.Category;

import java.util.HashMap;

public class CategoryRecyclerGridViewAdapter extends RecyclerView.Adapter<CategoryRecyclerGridViewAdapter.CategoryRecyclerGridViewHolder> {

    private final Context context;
    private final Categories categories;
    private final OnItemClickListener onItemClickListener;

    /**
     * Category id to selected flag. The same map instance goes to the listener on every tap, so a
     * receiver that keeps it sees later changes.
     */
    private HashMap<Integer, Boolean> categoryselection = new HashMap<>();

    private boolean mButtonsVisible;
    private CategoryRecyclerGridViewHolder mainViewHolder;

    public interface OnItemClickListener {
        void onCategorySelected(HashMap selection);
    }

    public CategoryRecyclerGridViewAdapter(Context context, Categories categories, OnItemClickListener onItemClickListener ) {
        this.context = context;
        this.categories = categories;

        // Seeding every id lets bindCategory look up any bound category. Duplicate ids collapse
        // into one entry, so their cells share one selection state.
        for(Category c : categories.getCategories()) {

            categoryselection.put(c.getId(), false);
        }
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * These static accessors are what the anonymous click listener in bindCategory calls to reach
     * the adapter's state.
     */
    public static OnItemClickListener getOnItemClickListener(CategoryRecyclerGridViewAdapter adapter) {
        return adapter.onItemClickListener;
    }

    public static Context getContext(CategoryRecyclerGridViewAdapter adapter) {
        return adapter.context;
    }

    public static HashMap<Integer, Boolean> getCategorySelection(CategoryRecyclerGridViewAdapter adapter) {
        return adapter.categoryselection;
    }

    @Override
    public CategoryRecyclerGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        // Holds only the most recently created holder; earlier ones are not kept here.
        mainViewHolder = new CategoryRecyclerGridViewHolder(view);
        return mainViewHolder;
    }

    @Override
    public int getItemCount() {

        // Read on each call, so positions passed to bindCategory index straight into
        // getCategories().
        return categories.getCategories().size();
    }




    @Override
    public void onBindViewHolder(CategoryRecyclerGridViewHolder holder, int position) {
        bindCategory(holder, position);
    }



    public void bindCategory(CategoryRecyclerGridViewHolder holder, int position) {

        // Gives the anonymous listener a fixed reference to the holder it was attached to.
        final CategoryRecyclerGridViewHolder finalHolder = holder;
        Category category = categories.getCategories().get(position);

        // A new listener replaces the old one on every bind, so a reused cell never keeps a click
        // handler for its previous category.
        holder.mainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view ) {

                // Toggle the selection tick and tint the icon to match
                finalHolder.categoryTick.setVisibility( finalHolder.categoryTick.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                // Visibility is read after the toggle: visible means selected and gets black,
                // invisible gets brataza_pink, matching the tint chosen at bind time.
                if(finalHolder.categoryTick.getVisibility() == View.VISIBLE) {

                    ColorStateList colors = ContextCompat.getColorStateList(getContext(CategoryRecyclerGridViewAdapter.this), R.color.black);
                    finalHolder.categoryImage.setImageTintList(colors);
                } else {

                    ColorStateList colors = ContextCompat.getColorStateList(getContext(CategoryRecyclerGridViewAdapter.this), R.color.brataza_pink);
                    finalHolder.categoryImage.setImageTintList(colors);
                }

                // The id comes from the tag set during the latest bind, not from position, so
                // after recycling the click records the category currently shown.
                Integer tag = (Integer) finalHolder.categoryTick.getTag();
                tag.intValue();

                getCategorySelection(CategoryRecyclerGridViewAdapter.this).put(tag, finalHolder.categoryTick.getVisibility() == View.VISIBLE);
                // The listener receives the live map rather than a copy.
                getOnItemClickListener(CategoryRecyclerGridViewAdapter.this).onCategorySelected(getCategorySelection(CategoryRecyclerGridViewAdapter.this));

            }
        });

        Glide.with(context).load(category.getUrl()).into(holder.categoryImage);
        holder.categoryName.setText(category.getDisplayName());
        // Must be set on each bind because the click handler reads the id from this tag.
        holder.categoryTick.setTag( category.getId() );
        // A reused cell shows the tick and tint of its current category's selection.
        boolean selected = categoryselection.get(category.getId());
        holder.categoryTick.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.categoryImage.setImageTintList(ContextCompat.getColorStateList(context, selected ? R.color.black : R.color.brataza_pink));
    }
    /**
     * Non-static inner class; the three child views are found once per inflated cell and reused
     * across binds.
     */
    public class CategoryRecyclerGridViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryImage;
        public TextView categoryName;
        public View mainView;
        public ImageView categoryTick;

        public CategoryRecyclerGridViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;

            categoryName = (TextView) itemView.findViewById(R.id.textViewCategoryName);
            categoryImage = (ImageView) itemView.findViewById(R.id.imageViewCategoryImage);
            categoryTick = (ImageView) itemView.findViewById(R.id.imageViewCategoryTick);
        }
    }
}
