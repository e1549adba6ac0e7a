/*
 * Shows store products as cards, each with a title, an image loaded by Glide and a buy button.
 * Tapping the buy button or anywhere on the card opens StoreActivity with the chosen
 * ProductDataItem as the "data" extra.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.activity.StoreActivity;
import com.tornevo.core.model.ProductDataItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private Context context;
    private List<ProductDataItem> products;

    /**
     * The parameter order is product list first, then context, unlike the other adapters in this
     * package.
     */
    public StoreAdapter(List<ProductDataItem> productList, Context context) {
        this.products=productList;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_card_layout,parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(products.get(position).getTitle());
        // DiskCacheStrategy.ALL keeps both the downloaded image and its transformed version on
        // disk, so rebinding a recycled card can load the image from disk instead of downloading
        // it again.
        Glide.with(context).load(products.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        // Both listeners capture the bind position and read products again at click time.
        // ProductDataItem must be Serializable or Parcelable for putExtra to accept it.
        holder.buy.setOnClickListener(v->{
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("data", products.get(position));
            context.startActivity(intent);
        });
        holder.cardLayout.setOnClickListener(v->{
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("data",products.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up the card's four views once per inflated row, so each bind only sets data and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardLayout;
        private ImageView image;
        private TextView text;
        private Button buy;

        public ViewHolder(@NonNull View parent) {
            super(parent);
            cardLayout=parent.findViewById(R.id.cardLayout);
            image=parent.findViewById(R.id.image);
            text=parent.findViewById(R.id.title);
            buy=parent.findViewById(R.id.buyButton);
        }
    }
}
