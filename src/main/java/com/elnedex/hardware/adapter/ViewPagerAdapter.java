/*
 * Feeds a ViewPager a fixed set of seven drawable images, one page per entry, each page inflated
 * from image_slider_layout. instantiateItem adds the page view to the pager and returns that same
 * view as the page key. isViewFromObject matches pages by identity, and destroyItem removes the
 * view when the pager drops the page.
 */
package com.elnedex.hardware.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnedex.hardware.R;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The page count is this array's length, and a drawable may appear on more than one page.
     */
    private Integer[] images = {R.drawable.towel_rack, R.drawable.soap_stand, R.drawable.soap_stand,
            R.drawable.towel_rack, R.drawable.soap_stand, R.drawable.towel_rack, R.drawable.soap_stand};


    private LayoutInflater layoutInflater;
    private Context context;


    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (view == o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the page is attached only by the addView call below.
        View view = layoutInflater.inflate(R.layout.image_slider_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        imageView.setImageResource(images[position]);

        ViewPager vp = (ViewPager)container;
        // The view added here is also returned as the key the pager later hands to
        // isViewFromObject and destroyItem.
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager)container;
        View view = (View)object;
        vp.removeView(view);
    }
}
