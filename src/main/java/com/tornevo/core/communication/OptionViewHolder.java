/*
 * Holds the number, text, image and container views of one option row, looked up once by id when
 * the row is created.
 */
package com.tornevo.core.communication;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;

public class OptionViewHolder  extends RecyclerView.ViewHolder {
    /**
     * The fields are public so an adapter outside this package can fill them directly.
     */
    public TextView number;
    public TextView option;
    public ImageView image;
    public LinearLayout layout;

    public OptionViewHolder(View view) {
        super(view);

        number= view.findViewById(R.id.option_number);
        option= view.findViewById(R.id.option_text);
        image = view.findViewById(R.id.option_image);
        layout = view.findViewById(R.id.option_layout);
    }

}
