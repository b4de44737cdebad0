/*
 * Shows one page of theme backgrounds, selects a theme on tap, and keeps locked themes closed
 * until enough reward videos have been watched. The adapter shows themeSize items starting at a
 * global theme index, offset; both are set through setOffsetAndSize. A row's global index is its
 * adapter position plus offset, and it keys both the row's drawable name and its lock counters in
 * the "<package>.Themes" SharedPreferences. Tapping a locked theme opens a dialog whose watch
 * button calls ThemeActivity.startWatchingRewardVideoAd, and rewardVideoFinished then counts the
 * watch. The selection is held as a global index and passed to ThemeActivity.setLastSelected.
 */
package com.dorrinia.rememberton_template.adapter;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.ThemeActivity;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.bumptech.glide.signature.ObjectKey;

public class ThemePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Global theme index of the selected theme, not an adapter position. Each row compares its own
     * global index against it to decide whether to show the check mark.
     */
    private int currentlySelected;
    /**
     * Global index of the first theme on the page; with offset 10, adapter position 3 is theme 13.
     */
    int offset;
    /**
     * Number of rows on the current page. It stays 0, leaving the list empty, until
     * setOffsetAndSize is called.
     */
    int themeSize;

    public ThemePickerAdapter(Context context, int lastSelected) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        currentlySelected = lastSelected;
        offset = 0;
        themeSize = 0;
    }

    /**
     * Switches the page and rebinds every row, because every row's global index changes with the
     * offset.
     */
    public void setOffsetAndSize(int theoffset, int size) {
        offset = theoffset;
        themeSize = size;
        notifyDataSetChanged();
    }

    public int getOffset() {
        return offset;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.theme_item, parent, false);
            return new ViewHolderItem(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the Glide request on the recycled row's theme image so the load is not tied to
        // the reused holder.
        clearThemeImage(holder);
    }

    private void clearThemeImage(RecyclerView.ViewHolder holder) {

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

        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        // Global index for this row; with offset 10 and adapter position 3 it is 13, giving image
        // "app_bg_13" and counters "ThemeLockNum_13" and "ThemeWatchedNum_13".
        final int pos = viewHolderItem.getAdapterPosition() + offset;

        View view = viewHolderItem.view;
        final ConstraintLayout constraintLayout = view.findViewById(R.id.rootView);
        final ImageView themeImage =  view.findViewById(R.id.themeImage);
        final ConstraintLayout checkMark = view.findViewById(R.id.check_mark);
        final ConstraintLayout lockHolder = view.findViewById(R.id.lockHolder);
        final TextView keyNumberTV = view.findViewById(R.id.keyNumberTV);
        String themeImageName = "app_bg_" + pos;

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".Themes", 0);

        // Both counters default to 0, so a theme with no stored lock count is unlocked.
        int watchNum = sp.getInt("ThemeLockNum_" + pos, 0);
        int watchedNum = sp.getInt("ThemeWatchedNum_" + pos, 0);

        // Once the watched count equals the required count, the theme is treated as unlocked. For
        // example, lock 3 with watched 3 gives 0 here, while lock 3 with watched 1 stays locked
        // and shows "1/3".
        if (watchNum == watchedNum) {
            watchNum = 0;
        }

        if (watchNum > 0) {
            if (lockHolder != null) { lockHolder.setVisibility(View.VISIBLE); }
            if (constraintLayout != null) {
                // Removes a long-click listener that an earlier bind of this recycled view may
                // have set for an unlocked theme.
                constraintLayout.setOnLongClickListener(null);
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ask if he wants to watch video to unlock the theme
                        showDialog(pos, true);
                    }
                });
            }

            if (keyNumberTV != null) {
                keyNumberTV.setText(String.valueOf(watchedNum).concat("/").concat(String.valueOf(watchNum)));
            }
        } else {
            if (lockHolder != null) { lockHolder.setVisibility(View.GONE); }
            if (constraintLayout != null) {
                constraintLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDialog(pos, false);
                        // Consumed, so the release does not also select the theme.
                        return true;
                    }
                });
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pos != currentlySelected) {

                            // Converts the global indexes back to adapter positions so both rows
                            // can be refreshed. With offset 10, an old selection of 12 and a tap
                            // on 15, prevPos is 2 and currentPos is 5.
                            final int prevPos = currentlySelected - offset;
                            currentlySelected = pos;
                            final int currentPos = pos - offset;
                            ((ThemeActivity) context).setLastSelected(currentlySelected);
                            notifyItemChanged(currentPos);
                            notifyItemChanged(prevPos);
                        }
                    }
                });
            }

        }

        if (checkMark != null) {
            // Hides the check mark with INVISIBLE rather than GONE, so the row keeps its layout
            // space when the selection moves.
            if (currentlySelected == pos) {
                checkMark.setVisibility(View.VISIBLE);
            } else {
                checkMark.setVisibility(View.INVISIBLE);
            }
        }
        if (themeImage != null) {

            //load background
            Resources resources = context.getResources();
            final int imageId = resources.getIdentifier(themeImageName,
                    "drawable", context.getPackageName());

            try {

                // Each bind gets a new time-based signature, which gives Glide a fresh cache key.
                // The image is therefore loaded again rather than taken from an entry cached under
                // an earlier signature.
                ObjectKey signature = new ObjectKey(String.valueOf(System.currentTimeMillis()));
                // A quarter-size thumbnail shows first and cross-fades into the full image.
                GlideApp.with(context).load(imageId).thumbnail(0.25f).transition(withCrossFade()).signature(signature).into(themeImage);
            } catch (Exception e) {

                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public long getItemId(int position) {
        return (position + offset);
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        private View view;

        ViewHolderItem(View v) {
            super(v);
            view = v;

        }
    }


    @Override
    public int getItemCount() {
        return themeSize;
    }

    /**
     * Builds and shows a dialog previewing theme positionClicked, which is a global index. For a
     * locked theme, the watch button starts a reward video. Otherwise the watch button and save
     * text are hidden and only the preview text is shown. The cancel button dismisses the dialog
     * in both cases.
     */
    private void showDialog(final int positionClicked, boolean isLocked) {


        final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.theme_dialog);
        ImageView watchADHolder = dialog.findViewById(R.id.watchADHolder);
        ImageView cancelHolder = dialog.findViewById(R.id.cancelHolder);
        ImageView themePreview = dialog.findViewById(R.id.themePreView);
        TextView textView_watch_ad = dialog.findViewById(R.id.watchAdText);
        TextView textView_save = dialog.findViewById(R.id.saveTextView);
        TextView textView_preview = dialog.findViewById(R.id.preViewText);

        String themeImageName = "app_bg_" + positionClicked;
        //load preview
        Resources resources = context.getResources();
        final int imageId = resources.getIdentifier(themeImageName,
                "drawable", context.getPackageName());
            try {
                if (themePreview != null) {
                    GlideApp.with(context).load(imageId).thumbnail(0.25f).transition(withCrossFade()).into(themePreview);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        if (isLocked) {
            // Passes the dialog along so the reward callback can dismiss it.
            watchADHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ThemeActivity) context).startWatchingRewardVideoAd(positionClicked, dialog);
                }
            });
        } else {
            if (watchADHolder != null) {
                watchADHolder.setOnClickListener(null);
                watchADHolder.setVisibility(View.INVISIBLE);
            }

            if (textView_watch_ad != null) { textView_watch_ad.setVisibility(View.INVISIBLE); }
            if (textView_save != null) { textView_save.setVisibility(View.INVISIBLE); }
            if (textView_preview != null) { textView_preview.setVisibility(View.VISIBLE); }
        }

        cancelHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }


    /**
     * Takes the global index of the theme whose video finished and adds one to its stored watched
     * count. It then rebinds that row so its lock state and "watched/required" text refresh, and
     * closes the dialog if it is still open. For example, counters at 2 of 3 become 3 of 3, and
     * the row then shows as unlocked. apply updates the in-memory preferences at once, so the
     * rebind reads the new count.
     */
    public void rewardVideoFinished(int pos, Dialog dialog) {

        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + ".Themes", 0);

        int watchedNum = sp.getInt("ThemeWatchedNum_" + pos, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ThemeWatchedNum_" + pos, watchedNum + 1);
        editor.apply();
        // Converts the global index back to an adapter position on the current page.
        notifyItemChanged(pos - offset);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
