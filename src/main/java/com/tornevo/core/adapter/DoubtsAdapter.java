/*
 * Binds each doubt to an item_doubt row and sends every action on the row back to the host.
 * Submitting an answer, opening all answers and deleting go to the DoubtAnswerSubmitListener.
 * Attaching an image goes to the DoubtListener, with the row's position at the time of the tap. A
 * doubt's image is shown in two steps: its stored path is resolved to a download URL through
 * Firebase Storage, and Glide then loads that URL. UpdateContent swaps in a copy of the given list
 * and redraws every row.
 */
package com.tornevo.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;
import com.tornevo.core.R;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The doubts: each with its image, its first answer, a box to answer it (with an image), its
 * answers count that opens them all, and a delete button on the user's own doubts.
 */
public class DoubtsAdapter extends RecyclerView.Adapter<DoubtsAdapter.DoubtsViewHolder> {

    /**
     * Implemented by the host to let the user pick an image for an answer to the given doubt;
     * position is the row's adapter position when the attach button was tapped.
     */
    public interface DoubtListener {
        void onImageAttach(DoubtsModel doubt, int position);
    }

    private final Context context;
    /**
     * Not final because UpdateContent replaces it with a copy. Until that first call, the adapter
     * reads the exact list passed to the constructor.
     */
    private List<DoubtsModel> doubts;
    private final DoubtAnswerSubmitListener listener;
    /**
     * Root reference; each doubt's imageLink is resolved against it as a child path.
     */
    private final StorageReference storageReference;
    private final DoubtListener doubtListener;

    public DoubtsAdapter(Context context, List<DoubtsModel> doubts, DoubtAnswerSubmitListener listener,
                         StorageReference storageReference, DoubtListener doubtListener) {
        this.context = context;
        this.doubts = doubts;
        this.listener = listener;
        this.storageReference = storageReference;
        this.doubtListener = doubtListener;
    }

    /**
     * Copying means later edits to the caller's list do not reach the adapter.
     * notifyDataSetChanged does no diffing, so every visible row is rebound.
     */
    public void UpdateContent(List<DoubtsModel> doubts) {
        this.doubts = new ArrayList<>(doubts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DoubtsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoubtsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doubt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DoubtsViewHolder holder, int position) {
        DoubtsModel doubt = doubts.get(position);
        holder.userName.setText(doubt.getUserName());
        holder.examName.setText(doubt.getExamName());
        holder.doubtText.setText(doubt.getDoubt());
        showImage(context, storageReference, doubt.getImageLink(), holder.doubtImage);
        // A doubt counts as answered only when its comment list is non-null and non-empty. The
        // first comment is then shown as a preview. Otherwise the preview is hidden, so a recycled
        // row does not keep another doubt's answer.
        boolean answered = doubt.getAllComments() != null && !doubt.getAllComments().isEmpty();
        holder.firstAnswer.setVisibility(answered ? View.VISIBLE : View.GONE);
        if (answered) {
            holder.firstAnswer.setText(doubt.getAllComments().get(0).getComment());
        }
        // The count comes from getTotalComments, not from the size of the comment list used for
        // the preview above.
        holder.seeAll.setText(context.getString(R.string.see_all_answers, doubt.getTotalComments()));
        holder.seeAll.setOnClickListener(v -> listener.SeeAllAnswer(doubt));
        // The position is read through getAdapterPosition when the tap happens, rather than taken
        // from the bind argument, so it follows rows that have shifted since binding.
        holder.attach.setOnClickListener(v -> doubtListener.onImageAttach(doubt, holder.getAdapterPosition()));
        // The typed text is read when Submit is tapped, so the listener gets whatever the box
        // holds at that moment.
        holder.submit.setOnClickListener(v -> listener.SubmitAnswer(holder.answer.getText().toString(), doubt));
        // Ownership compares the doubt's userId with the logged-in id from a LoginManager built on
        // each bind. A null userId always hides the delete button.
        boolean own = doubt.getUserId() != null && doubt.getUserId().equals(new LoginManager(context).getuserid());
        holder.delete.setVisibility(own ? View.VISIBLE : View.GONE);
        // Deletion is addressed by doubt id, not by row position.
        holder.delete.setOnClickListener(v -> listener.deleteDoubt(doubt.getDoubtId()));
    }

    /** Loads a stored image by its storage path; hidden when there is none. */
    public static void showImage(Context context, StorageReference storageReference, String imageLink, ImageView view) {
        // Visibility is set first and then read back to decide whether to fetch. A null or empty
        // path therefore both hides the view and skips the request.
        view.setVisibility(imageLink == null || imageLink.isEmpty() ? View.GONE : View.VISIBLE);
        if (view.getVisibility() == View.VISIBLE) {
            // Firebase resolves the child path to a download URL asynchronously. Only on success
            // does Glide load that URL into the view; on failure nothing is loaded.
            storageReference.child(imageLink).getDownloadUrl().addOnSuccessListener(uri -> Glide.with(context).load(uri).into(view));
        }
    }

    @Override
    public int getItemCount() {
        return doubts.size();
    }

    /**
     * Looks up the row's views once by id when the row is inflated.
     */
    public static class DoubtsViewHolder extends RecyclerView.ViewHolder {
        TextView userName, examName, doubtText, firstAnswer;
        ImageView doubtImage;
        public ImageView attach_image;
        EditText answer;
        Button attach, submit, seeAll, delete;

        DoubtsViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            examName = view.findViewById(R.id.exam_name);
            doubtText = view.findViewById(R.id.doubt_text);
            doubtImage = view.findViewById(R.id.doubt_image);
            firstAnswer = view.findViewById(R.id.first_answer);
            attach_image = view.findViewById(R.id.attach_image);
            answer = view.findViewById(R.id.answer_box);
            attach = view.findViewById(R.id.attach);
            submit = view.findViewById(R.id.submit_answer);
            seeAll = view.findViewById(R.id.see_all);
            delete = view.findViewById(R.id.delete);
        }
    }
}
