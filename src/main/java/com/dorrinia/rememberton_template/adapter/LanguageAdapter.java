/*
 * Lists the languages from the languages string array, with an image per row and a mark on the
 * current choice. The selection is an index into that array. Changes are passed to the caller
 * through LanguageAdapterInterface. A tap on a different row calls languageChanged first, then
 * moves the mark by rebinding the old and new rows.
 */
package com.dorrinia.rememberton_template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Index into languages of the current choice.
     */
    private int currentLanguage;

    private String[] languages;

    private LanguageAdapterInterface languageAdapterInterface;

    /**
     * Receives the index of the newly chosen language. It is called only when the choice actually
     * changes.
     */
    public interface LanguageAdapterInterface{
        void languageChanged(int language);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLinearLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mLinearLayout = v;
        }
    }

    public LanguageAdapter(Context context, int chosen, LanguageAdapterInterface languageAdapterInterface) {
        mContext = context;
        currentLanguage = chosen;
        languages = context.getResources().getStringArray(R.array.languages);
        this.languageAdapterInterface = languageAdapterInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ConstraintLayout l = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.laguage_item, parent, false);
        return new ViewHolder(l);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured so the click listener reports the index this row was bound at.
        final int currentPosition = position;
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        TextView tv = holder.mLinearLayout.findViewById(R.id.info_text);
        tv.setText(languages[position]);

        ConstraintLayout rootView = holder.mLinearLayout.findViewById(R.id.rootView);
        ImageView image = holder.mLinearLayout.findViewById(R.id.image);
        ImageView selectedImage = holder.mLinearLayout.findViewById(R.id.image_selected);
        try {
            // GONE also removes the mark's space in unselected rows. It is set in both branches
            // because rows are recycled.
            if(currentLanguage == position){
                if(selectedImage != null){
                    selectedImage.setVisibility(View.VISIBLE);
                }
            }else{
                if(selectedImage != null){
                    selectedImage.setVisibility(View.GONE);
                }
            }

            if (image != null) {
                // Position 1, for example, looks up the drawable named "vector_lang_1".
                int resId = mContext.getResources().getIdentifier("vector_lang_" + String.valueOf(currentPosition), "drawable", mContext.getPackageName());
                image.setImageResource(resId);
            }

            if (rootView != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // With no listener set, taps do nothing and the selection stays put. With
                        // 0 current, a tap on 2 calls languageChanged(2), then rebinds rows 2 and
                        // 0.
                        if(currentLanguage != currentPosition) {
                            if(languageAdapterInterface != null) {
                                languageAdapterInterface.languageChanged(currentPosition);

                                int oldLanguage = currentLanguage;

                                currentLanguage = currentPosition;

                                notifyItemChanged(currentLanguage);
                                notifyItemChanged(oldLanguage);
                            }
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
        // The row count follows the length of the languages string array.
        return languages.length;
    }
}
