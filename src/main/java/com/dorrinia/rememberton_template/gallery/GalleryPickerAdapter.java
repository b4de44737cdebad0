/*
 * Shows one row per photo folder in a RecyclerView. The row order is the order of bucketIds. Each
 * row takes its photo list from GalleryActivity.userImagesList, keyed by its bucket id. It shows
 * the first photo of that list as a cover and a title. Tapping a row opens ImagesGridActivity and
 * passes the row index as the "POS" extra. ImagesGridActivity uses that index to find the same
 * bucket again in GalleryActivity.bucketIds. setData swaps in new lists and redraws every row.
 */
package com.dorrinia.rememberton_template.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//-------------Recycler adapter-------------
public class GalleryPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The index into this list is both the row position and the "POS" value sent on click, so it
     * must stay in the same order as GalleryActivity.bucketIds.
     */
    List<String> bucketIds = new ArrayList<String>();

    //-------------Images data-------------
    private static HashMap<String, List<PhotosModel>> data;

    /**
     * data is static, so this assignment replaces the map for every instance of this adapter.
     */
    GalleryPickerAdapter(Context context) {
        this.context = context;
        data = new HashMap<String, List<PhotosModel>>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //-------------Folder data-------------
        View row;
        ImageView iv_grid;
        TextView tv_grid;

        MyViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            iv_grid = itemView.findViewById(R.id.gv_image);
            tv_grid = row.findViewById(R.id.gv_title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.gallery_folder_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final int position = holder.getAdapterPosition();
        final MyViewHolder viewHolder = (MyViewHolder) holder;

        // A bucket with no entry in the shared map is left with whatever the recycled holder last
        // showed.
        List<PhotosModel> modelList = GalleryActivity.userImagesList.get(bucketIds.get(position));

        if (modelList == null)
            return;

        // The first photo is the folder cover, so each listed bucket needs at least one photo or
        // get(0) throws.
        Uri uri = modelList.get(0).getUri();

        // thumbnail(0.2f) first shows a copy at 20% size while the full image loads.
        if (viewHolder.iv_grid != null)
            Glide.with(context)
                    .load(uri)
                    .thumbnail(0.2f)
                    .into(viewHolder.iv_grid);

        if (viewHolder.tv_grid != null) {
            // The image name is used when present, otherwise the bucket's display name.
            viewHolder.tv_grid.setText(modelList.get(0).getImageName() != null ?
                    modelList.get(0).getImageName() :
                    modelList.get(0).getBucketDisplayName());
        }

        //Handling click event
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImagesGridActivity.class);
                // The adapter position captured at bind time is sent, not the pos argument.
                intent.putExtra("POS", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketIds.size();
    }

    /**
     * Clears the previous contents first, then keeps the caller's list and map by reference. Later
     * changes the caller makes to them show up here without another copy.
     */
    void setData(HashMap<String, List<PhotosModel>> gridData, List<String> bucketIdList) {
        data.clear();
        bucketIds.clear();
        bucketIds = bucketIdList;
        data = gridData;
        notifyDataSetChanged();
    }
}
