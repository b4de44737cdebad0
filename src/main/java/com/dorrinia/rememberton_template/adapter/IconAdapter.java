/*
 * Shows a grid of event icons for choosing one. The count comes from the eventIcons list in
 * Constants, but each icon's image is found by drawable name built from its position. The selected
 * icon is drawn at 1.5x scale over a circle tinted with the select colour, and every icon is
 * tinted with the preview colour. A tap reports the index to IconPickerActivity and rebinds the
 * old and new rows.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.IconPickerActivity;
import com.dorrinia.rememberton_template.customView.CircleCustomImage;
import com.dorrinia.rememberton_template.helpers.Constants;

import java.util.ArrayList;

public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Index of the selected icon, compared with row positions when binding.
     */
    private int currentEventIcon;

    /**
     * Only its size is read, to set the item count.
     */
    private ArrayList<Integer> eventIcons;

    private int preViewColor;
    private int selectColor;

    class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLinearLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mLinearLayout = v;
        }
    }

    public IconAdapter(Context context, int chosen) {
        mContext = context;
        currentEventIcon = chosen;
        eventIcons = Constants.getInstance().eventIcons;

        // Both colours are resolved once here and reused on every bind.
        preViewColor = mContext.getResources().getColor(R.color.icon_preview_color);
        selectColor = mContext.getResources().getColor(R.color.icon_select_color);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ConstraintLayout l = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_item, parent, false);
        return new ViewHolder(l);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int currentPosition = holder.getAdapterPosition();
        ViewHolder viewHolderItem = (ViewHolder) holder;
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ConstraintLayout rootView = viewHolderItem.mLinearLayout.findViewById(R.id.rootView);
        ImageView previewImg = viewHolderItem.mLinearLayout.findViewById(R.id.eventIcon);
        CircleCustomImage checkedImg = viewHolderItem.mLinearLayout.findViewById(R.id.btnSelect);

        try {
            if (checkedImg != null) {
                checkedImg.setCircleColor(selectColor);

                // The selected row shows the circle and enlarges its icon to 1.5 on both axes.
                if (currentEventIcon == position) {
                    checkedImg.setVisibility(View.VISIBLE);
                    previewImg.setScaleX(1.5f);
                    previewImg.setScaleY(1.5f);
                } else {
                    checkedImg.setVisibility(View.INVISIBLE);
                    // A recycled row can keep the enlargement from an earlier selection, so it is
                    // reset to 1 here.
                    if (previewImg.getScaleX() == 1.5f || previewImg.getScaleY() == 1.5f) {
                        previewImg.setScaleX(1f);
                        previewImg.setScaleY(1f);
                    }
                }
            }

            if (previewImg != null) {
                // Position 3, for example, looks up the drawable named "event_icon_3".
                // getIdentifier returns 0 when no drawable has that name.
                int resId = mContext.getResources().getIdentifier("event_icon_" + String.valueOf(currentPosition), "drawable", mContext.getPackageName());
                previewImg.setImageResource(resId);

                // SRC_IN keeps only the icon's opaque shape and paints it entirely in the preview
                // colour.
                previewImg.setColorFilter(preViewColor, PorterDuff.Mode.SRC_IN);
            }


            if (rootView != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((IconPickerActivity) mContext).setIconPicked(currentPosition);

                        // The activity is told of every tap. Only a change rebinds rows: with 0
                        // chosen, a tap on 4 sets currentEventIcon to 4 and redraws rows 4 and 0.
                        if (currentEventIcon != currentPosition) {
                            int oldIconIndex = currentEventIcon;
                            currentEventIcon = currentPosition;

                            notifyItemChanged(currentEventIcon);
                            notifyItemChanged(oldIconIndex);
                        }
                    }
                });
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError ome) {

        }
    }

    @Override
    public int getItemCount() {
        return eventIcons.size();
    }
}
