/*
 * Sits between doubt screens and FireBaseDatabaseManager, forwarding most calls to the manager.
 * Methods that return LiveData take it from the manager and also keep it in a field, replacing the
 * previous one. SubmitAnswer stamps a comment with the signed-in user and the time, saves it, then
 * updates and re-pushes its parent doubt. uploadImage sends a picked image to Firebase Storage and
 * reports the stored path through LiveData. JSON kept in preferences under COMMENT_MODEL and
 * DOUBT_MODEL can stand in for the comment or doubt being written.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.fragment.DoubtFragment;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.utils.AppUtils;
import com.tornevo.core.utils.LoginManager;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes doubts, comments, exams and user details through FireBaseDatabaseManager. Init
 * must run before any other method, because the manager and the preferences stay null until then.
 */
public class DoubtsViewModel extends ViewModel {
    /**
     * allComments, doubtLiveData and exams are only assigned, each by its getter on every call;
     * nothing in this class reads them.
     */
    private MutableLiveData<List<DoubtCommentModel>> allComments;

    private MutableLiveData<List<DoubtsModel>> doubtLiveData;

    private MutableLiveData<List<String>> exams;

    /**
     * Created once in the constructor and returned by every isImageUploaded call, so observers of
     * an earlier call also see later uploads.
     */
    private MutableLiveData<String> isImageUploaded;

    /**
     * Set by Init; in getAllDoubts, true limits the query to the signed-in user's doubts.
     */
    boolean isMyDoubts;

    private FireBaseDatabaseManager fireBaseDatabaseManager;

    private SharedPreferences sharedPreferences;

    public DoubtsViewModel() {
        this.isImageUploaded = new MutableLiveData<>();
    }

    public void Init(final boolean isMyDoubts, final Context context) {
        this.fireBaseDatabaseManager = FireBaseDatabaseManager.getInstance(context);
        this.isMyDoubts = isMyDoubts;
        this.sharedPreferences = AppUtils.getPreferences(context);
    }

