/*
 * Hosts two tabs for one exam: live and upcoming classes, and recorded classes. Each tab is a
 * child fragment given the "examid" argument, and the exam name argument fills the title. The tabs
 * and the ViewPager are linked so that either one can drive the other. The pager adapter uses the
 * child fragment manager, so the tab fragments belong to this fragment rather than to the
 * activity.
 */
package com.tornevo.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tornevo.core.R;
import com.google.android.material.tabs.TabLayout;

public class YoutubeClassFragment extends Fragment {

    private String examId;
    private boolean showLive;
    private String examName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments are read before inflation, so the fragment must have an arguments bundle
        // by this point.
        examId = getArguments().getString("examid");
        examName = getArguments().getString("examName");
        showLive = true;
        return inflater.inflate(R.layout.fragment_youtubeclass, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView youTubeTitle = view.findViewById(R.id.youTubeTitle);
        youTubeTitle.setText(this.examName);

        TabLayout youtubeTabs = view.findViewById(R.id.youtube_tabs);
        ViewPager youtubeTabsViewPager = view.findViewById(R.id.youtube_tabs_viewPager);

        if (!showLive){
            youtubeTabs.setVisibility(View.GONE);
            youtubeTabsViewPager.setVisibility(View.GONE);
            moveToStudyFragment();
        } else {
            PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
            youtubeTabsViewPager.setAdapter(pagerAdapter);
            // With getCount() returning 2 the limit works out to 1, so the other tab stays alive
            // off screen and is not rebuilt on each swipe.
            youtubeTabsViewPager.setOffscreenPageLimit(pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 : 1);
            youtubeTabs.setupWithViewPager(youtubeTabsViewPager);
            youtubeTabsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(youtubeTabs));
            youtubeTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(youtubeTabsViewPager));
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fragmentManager) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab in the resumed
            // state; the off-screen tab stays merely started.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions other than 0 and 1 would get this plain Fragment; ViewPager asks only
            // for positions below getCount(), so it is not returned.
            Fragment fragment = new Fragment();
            Bundle bundle = new Bundle();
            // Both tabs receive a copy of the same bundle holding only the exam id.
            bundle.putString("examid", examId);

            switch (position) {
                case 0:
                    fragment = new YoutubeClassLiveAndUpcomingFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new YoutubeClassStudyFragment();
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The title lookup goes through the host activity, so this needs the fragment
                    // to be attached.
                    return getActivity().getResources().getString(R.string.live_upcoming);
                case 1:
                    return getActivity().getResources().getString(R.string.recorded);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Replaces the content of the activity's fragment_container with the recorded-classes fragment
     * for this exam, outside the tab pager.
     */
    private void moveToStudyFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("examid", examId);

        YoutubeClassStudyFragment youtubeClassStudyFragment = new YoutubeClassStudyFragment();
        youtubeClassStudyFragment.setArguments(bundle);

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, youtubeClassStudyFragment).commit();
    }
}
