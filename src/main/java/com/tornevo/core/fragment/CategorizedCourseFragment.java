/*
 * Shows course categories in a RecyclerView. Once the view exists, the fragment asks
 * CourseViewModel to fetch the categorized list and passes itself as the CourseListCallback.
 * populateCourseList then reads the list back as JSON from shared preferences under
 * ALL_CATEGORIZED_COURSE_LIST and hands it to a new CategorizedCourseAdapter. The activity
 * reference is set in onAttach and cleared in onDetach, and it is shared with the adapter and
 * layout manager. populateCourseList therefore needs the fragment to be attached and needs
 * onViewCreated to have set recyclerView and preferences.
 */
package com.tornevo.core.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.CategorizedCourseAdapter;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.tornevo.core.listener.CourseListCallback;
import com.tornevo.core.config.AppConfig;

public class CategorizedCourseFragment extends BaseFragment implements CourseListCallback {
    public CategorizedCourseFragment categorizedFragment;
    public FragmentActivity activity;
    public SharedPreferences preferences;
    public RecyclerView recyclerView;
    public final ArrayList courseItems = new ArrayList();
    /**
     * Replaced on each populateCourseList call, either by the parsed preference value or by a
     * fresh empty list when parsing gives nothing.
     */
    public List categories = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.categorized_courses_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categorizedFragment = this;
        this.recyclerView = view.findViewById(R.id.courses_list);
        // Uses the activity captured in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        preferences = AppUtils.getSharedPreferences(activity);
        CourseViewModel courseViewModel = new ViewModelProvider(this).get(CourseViewModel.class);
        // The view model gets this fragment as its callback target; no list is returned here.
        courseViewModel.fetchCategorizedCourseList(categorizedFragment);
    }

    public final void populateCourseList() {
        Type caType = new CategorizedCourseTypeToken().getType();
        // With the key absent, the empty default string is parsed and Gson returns null for it,
        // which the check below turns into an empty list.
        categories = new Gson().fromJson(preferences.getString("ALL_CATEGORIZED_COURSE_LIST", ""), caType);
        if (AppUtils.isListEmpty(categories))
            categories = new ArrayList();

        this.courseItems.clear();
        CategorizedCourseAdapter adapter;
        adapter = new CategorizedCourseAdapter();
        // Circle logos are the default when no course configuration is available
        adapter.circleLogo = AppConfig.isConfigLoaded()
                ? "1".equals(AppConfig.getConfig().getCourse().getCIRCLE_SHAPE_LOGO_IN_CATEGORIZED_COURSES())
                : true;
        adapter.activity = this.activity;
        adapter.categories = categories;
        // The adapter reports back through this fragment's CourseListCallback methods.
        adapter.listener = this;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;

    }

    @Override
    public final void onDetach() {
        activity = null;
        super.onDetach();
    }
}
