/*
 * Lists the in-app products in a RecyclerView, with one row per entry of the in_app_ids array.
 * Each row's title, description, icon and price are taken by the same position index. Prices and
 * purchase launches go through the InAppManager singleton, and the constructor reads that
 * manager's SkuDetails list, so the manager must exist before this adapter is built. Ownership
 * comes from the shared preferences the manager writes, keyed by product id, and owned rows hide
 * their price button. The row at the position_best_deal integer resource uses its own layout.
 */
package com.dorrinia.rememberton_template.inapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.dorrinia.rememberton_template.R;

import java.util.ArrayList;

public class InAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder; they
     * only need to differ from each other.
     */
    private final int TOP_SELLER_ITEM_TAG = 541, ITEM_TAG = 137;
    private Context mContext;
    private SharedPreferences inAppSharedPreferences;
    private String[] inAppTitleArray;
    private String[] inAppDescArray;
    private String[] in_app_ids;
    private int topSellerPosition;
    private ArrayList<SkuDetails> skuDetailsArrayList;

    public InAppAdapter(Context context) {
        mContext = context;
        inAppTitleArray = context.getResources().getStringArray(R.array.inApp_titles);
        inAppDescArray = mContext.getResources().getStringArray(R.array.inApp_desc);
        in_app_ids = mContext.getResources().getStringArray(R.array.in_app_ids);
        inAppSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + mContext.getResources().getString(R.string.inapp_shared_pref_name), 0);
        skuDetailsArrayList = new ArrayList<>();
        topSellerPosition = mContext.getResources().getInteger(R.integer.position_best_deal);
        // Holds the manager's own list rather than a copy, so details that arrive after the
        // adapter is built still show on a later bind; the manager fills it in in_app_ids order,
        // so index pos here matches the row.
        skuDetailsArrayList = InAppManager.getInstance().getSkuDetailsArrayList();
    }


    class ViewHolderItem extends RecyclerView.ViewHolder {
        public ConstraintLayout mLinearLayout;

        public ViewHolderItem(View v) {
            super(v);
            mLinearLayout = (ConstraintLayout) v;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            // Any other view type falls through to the small layout.
            default:
            case ITEM_TAG:
                // small item
                v = inflater.inflate(R.layout.inapp_small_item, parent, false);
                break;
            case TOP_SELLER_ITEM_TAG:
                // best deal item
                v = inflater.inflate(R.layout.inapp_best_item, parent, false);
                break;

        }
        return new ViewHolderItem(v);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem holderItem = (ViewHolderItem) holder;
        // Kept final so the click listener below uses the row it was bound for.
        final int pos = holderItem.getAdapterPosition();
        ((TextView) holderItem.mLinearLayout.findViewById(R.id.inAppTitle)).setText(inAppTitleArray[pos]);
        ((TextView) holderItem.mLinearLayout.findViewById(R.id.inAppDesc)).setText(inAppDescArray[pos]);
        ImageView thumbImg = holderItem.mLinearLayout.findViewById(R.id.iconImg);
        TextView priceTextView = holderItem.mLinearLayout.findViewById(R.id.priceTextView);
        ConstraintLayout priceBtnHolder = holderItem.mLinearLayout.findViewById(R.id.priceHolder);

        try {

            // The icon is found by name, the inapp_icon_prefix string followed by the row index,
            // so row 2 uses the drawable named with the prefix plus 2.
            int resId = mContext.getResources().getIdentifier(mContext.getResources().getString(R.string.inapp_icon_prefix) + pos, "drawable", mContext.getPackageName());

            thumbImg.setImageResource(resId);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // A missing preference counts as not owned.
        if (!inAppSharedPreferences.getBoolean(in_app_ids[pos], false)) {

            // The price stays unset until product details have arrived and cover this row.
            if (skuDetailsArrayList != null && pos < skuDetailsArrayList.size()) {
                priceTextView.setText(skuDetailsArrayList.get(pos).getPrice());
            }

            priceBtnHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (InAppManager.getInstance() != null) {
                        InAppManager.getInstance().beginPurchase(pos);
                        // Asks the RecyclerView to rebind this row after the billing flow is
                        // launched.
                        notifyItemChanged(pos);
                    }
                }
            });
        } else {
            priceBtnHolder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return in_app_ids.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with position_best_deal set to 1, row 1 gets the best-deal layout and every
        // other row gets the small one.
        return position == topSellerPosition ? TOP_SELLER_ITEM_TAG : ITEM_TAG;
    }

}
