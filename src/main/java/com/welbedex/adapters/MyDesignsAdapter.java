package com.welbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welbedex.EditActivity;
import com.welbedex.R;
import com.welbedex.database.DBManagerSingletone;
import com.welbedex.database.Hand;
import com.welbedex.helpers.ModelFile;
import com.welbedex.helpers.WelbeDex;

import java.util.ArrayList;

/**
 * Grid of saved design images. Tapping one loads the matching saved hand into WelbeDex and
 * EditActivity statics, then replaces this screen with EditActivity.
 */
public class MyDesignsAdapter extends RecyclerView.Adapter<MyDesignsAdapter.ViewHolder> {


    /**
     * The screen that shows this adapter. setEdit casts it to Activity, so it must be one.
     */
    public Context context;
    public ArrayList<ModelFile> files;

    public MyDesignsAdapter(Context context, ArrayList<ModelFile> files) {
        this.context = context;
        this.files = files;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Glide.with(context).load("file://" + files.get(position).getPath()).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEdit(files.get(position).getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are never reused between different
        // positions.
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme);

        }

    }

    private void setEdit(String path) {
        DBManagerSingletone db = DBManagerSingletone.getInstance(context);

        String date = imageDate(path);

        // The saved file name is the lookup key. If no hand matches, the WelbeDex and EditActivity
        // statics keep their previous values and EditActivity still opens.
        Hand h = db.getHand(date);
        if (h != null) {
            WelbeDex.CURRENT_BACKGROUND_RESOURCE = h.getBackground();
            WelbeDex.CURRENT_CUTTER = h.getCutter();
            WelbeDex.CURRENT_MASK_NAME = h.getMaskName();
            WelbeDex.CURRENT_COAT = h.getCoat();
            WelbeDex.CURRENT_SKIN = h.getSkin_color();
            EditActivity.handObj = h;
            EditActivity.accessories = DBManagerSingletone.getInstance(context).getAccessories(h.getId());
            EditActivity.edit = true;
        }
        Intent intent = new Intent(context, EditActivity.class);
        ((Activity) context).finish();
        context.startActivity(intent);
    }

    // the file name under the designs folder is the key of the saved hand
    private String imageDate(String path) {
        // The part after the WelbeDex folder, wherever external storage lies. Example:
        // /storage/emulated/0/WelbeDex/abc.png gives abc.png.
        return path.split("/WelbeDex/")[1];
    }
}
