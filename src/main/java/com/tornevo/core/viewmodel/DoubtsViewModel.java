package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.activity.CompletionListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.model.UserDetailModel;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.LoginManager;
import com.google.firebase.database.Query;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import callbacks.DoubtCallback;
import callbacks.DoubtSubmitCallback;
import comments.CommentListener;
import database.ExamDoubtListener;
import database.FirebaseDatabaseManager;
import database.FirebaseRefListener;
import database.ListDataListener;
import database.MyDoubtsListener;
import doubts.DoubtFilterListener;
import userdetails.UserDetailsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes doubts, comments, exams and user details through FirebaseDatabaseManager. Init
 * must run before any other method, because the manager and the preferences stay null until then.
 */
public class DoubtsViewModel extends ViewModel {
    private MutableLiveData<List<DoubtCommentModel>> allComments;

    private MutableLiveData<List<DoubtsModel>> doubtLiveData;

    private MutableLiveData<List<String>> exams;

    private MutableLiveData<String> isImageUploaded;

    boolean isMyDoubts;

    private FirebaseDatabaseManager fireBaseDatabaseManager;

    private SharedPreferences sharedPreferences;

    public DoubtsViewModel() {
        // Created once, so isImageUploaded returns the same LiveData every time and its observers
        // receive later uploads as well.
        this.isImageUploaded = new MutableLiveData<>();
    }

    public void Init(final boolean isMyDoubts, final Context context) {
        this.fireBaseDatabaseManager = FirebaseDatabaseManager.getInstance(context);
        this.isMyDoubts = isMyDoubts;
        this.sharedPreferences = AppUtils.getPreferences(context);
    }

    public void SelectImage(final Activity activity) {
    }

    /**
     * Stamps the comment with approval flag 0, the current time and the logged-in user before it
     * is written. The comment attached to the doubt locally comes from COMMENT_MODEL when that
     * holds text, and otherwise is the model just written.
     */
    public void SubmitAnswer(DoubtCommentModel model, final DoubtsModel doubtModel, final DoubtCallback callback, final DoubtSubmitCallback trntCallback) {
        model.setApprovalFlag(0);
        model.setCommentTimeStamp(System.currentTimeMillis());
        model.setUserId(LoginManager.getInstance().getUserId());
        model.setUserName(LoginManager.getInstance().getUserName());
        model.setDoubtId(doubtModel.getDoubtId());

        fireBaseDatabaseManager.commentsRef.t().u(model).addOnCompleteListener(new CompletionListener(9));
        final String commentModel = sharedPreferences.getString("COMMENT_MODEL", "");
        if (commentModel != null && !commentModel.isEmpty()) {
            model = new Gson().fromJson(commentModel, new TypeToken<DoubtCommentModel>() {
            }.getType());
        }
        // Only the first comment resets the doubt's list and adds to it. Later comments only raise
        // the count: for example, totalComments 3 becomes 4 and the list stays as it was.
        if (doubtModel.getTotalComments() == 0) {
            doubtModel.setAllComments(new ArrayList<>());
            doubtModel.getAllComments().add(model);
        }
        doubtModel.setTotalComments(doubtModel.getTotalComments() + 1);
        fireBaseDatabaseManager.saveDoubt(doubtModel);
    }

    public void deleteDoubt(final Context context, final String doubtId, final DoubtCallback callback, final DoubtSubmitCallback submitCallback) {
        fireBaseDatabaseManager.doubtsRef.r(doubtId).u(null).addOnCompleteListener(new FirebaseRefListener(context, 0));
    }

    /**
     * Each call returns a new LiveData and replaces allComments. Observe the returned value, not
     * one from an earlier call.
     */
    public LiveData<List<DoubtCommentModel>> getAllComments(final String doubtId) {
        final FirebaseDatabaseManager databaseManager = this.fireBaseDatabaseManager;
        final MutableLiveData<List<DoubtCommentModel>> mutableLiveData = new MutableLiveData<>();
        final ArrayList<DoubtCommentModel> comments = new ArrayList<>();
        final CommentListener previousListener = databaseManager.commentsListener;
        final Query commentsQuery = databaseManager.commentsRef;
        // Only one comments listener is kept attached at a time
        if (previousListener != null) {
            commentsQuery.m(previousListener);
            databaseManager.commentsListener = null;
        }
        databaseManager.commentsListener = new CommentListener(comments, mutableLiveData);
        commentsQuery.k("doubtId").g(doubtId).j(50).c(databaseManager.commentsListener);
        this.allComments = mutableLiveData;
        return mutableLiveData;
    }