    /** Asks for an image; the host hands the picked one to DoubtFragment.onUriUpdate. */
    public void SelectImage(final Activity activity) {
        // A null chooser title leaves the system's default title; the pick comes back to the
        // activity under DoubtFragment.PICK_IMAGE_REQUEST.
        activity.startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                null), DoubtFragment.PICK_IMAGE_REQUEST);
    }

    public void SubmitAnswer(DoubtCommentModel model, final DoubtsModel doubtModel, final DoubtAnswerSubmitListener callback, final CommentListener commentListener) {
        // These setters overwrite whatever the caller put in model; the timestamp is wall-clock
        // milliseconds, and user id and name come from the LoginManager instance.
        model.setApprovalFlag(0);
        model.setCommentTimeStamp(System.currentTimeMillis());
        model.setUserId(LoginManager.getInstance().getuserid());
        model.setUserName(LoginManager.getInstance().getname());
        model.setDoubtId(doubtModel.getDoubtId());

        fireBaseDatabaseManager.SaveComment(model, callback, commentListener);
        // After the save, a non-empty COMMENT_MODEL in preferences replaces model, so the comment
        // added to the doubt below is the stored one, not the one just saved.
        final String commentModel = sharedPreferences.getString("COMMENT_MODEL", "");
        if (commentModel != null && !commentModel.isEmpty()) {
            model = new Gson().fromJson(commentModel, new TypeToken<DoubtCommentModel>() {
            }.getType());
        }
        // The list is created and given this comment only when the doubt had none; otherwise it is
        // left alone and only the count rises. A count of 0 gives a one-item list and count 1,
        // while a count of 3 becomes 4 with the list untouched.
        if (doubtModel.getTotalComments() == 0) {
            doubtModel.setAllComments(new ArrayList<>());
            doubtModel.getAllComments().add(model);
        }
        doubtModel.setTotalComments(doubtModel.getTotalComments() + 1);
        // The whole doubt is pushed again with its new count, through the same callbacks as the
        // comment save.
        fireBaseDatabaseManager.pushToAllDoubts(doubtModel, callback, commentListener);
    }

    public void deleteDoubt(final Context context, final String doubtId, final DoubtAnswerSubmitListener callback, final CommentListener submitCallback) {
        fireBaseDatabaseManager.deleteDoubt(context, doubtId, callback, submitCallback);
    }

    public LiveData<List<DoubtCommentModel>> getAllComments(final String doubtId) {
        // Only one comments listener is kept attached at a time
        final MutableLiveData<List<DoubtCommentModel>> mutableLiveData = fireBaseDatabaseManager.GetAllComments(doubtId);
        this.allComments = mutableLiveData;
        return mutableLiveData;
    }

    public LiveData<List<DoubtsModel>> getAllDoubts(final String subject) {
        MutableLiveData<List<DoubtsModel>> mutableLiveData;
        // True asks for the subject's doubts by the user id from LoginManager; false asks for all
        // doubts of the subject.
        if (this.isMyDoubts) {
            final String userId = LoginManager.getInstance().getuserid();
            mutableLiveData = this.fireBaseDatabaseManager.getAllMyDoubts(userId, subject);
        } else {
            mutableLiveData = this.fireBaseDatabaseManager.GetAllDoubts(subject);
        }
        this.doubtLiveData = mutableLiveData;
        return mutableLiveData;
    }

    public LiveData<List<String>> getAllExams() {
        final MutableLiveData<List<String>> allExams = this.fireBaseDatabaseManager.getAllExams();
        this.exams = allExams;
        return allExams;
    }

    public void getUserDetails() {
        fireBaseDatabaseManager.getUserDetails();
    }

    /**
     * Returns at once; the LiveData later gets the storage path on success or null on failure, and
     * stays as it was if data is null.
     */
    public LiveData<String> isImageUploaded(final Context context, final Uri data) {
        this.uploadImage(data, context, this.isImageUploaded);
        return this.isImageUploaded;
    }

    /**
     * The doubt saved here is the one passed in; the one stored under DOUBT_MODEL in preferences
     * stands in only when none is passed.
     */
    public void postDoubt(final DoubtsModel model, final DoubtAnswerSubmitListener callback) {
        final DoubtsModel doubt = model != null ? model : new Gson().fromJson(this.sharedPreferences.getString("DOUBT_MODEL", ""), new TypeToken<DoubtsModel>() {
        }.getType());
        fireBaseDatabaseManager.pushToAllDoubts(doubt, callback, null);
    }

    public void pushUserDetails() {
        final String userId = LoginManager.getInstance().getuserid();
        fireBaseDatabaseManager.pushUserDetails(userId);
    }

    public void uploadImage(final Uri imageUri, final Context context, final MutableLiveData<String> imagePathData) {
        // A null imageUri does nothing: no dialog and no LiveData update.
        if (imageUri != null) {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setTitle("Uploading...");
            dialog.show();
            // Each upload gets a new random UUID name under md_classes/images.
            final StorageReference child = this.fireBaseDatabaseManager.getStorageReference().child("md_classes").child("images/" + UUID.randomUUID().toString());
            // The path is read before the upload starts and is what success publishes; it is the
            // storage path, not a download URL.
            final String path = child.getPath();
            // Success and failure both dismiss the dialog. The progress listener shows bytes sent
            // times 100 over total bytes, cut to an int, so 512 of 2048 bytes reads Uploaded 25%.
            child.putFile(imageUri).addOnSuccessListener(taskSnapshot -> {
            dialog.dismiss();
            // setValue needs the main thread; Firebase task listeners added without an executor
            // run there.
            imagePathData.setValue(path);
        }).addOnFailureListener(e -> {
            dialog.dismiss();
            imagePathData.setValue(null);
            Toast.makeText(context, "Error Uploading Image", Toast.LENGTH_SHORT).show();
        }).addOnProgressListener(taskSnapshot -> dialog.setMessage("Uploaded " + (int) ((taskSnapshot.getBytesTransferred() * 100.0) / taskSnapshot.getTotalByteCount()) + "%"));
        }
    }
}
