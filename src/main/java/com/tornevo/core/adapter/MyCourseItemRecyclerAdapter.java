/*
 * Binds courses to card rows showing name, expiry date and thumbnail, and forwards taps on the
 * card or its details button to the hosting activity. The runtime type of the Context given to the
 * constructor picks the call. CourseActivity and MainActivity receive the id, test series id and
 * paid flag, and QRScannerActivity receives the id and test series id. In SearchActivity, flag "1"
 * opens the paid course screen and "0" selects the course and shows its detail fragment. Both
 * listeners carry the same branches, so a change to one must be repeated in the other to keep card
 * and button taps alike.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.QRScannerActivity;
import com.tornevo.core.activity.SearchActivity;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.Tools;

import java.util.List;

public class MyCourseItemRecyclerAdapter extends RecyclerView.Adapter<MyCourseItemRecyclerAdapter.ItemViewHolder> {


    /**
     * Must be one of the four handled activities for taps to act; any other Context, such as an
     * application context, matches no branch and a tap does nothing.
     */
    private Context context;
    private List<CourseModel> arrayList;

    public MyCourseItemRecyclerAdapter(Context context, List<CourseModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycourse_row_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Each field is read from the list entry at this position; the list is held by reference,
        // so changes to it show on the next bind.
        holder.itemLabel.setText(arrayList.get(position).getCourseName());

        // The raw expiry value passes through AppUtil.getFormattedDate, and the result is prefixed
        // with a fixed English label.
        holder.expiryDate.setText("Expiry Date: " + AppUtil.getFormattedDate(arrayList.get(position).getExpiryDate()));
        Tools.displayImageOriginal(context, holder.imageView, arrayList.get(position).getCourseThumbnail());

        // The lambda captures this bind's position and reads the list at tap time, so the entry at
        // that index is forwarded.
        holder.cardView.setOnClickListener(view -> {
            if (context instanceof CourseActivity) {
                ((CourseActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id(), arrayList.get(position).getIsPaid());
            } else if(context instanceof QRScannerActivity) {
                ((QRScannerActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id());
            } else if(context instanceof SearchActivity) {
                // Calling equals on the literal means a null paid flag does not throw; any value
                // other than "1" or "0", including null, makes the tap do nothing.
                if ("1".equals(arrayList.get(position).getIsPaid())) {
                    ((SearchActivity)context).paidCourseActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id());
                }else if ("0".equals(arrayList.get(position).getIsPaid())){
                    ((SearchActivity) context).setSelectedCourse(arrayList.get(position));
                    ((SearchActivity) context).moveToCourseDetailFragment();
                }
            } else if(context instanceof MainActivity){
                ((MainActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id(), arrayList.get(position).getIsPaid());
            }
        });

        // Repeats the card's routing, so the details button and the card open the same screen for
        // a given course.
        holder.viewdetails.setOnClickListener(view -> {
            if (context instanceof CourseActivity) {
                ((CourseActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id(), arrayList.get(position).getIsPaid());
            } else if(context instanceof QRScannerActivity) {
                ((QRScannerActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id());
            } else if(context instanceof SearchActivity) {
                if ("1".equals(arrayList.get(position).getIsPaid())) {
                    ((SearchActivity)context).paidCourseActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id());
                }else if ("0".equals(arrayList.get(position).getIsPaid())){
                    ((SearchActivity) context).setSelectedCourse(arrayList.get(position));
                    ((SearchActivity) context).moveToCourseDetailFragment();
                }
            } else if(context instanceof MainActivity){
                ((MainActivity)context).nextActivity(arrayList.get(position).getId(), arrayList.get(position).getTest_series_id(), arrayList.get(position).getIsPaid());
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private TextView expiryDate;
        private CardView cardView;
        private ImageView imageView;
        private Button viewdetails;

        ItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.item_label);
            expiryDate = itemView.findViewById(R.id.expiryDate);
            cardView = itemView.findViewById(R.id.cardviewrow);
            imageView = itemView.findViewById(R.id.exam_icon);
            viewdetails = itemView.findViewById(R.id.view_details);
        }
    }
}