    /**
     * A subject that is null, empty or "all" in any letter case means no subject filter. In
     * my-doubts mode, results are keyed on the current user's userId. Otherwise a subject selects
     * doubts by examName.
     */
    public LiveData<List<DoubtsModel>> getAllDoubts(final String subject, final String chapter) {
        MutableLiveData<List<DoubtsModel>> mutableLiveData;
        if (this.isMyDoubts) {
            final String userId = LoginManager.getInstance().getUserId();
            mutableLiveData = new MutableLiveData<>();
            final Query doubtsQuery = this.fireBaseDatabaseManager.doubtsRef;
            if (subject != null && !subject.isEmpty() && !subject.toLowerCase().equals("all")) {
                doubtsQuery.k("userId").g(userId).c(new DoubtFilterListener(2, subject, mutableLiveData));
            } else {
                doubtsQuery.k("userId").g(userId).c(new MyDoubtsListener(mutableLiveData, 1));
            }
        } else {
            mutableLiveData = new MutableLiveData<>();
            final Query doubtsQuery = this.fireBaseDatabaseManager.doubtsRef;
            if (subject != null && !subject.isEmpty() && !subject.toLowerCase().equals("all")) {
                doubtsQuery.k("examName").g(subject).c(new ExamDoubtListener(mutableLiveData, 1));
            } else {
                doubtsQuery.i(10).c(new ListDataListener(mutableLiveData, 1));
            }
        }
        this.doubtLiveData = mutableLiveData;
        return mutableLiveData;
    }

    public LiveData<List<String>> getAllExams() {
        final MutableLiveData<List<String>> allExams = new MutableLiveData<>();
        this.fireBaseDatabaseManager.examsRef.c(new ListDataListener(allExams, 0));
        this.exams = allExams;
        return allExams;
    }

    public void getUserDetails() {
        fireBaseDatabaseManager.usersRef.k("userId").g(LoginManager.getInstance().getUserId()).i(1).c(new UserDetailsListener(4));
    }

    public LiveData<String> isImageUploaded(final Context context, final Uri data) {
        this.uploadImage(data, context, this.isImageUploaded);
        return this.isImageUploaded;
    }

    /**
     * The doubt saved here is the one stored under DOUBT_MODEL in preferences.
     */
    public void postDoubt(final DoubtsModel model, final DoubtCallback trntCallback) {
        final DoubtsModel doubt = new Gson().fromJson(this.sharedPreferences.getString("DOUBT_MODEL", ""), new TypeToken<DoubtsModel>() {
        }.getType());
        fireBaseDatabaseManager.saveDoubt(doubt);
    }

    public void pushUserDetails() {
        final String userId = LoginManager.getInstance().getUserId();
        final UserDetailModel userDetails = new UserDetailModel();
        userDetails.setEmail(LoginManager.getInstance().getEmail());
        userDetails.setUserId(LoginManager.getInstance().getUserId());
        userDetails.setPhone(LoginManager.getInstance().getPhone());
        userDetails.setUsername(LoginManager.getInstance().getUsername());
        userDetails.setName(LoginManager.getInstance().getUserName());
        fireBaseDatabaseManager.usersRef.r(userId).u(userDetails).addOnCompleteListener(new CompletionListener(8));
    }

    /**
     * A null imageUri does nothing and leaves imagePathData unchanged. Each upload gets a random
     * UUID name under md_classes/images, so names do not collide.
     */
    public void uploadImage(final Uri imageUri, final Context context, final MutableLiveData<String> imagePathData) {
        if (imageUri != null) {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setTitle("Uploading...");
            dialog.show();
            final StorageReference child = this.fireBaseDatabaseManager.storageRef.child("md_classes").child("images/" + UUID.randomUUID().toString());
            final String path = child.getPath();
            // Progress is shown as a percentage of bytes: for example, 512 of 2048 bytes shows
            // "Uploaded 25%". A total of 0 bytes gives NaN, which the int cast turns into 0.
            child.putFile(imageUri).addOnSuccessListener(taskSnapshot -> {
            dialog.dismiss();
            // Posts the storage path captured before the upload, not a download URL.
            imagePathData.setValue(path);
        }).addOnFailureListener(e -> {
            dialog.dismiss();
            // Observers read null as a failed upload.
            imagePathData.setValue(null);
            Toast.makeText(context, "Error Uploading Image", 0).show();
        }).addOnProgressListener(taskSnapshot -> dialog.setMessage("Uploaded " + (int) ((taskSnapshot.getBytesTransferred() * 100.0) / taskSnapshot.getTotalByteCount()) + "%"));
        }
    }
}
