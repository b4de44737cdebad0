/*
 * Lists a fixed array of colours as circular swatches, with a check mark on the selected one. The
 * selection is held as an index into that array, so chosenColor is a position, not a colour value.
 * Tapping a swatch reports its index to IconPickerActivity. If the selection moved, the adapter
 * rebinds the old and new rows so only one shows the check.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.IconPickerActivity;
import com.dorrinia.rememberton_template.customView.CircleCustomImage;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Position of the selected swatch. A value outside the array's range leaves every row
     * unchecked.
     */
    private int chosenColor;

    private int[] colorArray;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLinearLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mLinearLayout = v;
        }
    }

    public ColorPickerAdapter(Context context, int[] colorArray, int chosen) {
        mContext = context;
        this.colorArray = colorArray;
        chosenColor = chosen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ConstraintLayout l = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item, parent, false);
        return new ViewHolder(l);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int currentPosition = holder.getAdapterPosition();
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ConstraintLayout rootView = holder.mLinearLayout.findViewById(R.id.rootView);
        CircleCustomImage preview = holder.mLinearLayout.findViewById(R.id.colorPreviewImg);
        ImageView checkedImg = holder.mLinearLayout.findViewById(R.id.colorCheckImg);
        try {
            // Each swatch is filled with the colour stored at its own index.
            preview.setCircleColor(colorArray[currentPosition]);

            // Visibility is set in both branches because a recycled row may still show the check
            // from an earlier bind.
            if (chosenColor == currentPosition) {
                if (checkedImg != null) {
                    checkedImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (checkedImg != null) {
                    checkedImg.setVisibility(View.INVISIBLE);
                }
            }

            if (rootView != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((IconPickerActivity) mContext).setColorPicked(currentPosition);

                        // The activity is told of every tap, even on the swatch already chosen.
                        // Only a real change rebinds rows: with 2 chosen, a tap on 5 sets
                        // chosenColor to 5 and redraws rows 5 and 2.
                        if (chosenColor != currentPosition) {
                            int oldColor = chosenColor;
                            chosenColor = currentPosition;

                            notifyItemChanged(chosenColor);
                            notifyItemChanged(oldColor);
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
        // The row count is fixed by the array given to the constructor.
        return colorArray.length;
    }
}
