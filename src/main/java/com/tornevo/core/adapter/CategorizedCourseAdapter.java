/*
 * Binds each category to a row built from item_course_category: its logo through Glide, its name,
 * and a nested vertical list of its courses in CourseAdapter2. The class declares no constructor,
 * so all four public fields must be set before the list is shown. categories is a raw list whose
 * items are cast to CourseCategoryModel.
 */
package com.tornevo.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tornevo.core.R;
import com.tornevo.core.activity.CategorizedCourseActivity;
import com.tornevo.core.listener.CourseListCallback;
import com.tornevo.core.model.CourseCategoryModel;

import java.util.List;

/**
 * One row per category: its logo (round when circleLogo), its name and its courses.
 */
public class CategorizedCourseAdapter extends RecyclerView.Adapter<CategorizedCourseAdapter.CategoryHolder> {

    public boolean circleLogo;
    /**
     * Must be a CategorizedCourseActivity, since each bind casts it to one to hand to
     * CourseAdapter2.
     */
    public FragmentActivity activity;
    public List categories;
    public CourseListCallback listener;

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        CourseCategoryModel category = (CourseCategoryModel) categories.get(position);
        holder.name.setText(category.getName());
        // circleCropTransform crops the logo to a circle; empty RequestOptions leave it as loaded.
        RequestOptions options = circleLogo ? RequestOptions.circleCropTransform() : new RequestOptions();
        Glide.with(activity).load(category.getLogo()).apply(options).into(holder.logo);
        CategorizedCourseActivity host = (CategorizedCourseActivity) activity;
        // Each bind gives the nested list a new layout manager and adapter, because a recycled row
        // still holds the previous category's.
        holder.courses.setLayoutManager(new LinearLayoutManager(activity));
        holder.courses.setAdapter(new CourseAdapter2(host, host, category.getCourses(), false, category.getName(), false, ""));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Looks up the three views once, so binds do not search the row again.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final RecyclerView courses;

        CategoryHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.category_logo);
            name = view.findViewById(R.id.category_name);
            courses = view.findViewById(R.id.category_courses);
        }
    }
}
