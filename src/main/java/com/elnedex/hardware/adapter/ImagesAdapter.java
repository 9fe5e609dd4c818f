/*
 * Binds a list of image models to rows of R.layout.images_row. Each row shows the model's name as
 * its title and its photo, loaded with Glide from a fixed admin prefix. Tapping a row's image
 * opens FullViewImageActivity with that model's photo value as an extra. The constructor also
 * stores the display width, the download service and a TextView passed in by the caller.
 */
package com.elnedex.hardware.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.FullViewImageActivity;
import com.elnedex.hardware.model.ImagesModel;
import com.elnedex.hardware.utility.GlideApp;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder> {
    private Context mContext;
    private List<ImagesModel> mList;
    private int screenWidth;
    private static String TAG = ImagesAdapter.class.getSimpleName();
    private DownloadManager downloadManager;
    private TextView tvInfo;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public FloatingActionButton fabDownload;
        private TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            fabDownload = (FloatingActionButton) view.findViewById(R.id.fabDownload);
        }
    }

    /**
     * The context must be able to return the window and download services. getSize fills outSize
     * with the default display's size in pixels, and only the width is kept.
     */
    public ImagesAdapter(Context context, List<ImagesModel> list, TextView tvInfo) {
        this.mContext = context;
        this.mList = list;
        this.tvInfo = tvInfo;
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        screenWidth = outSize.x;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ImagesModel model = mList.get(position);

        // A null name clears the title, so a recycled holder does not keep the previous row's title.
        if (model.getName() != null) {
            holder.tvTitle.setText(model.getName());
        } else {
            holder.tvTitle.setText("");
        }

        // The URL is the fixed admin prefix followed by getPhoto() as given, so a photo "a.jpg"
        // loads from ".../admin/a.jpg". thumbnail(.5f) first shows a half-size version, and the
        // placeholder covers the view while the load runs.
        GlideApp.with(mContext)
                .load("http://media-host.example/admin/" + model.getPhoto())
                .thumbnail(.5f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.image_placeholder)
                .into(holder.ivImage);

        // Each bind replaces the listener left by the holder's previous binding, so a recycled row
        // opens the image it now shows.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagesModel model = mList.get(position);

                // The receiving activity must read these same extra keys; this adapter always
                // sends INT as 0.
                mContext.startActivity(new Intent(mContext, FullViewImageActivity.class)
                        .putExtra("com.carimov.app.utility.OBJECT", model.getPhoto())
                        .putExtra("INT", 0));

            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

}
