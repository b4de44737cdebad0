/*
 * Shows promotion images, one per entry in the promotion_link_array string resource, and opens the
 * matching link when an item is tapped. Item N pairs the drawable named "promotion_N" with
 * links[N], so the drawable names and the array order must line up. The constructor loads the
 * links once, and getItemCount and the click handler both read that same array.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.helpers.GlideApp;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Loaded once in the constructor. Its length fixes the item count, and each index is the
     * target of one item's click.
     */
    private String[] links;

    public PromotionAdapter(Context context) {
        mContext = context;
        links = mContext.getResources().getStringArray(R.array.promotion_link_array);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.promo_item, parent, false);
        return new ViewHolderItem(constraintLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final int pos = position;
        ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        ConstraintLayout constraintLayout = viewHolderItem.itemView.findViewById(R.id.rootItem);
        ImageView itemImage = viewHolderItem.itemView.findViewById(R.id.main_promo_img);
        Resources resources = mContext.getResources();
        // Resolves the drawable by name at bind time; for example, position 2 looks up
        // "promotion_2". Android returns 0 when no drawable has that name.
        final int imageId = resources.getIdentifier("promotion_" + position, "drawable", mContext.getPackageName());

        // Any Exception or OutOfMemoryError from Glide is caught, so the click listener below is
        // still attached.
        try {
        GlideApp.with(mContext).load(imageId).into(itemImage);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the position captured at bind time, so the link matches the image
                    // shown.
                    Uri uri = Uri.parse(links[pos]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, mContext.getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return links.length;
    }




    /**
     * Holds only the inflated root; onBindViewHolder looks up the child views again by id.
     */
    class ViewHolderItem extends RecyclerView.ViewHolder {
        ConstraintLayout mLinearLayout;
        public ViewHolderItem(ConstraintLayout v) {
            super(v);
            mLinearLayout = v;
        }
    }
}
