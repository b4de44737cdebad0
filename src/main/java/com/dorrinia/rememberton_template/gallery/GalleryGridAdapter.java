/*
 * Shows a list of photos as a grid of thumbnails and opens CropActivity for the tapped one,
 * passing its URI string as "imagePath" and true as "CamOrGallery". The photo list lives in a
 * static field shared by every instance of the adapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GalleryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Static, so setData on any instance changes what every instance displays.
     */
    private static List<PhotosModel> data;

    GalleryGridAdapter(Context context){
        this.context = context ;
        data = new ArrayList<>();
    }

    /**
     * The adapter keeps the caller's list object itself; clear() empties the list held before,
     * which may be one an earlier caller passed in, and a null argument leaves that cleared list
     * in place.
     */
    void setData(List<PhotosModel> dataList){
        data.clear();
        if (dataList != null){
            data = dataList ;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MyViewHolder(inflater.inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, int i) {
        // Reads the holder's current position instead of i; the click listener captures uri, so a
        // tap opens the photo bound here.
        final int adapterPosition = holder_.getAdapterPosition();
        final MyViewHolder holder = (MyViewHolder) holder_;
        final Uri uri = data.get(adapterPosition).getUri();
        if (holder.iv_grid != null) {
            // thumbnail(0.2f) shows a copy at 20% of the target size while the full image loads.
            Glide.with(context).load(uri).thumbnail(0.2f).into(holder.iv_grid);
        }
        holder.tv_grid.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CropActivity.class);
                // Needed for startActivity when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CamOrGallery", true);
                intent.putExtra("imagePath", uri.toString());
                context.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }else{
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_grid;
        TextView tv_grid;
        View row ;

        MyViewHolder(View itemView){
            super(itemView);
            row = itemView ;
            iv_grid = itemView.findViewById(R.id.gv_image);
            tv_grid = row.findViewById(R.id.gv_title);
        }
    }
}
