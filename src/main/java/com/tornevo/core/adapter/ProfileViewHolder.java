/*
 * Looks up a profile card's views by numeric id once, when the holder is created, and keeps eleven
 * of them in final fields for later binding. findViewById returns null for an id that is not in
 * the inflated layout. So every field except detailsLayout may end up null without failing here.
 */
package com.tornevo.core.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardView;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    /**
     * CircleImageView is a library subclass of ImageView, looked up here like the other views.
     */
    public final CircleImageView avatarImage;
    public final TextView nameText;
    public final ImageView badgeImage;
    public final TextView countText;
    public final LinearLayout detailsLayout;

    public ProfileViewHolder(final View itemView) {
        super(itemView);

        // Each result is cast to its field's type by assignment. A view of another type under the
        // same id throws ClassCastException when the holder is built.
        this.cardView = itemView.findViewById(2131362303);
        CardView cv2 = itemView.findViewById(2131364250);

        this.leftImage = itemView.findViewById(2131364439);
        this.rightImage = itemView.findViewById(2131363075);
        this.primaryText = itemView.findViewById(2131363305);
        this.secondaryText = itemView.findViewById(2131364245);
        this.tertiaryText = itemView.findViewById(2131364254);
        this.avatarImage = itemView.findViewById(2131364251);
        this.nameText = itemView.findViewById(2131364730);

        TextView id1 = itemView.findViewById(2131362650);
        TextView id2 = itemView.findViewById(2131362651);
        TextView id3 = itemView.findViewById(2131362652);
        TextView id4 = itemView.findViewById(2131362653);
        TextView id5 = itemView.findViewById(2131362654);
        TextView id6 = itemView.findViewById(2131362654);

        this.badgeImage = itemView.findViewById(2131362566);
        this.countText = itemView.findViewById(2131362302);
        this.detailsLayout = itemView.findViewById(2131364023);

        // The details section starts hidden in every new holder. A missing detailsLayout
        // makes this line throw NullPointerException.
        this.detailsLayout.setVisibility(View.GONE);
    }
}
