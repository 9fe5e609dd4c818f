/*
 * Makes one pager page per Banner. Each page inflates the slider layout, has Picasso load the
 * image from a fixed base plus the banner's path with the logo as placeholder, and adds the page
 * to the pager. instantiateItem returns the page view itself as the page key, which is why
 * isViewFromObject can compare by identity and destroyItem can remove the key directly. A tap
 * starts FullScreenImageActivity with only the position, as a string, under "number".
 */
package com.elnedex.hardware.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.FullScreenImageActivity;
import com.elnedex.hardware.model.Banner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Product image slider; a tap opens the image full screen by its position in the list.
 */
public class ProdcutDetailSlider extends PagerAdapter {

    private ArrayList<Banner> bannerArrayList;
    private LayoutInflater layoutInflater;
    private Context context;

    public ProdcutDetailSlider(Context context, ArrayList<Banner> bannerArrayList) {
        this.context = context;
        this.bannerArrayList = bannerArrayList;
    }

    @Override
    public int getCount() {
        return bannerArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity works because the key object returned by instantiateItem is the view itself.
        return (view == o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_* attributes from XML are not applied;
        // the pager gives the view its own layout params when it is added.
        View view = layoutInflater.inflate(R.layout.image_slider_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        // Picasso loads off the main thread and shows the logo until the image arrives.
        Picasso.with(context)
                .load("https://store.example/admin/" + bannerArrayList.get(position).getBanner_images())
                .placeholder(R.drawable.logo)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                // The index is sent as a String, so the receiver must read it with getStringExtra
                // and parse it.
                intent.putExtra("number", String.valueOf(position));
                context.startActivity(intent);
            }
        });

        ViewPager vp = (ViewPager) container;
        // Inserting at index 0 is fine because ViewPager places pages by its own bookkeeping, not
        // by child order.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
