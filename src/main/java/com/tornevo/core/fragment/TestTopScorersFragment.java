/*
 * Shows the top scorers for the id given when the fragment is constructed. onCreateView restores
 * the id from the arguments, asks TestViewModel to fetch the scorers and starts on the empty-state
 * layout. The view model then reports through TopScorerListener: setList installs a new adapter,
 * or falls back to setEmptyList when the list is empty.
 */
package com.tornevo.core.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.TopScorerAdapter;
import com.tornevo.core.listener.TopScorerListener;
import com.tornevo.core.model.TopScorerItem;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.viewmodel.TestViewModel;

import java.util.List;

public class TestTopScorersFragment extends Fragment implements TopScorerListener {

    String id;
    TopScorerAdapter mAdapter;
    TestViewModel testViewModel;
    RecyclerView recyclerView;
    LinearLayout noItems;

    SharedPreferences sPref;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; the id then
     * comes only from the arguments.
     */
    public TestTopScorersFragment(){}

    /**
     * The id is also kept in the arguments bundle, so a fragment the system recreates through the
     * no-argument constructor reads it back in onCreateView.
     */
    public  TestTopScorersFragment(String id){
        this.id = id;
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_top_scorers,container,false);
        testViewModel = ViewModelProviders.of(this).get(TestViewModel.class);

        // The arguments take precedence over the field, so a recreated instance, whose field is
        // null, still gets its id.
        if (getArguments() != null) this.id = getArguments().getString("id");
        testViewModel.fetchTopScorers(this.id, this);
        sPref = AppUtil.getAppPreferences(getActivity());

        recyclerView = root.findViewById(R.id.top_scorers);
        noItems = root.findViewById(R.id.no_items);
        // The empty state stays visible until setList receives a non-empty list.
        noItems.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // Logs whatever string is stored under TOP_SCORERS_LIST in the app preferences, or an
        // empty string if nothing is stored.
        Log.e("TopScorers:",sPref.getString("TOP_SCORERS_LIST","").toString());

        return root;
    }


    @Override
    public void setList(List<TopScorerItem> list) {

        // An empty list restores the same state as the initial layout; a new adapter and layout
        // manager are built for every non-empty result.
        if (list.isEmpty()) {
            setEmptyList();
        } else {
            noItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            mAdapter = new TopScorerAdapter(getContext(), list);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

        }
    }

    @Override
    public void setEmptyList() {
        recyclerView.setVisibility(View.GONE);
        noItems.setVisibility(View.VISIBLE);
    }
}
