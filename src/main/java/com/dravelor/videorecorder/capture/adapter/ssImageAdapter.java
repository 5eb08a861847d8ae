/*
 * RecyclerView adapter for screenshots; each cell loads its image path with Glide as the path
 * stands. Tapping a cell opens Ssimage_open_activity with the whole list and that cell's position.
 * The request code is 2001, so the result comes back to the activity that was passed in. Context
 * inflates the views and loads the images, while the activity starts the viewer.
 */
package com.dravelor.videorecorder.capture.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravelor.videorecorder.capture.R;
import com.dravelor.videorecorder.capture.activity.Ssimage_open_activity;
import com.dravelor.videorecorder.capture.model.Image_Model;

import java.util.ArrayList;
import java.util.List;

public class ssImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    Context context;
    List<Image_Model> imagedetail;


    public ssImageAdapter(List<Image_Model> imagedetail, Context context, Activity activity) {

        this.context=context;
        this.activity=activity;
        this.imagedetail=imagedetail;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_fragment, parent, false);
        return new ssImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setData(holder, position);
    }

    private void setData(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myScreenshotViewHolder = (ViewHolder) holder;
        // The size check only guards against an empty list. Positions come from getItemCount,
        // which uses the same list.
        if (imagedetail.size() > 0) {
            Glide.with(context)
                    .load(
                            imagedetail.get(position).getImagepath()
                    )
                    .into(myScreenshotViewHolder.imageView);


            myScreenshotViewHolder.imageView.setOnClickListener(view -> {
                Intent intent =new Intent(context,Ssimage_open_activity.class);
                // The cast needs the list to be an ArrayList at runtime, and each Image_Model has
                // to be Parcelable for the extra.
                intent.putParcelableArrayListExtra("imagedetail", (ArrayList<? extends Parcelable>) imagedetail);
                // This is the position captured when the cell was bound, used as an index into the
                // same list passed above.
                intent.putExtra("imagePosition",position);
                // The hosting activity receives the viewer's result under request code 2001.
                activity.startActivityForResult(intent,2001);
            });

        }}

    @Override
    public int getItemCount() {
        return imagedetail.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

        }

    }
}
