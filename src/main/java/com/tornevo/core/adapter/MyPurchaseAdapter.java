/*
 * Shows a user's purchases as a mixed list of three row kinds, chosen by each MyPurchaseModel's
 * itemtypeid. getItemViewType maps "1" to a course row, "2" to a study-material row and any other
 * value to a test-series row. onCreateViewHolder and onBindViewHolder branch on that same type, so
 * each holder cast matches the holder that was created. The list must be supplied through
 * setMyPurchases before the RecyclerView asks for items. Each row shows only the first element of
 * its nested list, and its button starts the matching activity with that element's ids.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.MyCourseActivity;
import com.tornevo.core.activity.MyPurchaseTestRedirectActivity;
import com.tornevo.core.activity.PdfViewerActivity;
import com.tornevo.core.databinding.CoursePurchaseListItemBinding;
import com.tornevo.core.databinding.OtherPurchaseListItemBinding;
import com.tornevo.core.model.MyPurchaseModel;
import com.tornevo.core.model.PurchasedCourseModel;
import com.tornevo.core.model.PurchasedStudyMaterialModel;
import com.tornevo.core.model.PurchasedTestSeriesModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MyPurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyPurchaseModel> myPurchases;
    /**
     * View-type codes returned by getItemViewType; they are internal and separate from the "1" and
     * "2" strings in itemtypeid.
     */
    private final int COURSE_TYPE = 0;
    private final int STUDY_MATERIAL_TYPE = 1;
    private final int TEST_SERIES_TYPE = 2;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context is taken from the first parent on demand, because there is no constructor that
        // takes one; the bind methods need it for strings and intents.
        if(context == null){context = parent.getContext();}
        if(viewType == COURSE_TYPE){
            CoursePurchaseListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.course_purchase_list_item, parent,false);
            return new CourseViewHolder(binding);
        }else if(viewType == STUDY_MATERIAL_TYPE){
            // Study-material and test-series rows inflate the same other_purchase_list_item layout
            // but use different holder classes, so onBindViewHolder can tell them apart by cast.
            OtherPurchaseListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.other_purchase_list_item, parent,false);
            return new StudyViewHolder(binding);
        }else{
            OtherPurchaseListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.other_purchase_list_item, parent,false);
            return new TestViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is called again here instead of being read from the holder, so it must
        // give the same answer for a position as it did when the holder was created.
        if(getItemViewType(position) == COURSE_TYPE){
            bindCourseItem(((CourseViewHolder) holder), myPurchases.get(position));
        }else if(getItemViewType(position) == STUDY_MATERIAL_TYPE){
            bindStudyItem(((StudyViewHolder) holder), myPurchases.get(position));
        }else {
            bindTestItem(((TestViewHolder) holder), myPurchases.get(position));
        }
    }

    /**
     * Runs only when the test-series list is non-null and non-empty. Otherwise nothing is set, and
     * a recycled holder keeps the previous row's logo, text and click listener.
     */
    private void bindTestItem(TestViewHolder holder, MyPurchaseModel myPurchaseModel) {
        if(myPurchaseModel.getTestseries() != null && myPurchaseModel.getTestseries().size() > 0){
            Glide.with(holder.binding.getRoot())
                    .load(myPurchaseModel.getTestseries().get(0).getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.ivItemLogo);
            holder.binding.tvItemName.setText(myPurchaseModel.getTestseries().get(0).getTitle());
            holder.binding.tvItemDesc.setText(myPurchaseModel.getTestseries().get(0).getFeature1());
            holder.binding.tvItemDesc.setVisibility(View.VISIBLE);
            // The shared button is relabelled go_to_tests and opens
            // MyPurchaseTestRedirectActivity, with the first series' exam passed as "courseid" and
            // its id as "testid".
            holder.binding.btnViewCourse.setText(context.getResources().getString(R.string.go_to_tests));
            holder.binding.btnViewCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyPurchaseTestRedirectActivity.class);
                    intent.putExtra("courseid",myPurchaseModel.getTestseries().get(0).getExam());
                    intent.putExtra("testid",myPurchaseModel.getTestseries().get(0).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    private void bindStudyItem(StudyViewHolder holder, MyPurchaseModel myPurchaseModel) {
        // getStudymaterial() is read without a null check, so it must return a list. An empty list
        // leaves the row unbound.
        if(myPurchaseModel.getStudymaterial().size() > 0){
            holder.binding.tvItemName.setText(myPurchaseModel.getStudymaterial().get(0).getTitle());
            // INVISIBLE instead of GONE keeps the description's space, so study rows line up with
            // test rows that share the layout.
            holder.binding.tvItemDesc.setVisibility(View.INVISIBLE);
            holder.binding.btnViewCourse.setText(context.getResources().getString(R.string.view_pdf));
            holder.binding.btnViewCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    intent.putExtra("url", myPurchaseModel.getStudymaterial().get(0).getPdfLink());
                    intent.putExtra("title", myPurchaseModel.getStudymaterial().get(0).getTitle());
                    intent.putExtra("save_flag", myPurchaseModel.getStudymaterial().get(0).getSaveFlag());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The data-binding variable set by setCourse fills the text fields from the first course,
     * while Glide loads the banner separately with disk caching for both source and resized
     * images.
     */
    private void bindCourseItem(CourseViewHolder holder, MyPurchaseModel myPurchaseModel) {
        if(myPurchaseModel.getCourse() != null && myPurchaseModel.getCourse().size() > 0){
            Glide.with(holder.binding.getRoot())
                    .load(myPurchaseModel.getCourse().get(0).getCourseThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.ivCourseBanner);
            holder.binding.setCourse(myPurchaseModel.getCourse().get(0));
            holder.binding.btnViewCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyCourseActivity.class);
                    intent.putExtra("courseid",myPurchaseModel.getCourse().get(0).getId());
                    intent.putExtra("testid",myPurchaseModel.getCourse().get(0).getTestid());
                    // isPurchased is sent as the string "true", which matches the String parameter
                    // MyCourseLiveAdapter takes.
                    intent.putExtra("isPurchased","true");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setMyPurchases has not been called yet.
        return myPurchases.size();
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on itemtypeid, so a null id throws. For example, "3" or "" both fall
        // through to TEST_SERIES_TYPE.
        if(myPurchases.get(position).getItemtypeid().equals("1")){
            return COURSE_TYPE;
        }else if(myPurchases.get(position).getItemtypeid().equals("2")){
            return STUDY_MATERIAL_TYPE;
        }else{
            return TEST_SERIES_TYPE;
        }
    }

    /**
     * Only replaces the list reference; the caller must call a notify method, or set it before
     * attaching the adapter, for the rows to reflect it.
     */
    public void setMyPurchases(List<MyPurchaseModel> myPurchases) {
        this.myPurchases = myPurchases;
    }

    /**
     * Wraps the course binding so bindCourseItem can reach its views and its course variable.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder{
        CoursePurchaseListItemBinding binding;
        public CourseViewHolder(CoursePurchaseListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    public class StudyViewHolder extends RecyclerView.ViewHolder{
        OtherPurchaseListItemBinding binding;
        public StudyViewHolder(OtherPurchaseListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class TestViewHolder extends RecyclerView.ViewHolder{
        OtherPurchaseListItemBinding binding;
        public TestViewHolder(OtherPurchaseListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
