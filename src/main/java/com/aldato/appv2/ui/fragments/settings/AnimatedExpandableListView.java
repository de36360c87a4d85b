/*
 * Expands a group so that each child view fades in while sliding down from half its own height
 * above its place, each child starting a fixed delay after the one before.
 * expandGroupWithAnimation marks the group on the adapter and then expands it. When the list asks
 * for child views, the adapter's final getChildView builds the view through the subclass's
 * getRealChildView and, while that group is marked, attaches the animation. It clears the mark
 * once it builds the last child. The mark is the only state the list and the adapter share, and
 * with any other adapter expansion is plain.
 */
package com.aldato.appv2.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that can open a group with its children sliding in one after another.
 * Its adapter must extend AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Each child's fade and slide lasts 250 ms.
     */
    private static final long CHILD_DURATION = 250;
    /**
     * Start offset per child position: child 0 starts at once, child 3 after 3 × 60 = 180 ms.
     */
    private static final long CHILD_DELAY = 60;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The typed reference is null for other adapters, so expandGroupWithAnimation then expands
        // without setting a mark.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter
                ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /**
     * Expands the group; its children slide in as they are first shown.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (adapter != null) {
            // The mark is set before expanding so that the child views the list requests for this
            // group pick it up.
            adapter.animateGroup = groupPosition;
        }
        return expandGroup(groupPosition);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /** The group whose children animate in on their next showing, or -1. */
        private int animateGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition,
                                              boolean isLastChild, View convertView,
                                              ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView,
                    parent);
            // Only the marked group animates, and a null view from the subclass is passed through
            // untouched.
            if (groupPosition == animateGroup && view != null) {
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                // The set shares one interpolator (true). The Y translation runs from -0.5 of the
                // view's own height to 0, so the child moves down into place while alpha goes from
                // 0 to 1.
                set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f,
                        Animation.RELATIVE_TO_SELF, 0f));
                set.setDuration(CHILD_DURATION);
                // Children start one after another; the product is a long because CHILD_DELAY is
                // long.
                set.setStartOffset(childPosition * CHILD_DELAY);
                view.startAnimation(set);
                // Clearing on the last child means views built later for the same group, for
                // example while scrolling, appear without animation.
                if (isLastChild) {
                    animateGroup = -1;
                }
            }
            return view;
        }

        /**
         * Final, so subclasses give their counts through getRealChildrenCount.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
