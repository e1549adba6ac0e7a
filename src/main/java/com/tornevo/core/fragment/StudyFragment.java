/*
 * Shows study material as swipeable tabs over a ViewPager, with a title above them. An isBook
 * argument picks the mode: without it the class-notes and e-books tabs are set up at once; with it
 * a store tab is added in front, and the tabs are built only after a product request to the API
 * ends. A successful response is cached as JSON in app preferences under STORE_LIST_DATA before
 * the tabs appear, and on a failed request or with no network the tabs are built anyway. The inner
 * PagerAdapter reads isBook on every call to choose the tab count, the fragments and the titles.
 */
package com.tornevo.core.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tornevo.core.R;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.model.ProductResponse;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyFragment extends Fragment {

    private static final String TAG = "StudyFragment";
    private TextView title;
    /**
     * PagerAdapter reads this on each call, so changing it changes which tabs an adapter reports
     * from then on.
     */
    public boolean isBook;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter mAdapter;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private Api api;
    private Type type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; a missing isBook key reads as
        // false.
        isBook = getArguments().getBoolean("isBook");
        return inflater.inflate(R.layout.fragment_study, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.study_tabs);
        viewPager = view.findViewById(R.id.study_tabs_viewPager);
        title = view.findViewById(R.id.textStudyMaterial);
        sharedpreferences = AppUtil.getAppPreferences(getActivity());
        editor = sharedpreferences.edit();
        api = RetrofitClient.getInstance().getApi();

        // In book mode no tabs exist until fetchProducts finishes, whether it succeeds or not.
        if(isBook){
            title.setText(getResources().getString(R.string.books));
            getProducts();
            fetchProducts();
        } else {
            title.setText("PDF");
            mAdapter = new PagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(mAdapter);
            // Keeps every page other than the current one alive: 2 tabs give a limit of 1 and 3
            // tabs a limit of 2, with 1 as the floor.
            int offsetCount = 1;
            if (mAdapter.getCount() > 1)
                offsetCount = mAdapter.getCount() - 1;
            viewPager.setOffscreenPageLimit(offsetCount);
            tabLayout.setupWithViewPager(viewPager);
            // Ties the two widgets both ways: swiping a page selects its tab, and tapping a tab
            // moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        }
    }

    /**
     * Parses the product list that fetchProducts cached. With nothing cached, getString returns
     * null and Gson yields null, so isBook is left as it was.
     */
    public void getProducts() {
        Gson gson = new Gson();
        type = new TypeToken<List<ProductDataItem>>() {
        }.getType();
        List<ProductDataItem> productDataItemList = gson.fromJson(sharedpreferences.getString("STORE_LIST_DATA", null), type);

        if (productDataItemList != null) {
            Log.e(TAG, "true");
            isBook = true;
        }
    }

    public void fetchProducts() {
        if (AppUtil.isNetworkAvailable(getActivity())) {
            // The response arrives asynchronously, possibly after the fragment has left its
            // activity.
            api.getProducts().enqueue(new Callback<ProductResponse>() {
                @Override
                public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        // The cache is written and committed before the isAdded check, so the
                        // fresh list is saved even if the fragment is no longer attached.
                        editor.putString("STORE_LIST_DATA", new Gson().toJson(response.body().getData()));
                        editor.commit();
                        // Without an activity, the child fragment manager and the views must not
                        // be touched, so UI work stops here.
                        if (!isAdded()) return;

                        isBook = true;
                        mAdapter = new PagerAdapter(getChildFragmentManager());
                        viewPager.setAdapter(mAdapter);
                        int offsetCount = 1;
                        if (mAdapter.getCount() > 1)
                            offsetCount = mAdapter.getCount() - 1;
                        viewPager.setOffscreenPageLimit(offsetCount);
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                    } else {
                        // A non-successful status or an empty body goes down the failure path,
                        // with the HTTP code as the logged message.
                        onFailure(call, new Exception("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<ProductResponse> call, Throwable t) {
                    Log.e("Studyfragment", "onFailure: ", t);
                    // Same guard as in onResponse before touching the views.
                    if (!isAdded()) return;
                    showTabs();
                }
            });

        } else {
            // No request is made; the tabs are built straight away after the toast.
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            showTabs();
        }
    }

    /** The tabs without fresh products: the store tab shows the cached ones. */
    private void showTabs() {
        mAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // In book mode this is 3 - 1 = 2, so both pages beside the current one stay alive.
        viewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tab order depends on isBook at call time: store, class notes and e-books when true; class
     * notes and e-books when false.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            // Only the visible page is moved to the resumed state; the other pages stop at
            // started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {

            // A position outside the switch cases gets this plain, empty Fragment.
            Fragment frag = new Fragment();
            if(isBook){
                switch (position) {
                    case 0:
                        frag = new StoreFragment();
                        break;

                    case 1:
                        frag = new ClassNotesFragment();
                        break;

                    case 2:
                        frag = new EBookFragment();
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        frag = new ClassNotesFragment();
                        break;

                    case 1:
                        frag = new EBookFragment();
                        break;
                }
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Has to match the cases handled in getItem and getPageTitle.
            if(isBook){
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the cases gets a null title.
            String str = null;
            if(isBook){
                switch (position) {
                    case 0:
                        // In book mode the store tab uses the same books string as the title above
                        // the tabs.
                        str = getActivity().getResources().getString(R.string.books);
                        break;

                    case 1:
                        str = getActivity().getResources().getString(R.string.class_notes);
                        break;

                    case 2:
                        str = getActivity().getResources().getString(R.string.e_books);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        str = getActivity().getResources().getString(R.string.class_notes);
                        break;

                    case 1:
                        str = getActivity().getResources().getString(R.string.e_books);
                        break;
                }
            }
            return str;
        }

    }
}
