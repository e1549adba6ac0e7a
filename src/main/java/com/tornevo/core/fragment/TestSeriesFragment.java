/*
 * Hosts a tabbed pager of test-series pages whose tab order depends on what the view model
 * reports. onCreateView starts three fetches through a fragment-scoped TestSeriesViewModel and
 * prepares a detached strip of four custom tab views, each a text label plus a dot. When
 * setTestSeries is called back, it builds the pages in one of three orders, binds them to the
 * pager and tab bar, and attaches the custom views. A selection listener then moves the dot and
 * the highlight colour to the chosen tab. switchToAllCourses depends on the adapter that
 * setTestSeries creates.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.tornevo.core.R;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TestSeriesFragment extends Fragment implements TestSeriesFragmentListener {
    public static final String TAG = "TestSeriesFragment";

    TestSeriesViewModel testSeriesViewModel;
    ViewPagerAdapter mAdapter;
    /**
     * Always holds this fragment once onCreateView runs. It is passed to the view model and to
     * MyTestSeriesFragment wherever a listener or parent is needed.
     */
    TestSeriesFragment testSeriesFragment;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Custom tab views: linN holds tabN's label and dotN, and N-1 is the tab position handled in
     * the selection listener.
     */
    LinearLayout lin1;
    LinearLayout lin2;
    LinearLayout lin3;
    LinearLayout lin4;

    TextView tab1;
    TextView tab2;
    TextView tab3;
    TextView tab4;

    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;

    public TestSeriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_test_series2, container, false);
        // Scoped to this fragment, so the instance that runs the fetches is the same one queried
        // for isLiveTestSeriesPresent and isMyTestSeriesPresent in setTestSeries.
        this.testSeriesViewModel = ViewModelProviders.of(this).get(TestSeriesViewModel.class);
        this.testSeriesFragment = this;
        // Each fetch gets this fragment as its listener. Pages are built only when setTestSeries
        // is called, not here.
        this.testSeriesViewModel.fetchTestSeries(this);
        this.testSeriesViewModel.fetchMyTestSeries(this.testSeriesFragment);
        this.testSeriesViewModel.fetchLiveTestSeries(this.testSeriesFragment);

        this.tabLayout = view.findViewById(R.id.test_series_tabs);
        this.viewPager = view.findViewById(R.id.test_series_tabs_viewPager);

        LayoutInflater layoutInflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so these views stay off screen until setTestSeries installs
        // them as tab custom views.
        View v = Objects.requireNonNull(layoutInflater).inflate(R.layout.test_series_tab, null, false);

        this.lin1 = v.findViewById(R.id.test_series_tab_layout_1);
        this.lin2 = v.findViewById(R.id.test_series_tab_layout_2);
        this.lin3 = v.findViewById(R.id.test_series_tab_layout_3);
        this.lin4 = v.findViewById(R.id.test_series_tab_layout_4);

        this.tab1 = v.findViewById(R.id.test_series_tab_1);
        this.tab2 = v.findViewById(R.id.test_series_tab_2);
        this.tab3 = v.findViewById(R.id.test_series_tab_3);
        this.tab4 = v.findViewById(R.id.test_series_tab_4);

        this.dot1 = v.findViewById(R.id.test_series_tab_1_dot);
        // Presets position 0 as selected because the selection listener is only registered later,
        // in setTestSeries, after the tabs exist.
        this.dot1.setVisibility(View.VISIBLE);
        this.dot2 = v.findViewById(R.id.test_series_tab_2_dot);
        this.dot2.setVisibility(View.GONE);
        this.dot3 = v.findViewById(R.id.test_series_tab_3_dot);
        this.dot3.setVisibility(View.GONE);
        this.dot4 = v.findViewById(R.id.test_series_tab_4_dot);
        this.dot4.setVisibility(View.GONE);

        // The first colour marks the selected tab and the second the others; the listener uses the
        // same pair.
        this.tab1.setTextColor(Color.parseColor("#131b37"));
        this.tab2.setTextColor(Color.parseColor("#818183"));
        this.tab3.setTextColor(Color.parseColor("#818183"));
        this.tab4.setTextColor(Color.parseColor("#818183"));

        return view;
    }

    /**
     * Shows the All page, at whichever position the layout put it.
     */
    public void switchToAllCourses() {
        // Needs setTestSeries to have run first, since mAdapter is null before then. If the All
        // title is absent, indexOf gives -1, which ViewPager clamps to the first page.
        this.viewPager.setCurrentItem(this.mAdapter.mFragmentTitleList.indexOf(getString(R.string.all_test_series)));
    }

    @Override
    public void setLayoutForNoConnection() {

    }

    @Override
    public void setTestSeries(List<TestSeriesModel> testSeriesList) {
        // Skips all work once the fragment is detached, because getResources and
        // getChildFragmentManager need a host.
        if(getActivity() != null) {
            this.mAdapter = new ViewPagerAdapter(getChildFragmentManager());
            // Three layouts are possible: live present gives Live, My, All (three pages); no My
            // series gives All, My; otherwise My, All. Tab texts mirror the page order, so with My
            // present and no live series, page 0 is My, page 1 is All, and switchToAllCourses
            // selects 1.
            if(this.testSeriesViewModel.isLiveTestSeriesPresent()){
                Log.e(TAG, "1");
                this.mAdapter.addFragment(new LiveTestSeriesFragment(), getResources().getString(R.string.live_test_series));
                this.mAdapter.addFragment(new MyTestSeriesFragment(this.testSeriesFragment), getResources().getString(R.string.my_test_series));
                this.mAdapter.addFragment(new AllTestSeriesFragment(), getResources().getString(R.string.all_test_series));

                this.tab3.setText(getResources().getString(R.string.all_test_series));
                this.tab2.setText(getResources().getString(R.string.my_test_series));
                this.tab1.setText(getResources().getString(R.string.live_test_series));

                // The third tab view is shown only for the three-page layout, and the fourth is
                // hidden in every branch.
                this.lin3.setVisibility(View.VISIBLE);
                this.lin4.setVisibility(View.GONE);
            }
            else if(!this.testSeriesViewModel.isMyTestSeriesPresent()){
                Log.e(TAG, "2");
                this.mAdapter.addFragment(new AllTestSeriesFragment(), getResources().getString(R.string.all_test_series));
                this.mAdapter.addFragment(new MyTestSeriesFragment(this.testSeriesFragment), getResources().getString(R.string.my_test_series));

                this.tab1.setText(getResources().getString(R.string.all_test_series));
                this.tab2.setText(getResources().getString(R.string.my_test_series));

                this.lin3.setVisibility(View.GONE);
                this.lin4.setVisibility(View.GONE);
            }
            else{
                Log.e(TAG, "3");
                this.mAdapter.addFragment(new MyTestSeriesFragment(this.testSeriesFragment), getResources().getString(R.string.my_test_series));
                this.mAdapter.addFragment(new AllTestSeriesFragment(), getResources().getString(R.string.all_test_series));

                this.tab2.setText(getResources().getString(R.string.all_test_series));
                this.tab1.setText(getResources().getString(R.string.my_test_series));

                this.lin3.setVisibility(View.GONE);
                this.lin4.setVisibility(View.GONE);
            }

            // The adapter must be set before setupWithViewPager, which builds the tabs from
            // getCount and getPageTitle. Custom views can only be attached afterwards, once those
            // tabs exist.
            this.viewPager.setAdapter(this.mAdapter);
            this.tabLayout.setupWithViewPager(this.viewPager);

            // Every branch adds at least two pages, so tabs 0 and 1 always exist here.
            Objects.requireNonNull(this.tabLayout.getTabAt(0)).setCustomView(this.lin1);
            Objects.requireNonNull(this.tabLayout.getTabAt(1)).setCustomView(this.lin2);
            // Only the live layout has a third tab.
            if(this.tabLayout.getTabCount() > 2)
                Objects.requireNonNull(this.tabLayout.getTabAt(2)).setCustomView(this.lin3);

            // Restyles by position: the selected tab's dot becomes visible and its text takes the
            // selected colour, while all other dots are hidden and other texts use the unselected
            // colour.
            this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switch (tab.getPosition()){
                        case 0:
                            dot1.setVisibility(View.VISIBLE);
                            dot2.setVisibility(View.GONE);
                            dot3.setVisibility(View.GONE);
                            dot4.setVisibility(View.GONE);
                            tab1.setTextColor(Color.parseColor("#131b37"));
                            tab2.setTextColor(Color.parseColor("#818183"));
                            tab3.setTextColor(Color.parseColor("#818183"));
                            tab4.setTextColor(Color.parseColor("#818183"));
                            break;
                        case 1:
                            dot1.setVisibility(View.GONE);
                            dot2.setVisibility(View.VISIBLE);
                            dot3.setVisibility(View.GONE);
                            dot4.setVisibility(View.GONE);
                            tab1.setTextColor(Color.parseColor("#818183"));
                            tab2.setTextColor(Color.parseColor("#131b37"));
                            tab3.setTextColor(Color.parseColor("#818183"));
                            tab4.setTextColor(Color.parseColor("#818183"));
                            break;
                        case 2:
                            dot1.setVisibility(View.GONE);
                            dot2.setVisibility(View.GONE);
                            dot3.setVisibility(View.VISIBLE);
                            dot4.setVisibility(View.GONE);
                            tab1.setTextColor(Color.parseColor("#818183"));
                            tab2.setTextColor(Color.parseColor("#818183"));
                            tab3.setTextColor(Color.parseColor("#131b37"));
                            tab4.setTextColor(Color.parseColor("#818183"));
                            break;
                        case 3:
                            dot1.setVisibility(View.GONE);
                            dot2.setVisibility(View.GONE);
                            dot4.setVisibility(View.VISIBLE);
                            dot3.setVisibility(View.GONE);
                            tab1.setTextColor(Color.parseColor("#818183"));
                            tab2.setTextColor(Color.parseColor("#818183"));
                            tab4.setTextColor(Color.parseColor("#131b37"));
                            tab3.setTextColor(Color.parseColor("#818183"));
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void setSelectedTestSeries(TestSeriesModel testSeriesModel) {

    }

    @Override
    public void setQuizTestSeries(List<NewQuizDataItem> testSeriesList) {

    }

    @Override
    public void setSelectedTestSeries(NewQuizDataItem testSeriesModel) {

    }

    @Override
    public void setMyTest() {

    }

    /**
     * Holds prebuilt page fragments in two parallel lists, where index i of the title list labels
     * index i of the fragment list.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mFragmentList = new ArrayList<>();
        private ArrayList<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            // Only the page on screen is resumed; other pages are held at most at STARTED.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Adds to both lists together so they stay the same length, which getPageTitle and getItem
         * rely on.
         */
        void addFragment(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls this only when the manager
            // has no fragment for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
