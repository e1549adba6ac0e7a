/*
 * Shows a single list of special classes built from both the upcoming and the live entries. Once
 * the view exists it asks an activity-scoped view model for the items and passes itself as the
 * listener, so the outcome comes back through getSpecialClasses and loadingData. Those callbacks
 * switch visibility among four areas: the list, its heading, a no-network layout and a no-items
 * layout. The context saved on attach is used for the dialog and the layout manager, and it is
 * cleared on detach.
 */
package com.tornevo.core.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.SpecialClassAdapter;
import com.tornevo.core.listener.SpecialClassListener;
import com.tornevo.core.model.LiveMyCourseModel;
import com.tornevo.core.model.UpcomingLiveModel;
import com.tornevo.core.viewmodel.SpecialClassViewModel;

import java.util.ArrayList;
import java.util.List;

public class SpecialClassFragment extends Fragment implements SpecialClassListener {

    public static final String TAG = "SpecialClassFragment";
    private SpecialClassViewModel specialClassViewModel;
    private RecyclerView specialClassRecycler;
    private SpecialClassAdapter specialClassAdapter;
    /**
     * One dialog is created per view and handed to the adapter, so every row of the list shares
     * this same instance.
     */
    private Dialog dialog;
    private TextView specialClassHeading;
    private LinearLayout nonetworklayout;
    private LinearLayout noitemlayout;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_classes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        specialClassRecycler = view.findViewById(R.id.specialClassRecycler);
        nonetworklayout = view.findViewById(R.id.no_network_layout);
        specialClassHeading = view.findViewById(R.id.heading);
        noitemlayout = view.findViewById(R.id.no_item_layout);
        // Uses the context saved in onAttach, which is set before any view of the fragment is
        // created.
        dialog = new Dialog(context);

        // Scoped to the hosting activity, so other fragments of the same activity get this same
        // view model instance. The request's outcome arrives later through this fragment's
        // listener methods, not as a return value.
        specialClassViewModel = ViewModelProviders.of(getActivity()).get(SpecialClassViewModel.class);
        specialClassViewModel.getSpecialClassVideos("1000", this);

        specialClassRecycler.setLayoutManager(new LinearLayoutManager(context));
        specialClassRecycler.setHasFixedSize(true);
    }

    @Override
    public void getSpecialClasses(UpcomingLiveModel upcomingLiveModel) {
        // The no-items view replaces the list only when both lists are empty. If either list has
        // entries, a new adapter is built over the merged list, replacing any earlier adapter.
        if (checkData(upcomingLiveModel)) {
            noData();
        } else {
            specialClassAdapter = new SpecialClassAdapter(getContext(), combineData(upcomingLiveModel.getLive(), upcomingLiveModel.getUpcoming()), dialog);
            specialClassRecycler.setAdapter(specialClassAdapter);
        }
    }

    /**
     * True only when both lists are empty. Both getters must return non-null lists, since size()
     * is called on each.
     */
    private boolean checkData(UpcomingLiveModel upcomingLiveModel) {
        return (upcomingLiveModel.getLive().size() == 0 || upcomingLiveModel.getLive().isEmpty())
                && (upcomingLiveModel.getUpcoming().size() == 0 || upcomingLiveModel.getUpcoming().isEmpty());
    }

    /**
     * Upcoming entries come first, then live ones. Example: 3 upcoming and 2 live give 5 rows,
     * with upcoming at positions 0 to 2 and live at positions 3 and 4.
     */
    private List<LiveMyCourseModel> combineData(List<LiveMyCourseModel> live, List<LiveMyCourseModel> upcoming) {
        List<LiveMyCourseModel> liveMyCourseModelList = new ArrayList<>();
        liveMyCourseModelList.addAll(upcoming);
        liveMyCourseModelList.addAll(live);

        return liveMyCourseModelList;
    }

    /**
     * Leaves only the no-items layout visible and hides the list, heading and no-network layout.
     */
    public void noData() {
        nonetworklayout.setVisibility(View.GONE);
        specialClassRecycler.setVisibility(View.GONE);
        specialClassHeading.setVisibility(View.GONE);
        noitemlayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadingData(boolean flag) {
        // true shows the list and heading, false shows the no-network layout instead. Either way
        // the no-items layout is hidden, so noData has to run after this for it to stay visible.
        if (flag) {
            specialClassRecycler.setVisibility(View.VISIBLE);
            specialClassHeading.setVisibility(View.VISIBLE);
            nonetworklayout.setVisibility(View.GONE);
        } else {
            nonetworklayout.setVisibility(View.VISIBLE);
            specialClassRecycler.setVisibility(View.GONE);
            specialClassHeading.setVisibility(View.GONE);
        }
        noitemlayout.setVisibility(View.GONE);
    }

}
