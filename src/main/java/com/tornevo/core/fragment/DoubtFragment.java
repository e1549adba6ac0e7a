/*
 * Shows the doubt list with exam filter chips and lets the user post a new doubt or answer an
 * existing one, each with an optional image. A picked image's Uri is kept in imageUri under "-1"
 * for the doubt being written, or under a doubt id for an answer. The doubt or comment is saved to
 * SharedPreferences (DOUBT_MODEL, COMMENT_MODEL, IS_DOUBT) before the upload starts. When the
 * upload link arrives, ObserveImageUpload reads those entries back and calls the doubt or comment
 * listener built in InitListeners, which attaches the link and posts through the view model.
 * PREV_IMAGE holds the last handled link so that the same link is not posted twice.
 */
package com.tornevo.core.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.R;
import com.tornevo.core.adapter.DoubtsAdapter;
import com.tornevo.core.adapter.ExamFilterAdapter;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.listener.ExamFilterListener;
import com.tornevo.core.listener.ImageUploadListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.viewmodel.DoubtsViewModel;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoubtFragment extends Fragment implements DoubtAnswerSubmitListener, ExamFilterListener,
        DoubtsAdapter.DoubtListener {

    public static final String TAG = DoubtFragment.class.getSimpleName();
    public static final int PICK_IMAGE_REQUEST = 22;

    DoubtsViewModel viewModel;
    DoubtsAdapter doubtsAdapter;

    private Button post_doubt;
    private EditText my_doubtText;
    private Spinner exam_spinner;
    private TextView noData;
    private ProgressBar progressBar;
    private ImageView upImage;
    private Button uploadImage;
    private RecyclerView allDoubtRecycler, examFilter;

    private ImageUploadListener doubtImageUploadListener;
    private ImageUploadListener commentImageUploadListener;
    private SharedPreferences sharedPreferences;

    /**
     * Passed to getAllDoubts for the list query; an empty string is the starting value, and
     * onExamFilterClicked compares against it to skip reloading the same filter.
     */
    private String currentFilter = "";

    /**
     * Set by onImageAttach when an image is attached to a row; null means the next picked image
     * belongs to the doubt being written rather than to an answer.
     */
    private DoubtsModel currentDoubt;
    private int currentDoubtIndex;
    private DoubtCommentModel commentModel;
    /**
     * Keys are "-1" for the new doubt's image or a doubt id for an answer image; cleared after
     * every upload result and in refreshData.
     */
    private HashMap<String,Uri> imageUri = new HashMap<>();

    /**
     * Set only through the one-argument constructor, which keeps it in the arguments so that a
     * recreated fragment has it too. When true, the heading reads my doubts and the view model is
     * initialised in that mode.
     */
    private boolean isMyDoubts = false;

    /**
     * Fragments are recreated through the no-argument constructor; isMyDoubts then comes back from
     * the arguments in onViewCreated.
     */
    public DoubtFragment(){ }

    public DoubtFragment(boolean isMyDoubts) {
        this.isMyDoubts = isMyDoubts;
        Bundle args = new Bundle();
        args.putBoolean("isMyDoubts", isMyDoubts);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doubt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPreferences = AppUtil.getAppPreferences(getContext());

        // The mode is read from the arguments before Init, so a recreated fragment starts the view
        // model in the same mode it was created with.
        viewModel = ViewModelProviders.of(this).get(DoubtsViewModel.class);
        if (getArguments() != null) isMyDoubts = getArguments().getBoolean("isMyDoubts");
        viewModel.Init(isMyDoubts, getContext());
        viewModel.pushUserDetails();

        if (isMyDoubts) {
            TextView tvHeading = view.findViewById(R.id.doubts_heading);
            tvHeading.setText(getResources().getString(R.string.my_doubts));
        }

        post_doubt = view.findViewById(R.id.post_doubt);
        my_doubtText = view.findViewById(R.id.ask_question);
        exam_spinner = view.findViewById(R.id.exam_spinner);
        noData = view.findViewById(R.id.no_data);
        allDoubtRecycler = view.findViewById(R.id.doubt_recycler);
        examFilter = view.findViewById(R.id.exam_filter_recycler);
        uploadImage = view.findViewById(R.id.upload_image);
        uploadImage.setOnClickListener(v -> {
            // Clearing the row selection makes onUriUpdate store this image under "-1", for the
            // doubt form.
            currentDoubt = null;
            viewModel.SelectImage(getActivity());
        });

        upImage = view.findViewById(R.id.uploaded_image);
        progressBar = view.findViewById(R.id.loading_bar);

        post_doubt.setOnClickListener(v -> OnPostDoubtClick());

        setUpSpinner();

        // set exam filters adapter and recycler view
        ExamFilterAdapter filterAdapter = new ExamFilterAdapter(getContext(), this);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.HORIZONTAL);
        examFilter.setLayoutManager(manager);
        examFilter.setAdapter(filterAdapter);

        // set doubts adapter
        allDoubtRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is handed to the adapter twice as its callback target, so row actions such
        // as answer submits, image attaches and deletes come back to this class.
        doubtsAdapter = new DoubtsAdapter(getContext(), new ArrayList<>(), this,
                FireBaseDatabaseManager.getInstance(getContext()).getStorageReference(), this);
        allDoubtRecycler.setAdapter(doubtsAdapter);

        // Must run before any upload result arrives, because the upload observer calls the two
        // listener fields these set.
        InitListeners();

        // observe doubt list
        ObserveDoubtList();

        //observe exam list
        ObserverGetExams();

    }

    /**
     * The spinner starts empty; ObserverGetExams inserts the exam names into this adapter once
     * they load.
     */
    void setUpSpinner(){
        List<String> exam = new ArrayList<>();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_item, exam);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        exam_spinner.setAdapter(spinnerArrayAdapter);
    }

    void OnPostDoubtClick(){
        // Only a completely empty text is rejected; text made of spaces is posted.
        if(my_doubtText.getText().toString().equals("")) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.empty_doubt), Toast.LENGTH_SHORT).show();
            return;
        }

        AppUtil.hideKeyboard(getActivity());

        DoubtsModel doubt = new DoubtsModel();
        doubt.setApprovalFlag(0);
        // The selection is null while no exams have loaded yet, so the doubt is posted with an
        // empty exam name.
        doubt.setExamName(exam_spinner.getSelectedItem() == null ? "" : exam_spinner.getSelectedItem().toString());
        doubt.setDoubt(my_doubtText.getText().toString());
        doubt.setUserId(LoginManager.getInstance().getuserid());
        doubt.setUserName(LoginManager.getInstance().getname());
        doubt.setTimestamp(System.currentTimeMillis());
        doubt.setAllComments(new ArrayList<>());

        // The image path does not post this object directly; doubtImageUploadListener rebuilds the
        // doubt from DOUBT_MODEL, and IS_DOUBT true sends the upload result to that listener.
        sharedPreferences.edit().putString("DOUBT_MODEL", new Gson().toJson(doubt)).apply();
        sharedPreferences.edit().putBoolean("IS_DOUBT", true).apply();

        // "-1" is present only if onUriUpdate ran with no row selected, meaning the image was
        // picked through the form's upload button.
        if (imageUri.containsKey("-1")) // user uploaded an image
            ObserveImageUpload(doubt);
        else viewModel.postDoubt(doubt, this); //post doubt

    }

    void ObserveDoubtList(){
        progressBar.setVisibility(View.VISIBLE);
        // Each call, on filter change and in refreshData, observes the LiveData returned for the
        // current filter with the fragment as lifecycle owner.
        viewModel.getAllDoubts(currentFilter).observe(this, new Observer<List<DoubtsModel>>() {
            @Override
            public void onChanged(List<DoubtsModel> list) {
                progressBar.setVisibility(View.GONE);

                if (list != null && list.size() > 0) {
                    allDoubtRecycler.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    doubtsAdapter.UpdateContent(list);
                    // IS_DOUBT stays true after a doubt is posted until SubmitAnswer sets it
                    // false, so the list scrolls back to the newest entry at the top while that
                    // flag holds.
                    if (sharedPreferences.getBoolean("IS_DOUBT", false)) allDoubtRecycler.smoothScrollToPosition(0);
                }
                else {
                    allDoubtRecycler.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /* Observer to check if image is uploaded */
    void ObserveImageUpload(DoubtsModel doubt){
        ObserveImageUpload(doubt, null, this.doubtImageUploadListener);
    }

    void ObserveImageUpload(DoubtsModel doubt, DoubtCommentModel comment, ImageUploadListener listener) {
        // A doubt built in OnPostDoubtClick has no id yet and maps to "-1". An existing doubt
        // being answered maps to its own id, matching the key onUriUpdate used.
        String key = (doubt.getDoubtId() != null && !doubt.getDoubtId().isEmpty() ) ? doubt.getDoubtId() : "-1";
        viewModel.isImageUploaded(getContext(), imageUri.get(key)).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String imageLink) {
                // A non-empty link equal to PREV_IMAGE is ignored, which keeps a repeated emission
                // from posting twice. An empty link shows the failure toast only when it differs
                // from PREV_IMAGE, so with PREV_IMAGE "" an empty link does nothing.
                if (imageLink != null && imageLink.length() > 0 && !imageLink.equals(sharedPreferences.getString("PREV_IMAGE", ""))) {
                    boolean isDoubt = sharedPreferences.getBoolean("IS_DOUBT", false);
                    sharedPreferences.edit().putString("PREV_IMAGE", imageLink).apply();
                    Type doubtCommentsType = new TypeToken<DoubtCommentModel>(){}.getType();
                    // Both models come from preferences rather than the method's arguments, so the
                    // listeners get whatever OnPostDoubtClick or SubmitAnswer last saved.
                    DoubtCommentModel commentModel = new Gson().fromJson(sharedPreferences.getString("COMMENT_MODEL", ""), doubtCommentsType);
                    Type doubtsType = new TypeToken<DoubtsModel>(){}.getType();
                    DoubtsModel doubt = new Gson().fromJson(sharedPreferences.getString("DOUBT_MODEL", ""), doubtsType);
                    if (!isDoubt)
                        commentImageUploadListener.onImageUpload(imageLink, doubt, commentModel);
                    else doubtImageUploadListener.onImageUpload(imageLink, doubt, null);
                } else if (imageLink != null && !imageLink.equals(sharedPreferences.getString("PREV_IMAGE", ""))) {
                    Toast.makeText(getContext(), getActivity().getResources().getString(R.string.failed_to_upload_image), Toast.LENGTH_SHORT).show();
                }
                // Runs on every emission, including ignored and failed ones, so a retry needs the
                // image to be picked again.
                imageUri.clear();
            }
        });
    }

    /* Observer to update exams spinner */
    void ObserverGetExams(){
        viewModel.getAllExams().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                if (list != null && list.size() > 0) {
                    // Inserting at index i keeps the exams in list order ahead of any entries
                    // already present; a later non-empty emission inserts the whole list again in
                    // front.
                    for (int i = 0; i < list.size(); i++) {
                        ((ArrayAdapter) exam_spinner.getAdapter()).insert(list.get(i), i);
                    }

                    List<String> filters = new ArrayList<>();
                    // "All" is always the first chip, followed by the exams in the order they were
                    // received.
                    filters.add("All");
                    filters.addAll(list);
                    ((ExamFilterAdapter) examFilter.getAdapter()).UpdateData(filters);
                }

            }
        });
    }

    /* Interface Callbacks */
    @Override
    public void SubmitAnswer(String answer, DoubtsModel doubtsModel) {
        // Null or empty answers return before anything is saved or sent.
        if (answer == null || answer.isEmpty()) return;

        commentModel = new DoubtCommentModel();

        // The answered doubt replaces DOUBT_MODEL, and IS_DOUBT false sends the upload result to
        // commentImageUploadListener instead of the doubt listener.
        sharedPreferences.edit().putString("DOUBT_MODEL", new Gson().toJson(doubtsModel)).apply();

        commentModel.setComment(answer);
        sharedPreferences.edit().putString("COMMENT_MODEL", new Gson().toJson(commentModel)).apply();
        sharedPreferences.edit().putBoolean("IS_DOUBT", false).apply();

        // An image counts for this answer only if it was attached from this doubt's row, since
        // onUriUpdate stored it under that doubt's id.
        if (imageUri.containsKey(doubtsModel.getDoubtId())) //user uploaded an image
            ObserveImageUpload(doubtsModel, commentModel, commentImageUploadListener);
        else viewModel.SubmitAnswer(commentModel, doubtsModel, this, null);

    }

    @Override
    public void SeeAllAnswer(DoubtsModel doubt) {
        // Replaces the R.id.layout container and is added to the back stack, so Back returns to
        // this list; the expanded view is given this same view model.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout, new DoubtExpandedFragment(doubt, viewModel), DoubtExpandedFragment.TAG)
                .addToBackStack(DoubtExpandedFragment.TAG).commit();
    }

    @Override
    public void onImageAttach(DoubtsModel doubt, int position) {
        // Remembered for onUriUpdate, which uses the position to find the row's view holder and
        // the doubt id to key the image.
        this.currentDoubt = doubt;
        this.currentDoubtIndex = position;
        viewModel.SelectImage(getActivity());
    }

    @Override
    public void refreshData() {
        // Re-observes the list and resets the form; DOUBT_MODEL is blanked and all picked images
        // are dropped.
        ObserveDoubtList();
        my_doubtText.setText("");
        upImage.setBackground(null);
        upImage.setImageDrawable(null);
        upImage.setVisibility(View.GONE);
        commentModel = null;
        currentDoubt = null;
        sharedPreferences.edit().putString("DOUBT_MODEL", "").apply();
        imageUri.clear();
    }

    @Override
    public void onExamFilterClicked(String filter) {
        // Tapping the active filter again returns without reloading.
        if (filter.equals(currentFilter))
            return;
        else currentFilter = filter;
        ObserveDoubtList();
    }

    public void onUriUpdate(Uri filePath) {
        Bitmap bitmap = null;
        try {
            // If the bitmap cannot be read, only the stack trace is printed and no Uri is
            // recorded, so the post goes ahead without an image.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
            if (currentDoubt != null && currentDoubtIndex >= 0) {
                DoubtsAdapter.DoubtsViewHolder item = (DoubtsAdapter.DoubtsViewHolder) allDoubtRecycler.findViewHolderForAdapterPosition(currentDoubtIndex);
                upImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bitmap).into(item.attach_image);
                // Stored under the doubt id so SubmitAnswer for the same doubt finds it.
                imageUri.put(currentDoubt.getDoubtId(), filePath);
            } else {
                // Stored under "-1", which OnPostDoubtClick checks to decide whether to wait for
                // an upload.
                imageUri.put("-1", filePath);
                upImage.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(bitmap).into(upImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void InitListeners() {
        // Ignores its doubt argument and reads DOUBT_MODEL instead, sets the link, writes the
        // result back, then posts it.
        doubtImageUploadListener = new ImageUploadListener() {
            @Override
            public void onImageUpload(String image, DoubtsModel doubt, DoubtCommentModel commentModel) {
                DoubtsModel model = new Gson().fromJson(sharedPreferences.getString("DOUBT_MODEL", ""),
                        new TypeToken<DoubtsModel>(){}.getType());
                model.setImageLink(image);
                sharedPreferences.edit().putString("DOUBT_MODEL", new Gson().toJson(model)).apply();
                imageUri.clear();
                viewModel.postDoubt(model, DoubtFragment.this);
            }
        };

        commentImageUploadListener = new ImageUploadListener() {
            @Override
            public void onImageUpload(String image, DoubtsModel doubt, DoubtCommentModel comment) {
                Type doubtCommentsType = new TypeToken<DoubtCommentModel>(){}.getType();
                DoubtCommentModel commentModel = new Gson().fromJson(sharedPreferences.getString("COMMENT_MODEL", ""), doubtCommentsType);
                commentModel.setImageLink(image);
                sharedPreferences.edit().putString("COMMENT_MODEL", new Gson().toJson(commentModel)).apply();
                imageUri.clear();
                viewModel.SubmitAnswer(commentModel, doubt, DoubtFragment.this, null);
            }
        };

    }

    @Override
    public void deleteDoubt(String doubtId) {
        // Deletion is handed to the view model, with this fragment passed as its callback
        // argument.
        viewModel.deleteDoubt(getContext(), doubtId, this, null);
    }
}
