/*
 * Shows a list of course sections, with a second RecyclerView nested inside each row for that
 * section's items. onBindViewHolder gives every bound row a fresh single-column GridLayoutManager
 * and a new MyCourseItemRecyclerAdapter built from the section's item list. The outer list's size
 * and order come from the list passed to the constructor.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.model.MyCourseModel;

import java.util.List;

public class MyCourseNewAdapter extends RecyclerView.Adapter<MyCourseNewAdapter.SectionViewHolder>{

    private static final String TAG = "MyCourseNewAdapter";
    private Context context;
    private List<MyCourseModel> sectionModelArrayList;


    public MyCourseNewAdapter(Context context, List<MyCourseModel> sectionModelArrayList){

        this.context=context;
        this.sectionModelArrayList=sectionModelArrayList;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_custom_row_layout,viewGroup,false);

        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder sectionViewHolder, int i) {
        final MyCourseModel sectionModel=sectionModelArrayList.get(i);
        // Logs each section model at error level on every bind.
        Log.e(TAG, "onBindViewHolder: "+sectionModel.toString() );

        //set section label
       if(sectionModel.getSectionLabel()!=null){
         sectionViewHolder.sectionLabel.setVisibility(View.GONE);
        sectionViewHolder.sectionLabel.setText(sectionModel.getSectionLabel());

            }else {
         sectionViewHolder.sectionLabel.setVisibility(View.GONE);
            }


        // Called on every bind, so a recycled row replaces the previous section's layout manager
        // and adapter instead of updating them.
        sectionViewHolder.itemRecyclerView.setHasFixedSize(true);
        sectionViewHolder.itemRecyclerView.setNestedScrollingEnabled(false);
        // A span count of 1 lays out the section's items as one vertical column.
        sectionViewHolder.itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        MyCourseItemRecyclerAdapter itemRecyclerAdapter=new MyCourseItemRecyclerAdapter(context,sectionModel.getItemArrayList());
        sectionViewHolder.itemRecyclerView.setNestedScrollingEnabled(true);
        sectionViewHolder.itemRecyclerView.setAdapter(itemRecyclerAdapter);
    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder{

        private TextView sectionLabel,showAllButton;
        private RecyclerView itemRecyclerView;

        // Constructor for all the views from single row layout
        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            sectionLabel=(TextView)itemView.findViewById(R.id.section_label);
            itemRecyclerView=(RecyclerView)itemView.findViewById(R.id.item_recycler_view);
        }
    }
}
