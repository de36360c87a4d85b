/*
 * Camera manager screen holding a two-page pager: page 0 shows the live camera view and page 1 the
 * archive, both for the current type report key. The pager uses the child fragment manager so its
 * pages belong to this fragment. The circle indicator is bound after the adapter is set so it can
 * read the page count.
 */
package com.aldato.appv2.ui.fragments.cameras;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldato.appv2.R;
import com.aldato.appv2.ui.fragments.BManagerFragment;
import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.appv2.ui.fragments.controllers.DefaultFragment;

public class CamMFragment extends BManagerFragment {
    @Override
    protected int getResourceView() {
        return R.layout.fragment_cam_manager;
    }

    @Override
    protected void onPostViewCreate() {
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Positions other than 0 and 1 return null, but getCount limits the pager to those
            // two.
            switch (position) {
                case 0:
                    // If the type report item or its key cannot be read, the exception is
                    // swallowed and a DefaultFragment with no key is shown instead.
                    try {
                        fragment = BManagerFragment.newInstance(CamLFragment.class, getTypeReportItem().getKey());
                    } catch (Exception ignore) {
                        fragment = BManagerFragment.newInstance(DefaultFragment.class, null);
                    }
                    break;
                case 1:
                    try {
                        fragment = BManagerFragment.newInstance(ArchiveFragment.class, getTypeReportItem().getKey());
                    } catch (Exception ignore) {
                        fragment = BManagerFragment.newInstance(DefaultFragment.class, null);
                    }
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
