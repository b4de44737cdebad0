/*
 * Lists theme category names from the theme_category_names_text string array and passes a tap on a
 * row to the hosting ThemeActivity with that row's index. The array is read once in the
 * constructor and sets the item count. When a row is recycled, any Glide request on its themeImage
 * view is cleared, so a pending load is not tied to the reused row.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.ThemeActivity;
import com.dorrinia.rememberton_template.helpers.GlideApp;

public class ThemeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String[] categoriesNames;

    /**
     * The context must be a ThemeActivity, because the click handler casts it to that type.
     */
    public ThemeCategoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        categoriesNames = this.context.getResources().getStringArray(R.array.theme_category_names_text);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.theme_category_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears Glide's request for this row's image when RecyclerView recycles the holder.
        clearThemeImage(holder);
    }

    private void clearThemeImage(RecyclerView.ViewHolder holder) {

        // Exceptions and OutOfMemoryError from the clear are only logged, so recycling does not
        // fail on them.
        try {
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
            View view = viewHolderItem.view;
            GlideApp.with(context).clear((View) view.findViewById(R.id.themeImage));
        } catch (Exception e) {
            Log.i("observing", "glide threw outOfMemoryError");
        } catch (OutOfMemoryError e) {
            Log.i("observing", "glide threw outOfMemoryError");
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        // The holder's adapter position indexes categoriesNames. The same value is captured for
        // the click, so the category passed to ThemeActivity matches the name shown.
        final int pos = viewHolderItem.getAdapterPosition();

        View view = viewHolderItem.view;
        ConstraintLayout categoryLayout = view.findViewById(R.id.rootView);
        TextView categoryNameTextView =  view.findViewById(R.id.themeCategoryName);
        categoryNameTextView.setText(categoriesNames[pos]);

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ThemeActivity) context).showPickedCategory(pos);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoriesNames.length;
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        private View view;

        ViewHolderItem(View v) {
            super(v);
            view = v;

        }
    }
}
