/*
 * Lists store products in a vertical list. When its view is inflated it takes the activity-scoped
 * store view model and calls both getProducts and fetchProducts on it, passing itself as the
 * listener. Products come back through setProducts, and loadingData swaps between the list and a
 * no-items layout.
 */
package com.tornevo.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.StoreAdapter;
import com.tornevo.core.listener.StoreListener;
import com.tornevo.core.model.ProductDataItem;
import com.tornevo.core.viewmodel.StoreViewModel;

import java.util.List;

public class StoreFragment extends Fragment implements StoreListener {

    public static final String TAG = "StoreFragment";
    private StoreViewModel storeViewModel;
    private StoreAdapter storeAdapter;

    private RecyclerView storeRecycler;
    private LinearLayout noItemLayout;

    /**
     * Set in onAttach and cleared in onDetach; the adapter and the layout manager take it.
     */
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
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        storeRecycler = view.findViewById(R.id.storeRecycler);
        noItemLayout = view.findViewById(R.id.no_item_layout);

        // Activity scope shares this view model with other fragments of the same activity. Both
        // calls report back to this fragment through the listener methods below.
        storeViewModel = ViewModelProviders.of(getActivity()).get(StoreViewModel.class);
        storeViewModel.getProducts(this);
        storeViewModel.fetchProducts(this);

        storeRecycler.setLayoutManager(new LinearLayoutManager(context));
        storeRecycler.setHasFixedSize(true);

        return view;
    }

    @Override
    public void kill() {
        getActivity().finish();
    }

    @Override
    public void validateAndCheckout() {

    }

    @Override
    public void setProducts(List<ProductDataItem> productData) {
        storeAdapter = new StoreAdapter(productData, context);
        storeRecycler.setAdapter(storeAdapter);
    }

    @Override
    public void startPayment(int amount, int quantity, String paymentType, String productId, Activity activity) {

    }

    @Override
    public void startPayTMTransaction(int amount, String paymentType, int type) {

    }

    @Override
    public void loadingData(boolean flag) {
        if(flag){
            noItemLayout.setVisibility(View.VISIBLE);
            storeRecycler.setVisibility(View.GONE);
        } else {
            noItemLayout.setVisibility(View.GONE);
            storeRecycler.setVisibility(View.VISIBLE);
        }
    }

}
