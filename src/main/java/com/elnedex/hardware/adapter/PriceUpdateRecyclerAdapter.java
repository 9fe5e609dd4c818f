package com.elnedex.hardware.adapter;

import android.app.Activity;

import com.elnedex.hardware.model.Group;

import java.util.ArrayList;

/**
 * ExploreRecyclerAdapter without paging; its ItemClickListener and setmClickListener are inherited.
 */
public class PriceUpdateRecyclerAdapter extends ExploreRecyclerAdapter {

    public PriceUpdateRecyclerAdapter(ArrayList<Group> exploreArrayList, Activity activity, String list) {
        // Only the fourth ExploreRecyclerAdapter argument is fixed here, to null; the other three
        // pass through unchanged.
        super(exploreArrayList, activity, list, null);
    }
}
