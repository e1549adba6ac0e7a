/*
 * Reads and writes doubts, doubt comments, the exam list, user details and live-class chat in
 * Firebase Realtime Database through one lazily created shared instance. Doubts are written to
 * both an all-doubts node and a per-user node. List reads return MutableLiveData that a database
 * listener fills later; the doubt, comment and exam reads set it to null when cancelled. Comment
 * reads share one listener slot, so starting a new one first detaches the previous listener.
 * Live-class chat uses a second database and caches the shown comments as JSON in shared
 * preferences under COMMENT_LIST.
 */
package com.tornevo.core.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.tornevo.core.R;
import com.tornevo.core.listener.CommentListener;
import com.tornevo.core.listener.DoubtAnswerSubmitListener;
import com.tornevo.core.model.DoubtCommentModel;
import com.tornevo.core.model.DoubtsModel;
import com.tornevo.core.model.LiveUserModel;
import com.tornevo.core.model.UserDetailModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class FireBaseDatabaseManager {
    private static FireBaseDatabaseManager Instance;

    /**
     * These are top-level node names; youtubedata is used only on the chat database, the others on
     * the main one.
     */
    private final String ALL_DOUBTS = "allDoubts";
    private final String USER_DOUBTS = "userDoubts";
    private final String USER_DETAILS = "userDetails";
    private final String ALL_COMMENTS = "allComments";
    private final String YOUTUBEDATA = "youtubedata";
    private final String EXAMS = "exams";
    private final String LIVE_VIEW_DATA = "LiveViewData";
    private final String TAG = FireBaseDatabaseManager.class.getSimpleName();

    private DatabaseReference databaseReferenceAllDoubts, databaseReferenceUserDoubts, databaseReferenceUserDetails, databaseReferenceAllComments,
            ref, databaseReferenceExams, databaseReferenceYoutubeChat, databaseReferenceLiveViewData;
    private FirebaseDatabase firebaseDatabase, youtubeDatabase;
    /**
     * getClassAllComments and getAllComments share this field, so only one of their listeners is
     * attached at a time; commentQuery records the query the listener was added to, so
     * removeCommentListener can detach it.
     */
    private ValueEventListener commentListener;
    private Query commentQuery;
    FirebaseStorage storage;
    StorageReference storageReference;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;

    /**
     * Two database URLs from resources pick the instances: chat goes to the second one and
     * everything else to the first.
     */
    private FireBaseDatabaseManager(Context context) {
        firebaseDatabase = FirebaseDatabase.getInstance(context.getString(R.string.firebase_database_url));
        youtubeDatabase = FirebaseDatabase.getInstance(context.getString(R.string.youtube_database_url));
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        sharedpreferences = AppUtil.getAppPreferences(context);
        editor = sharedpreferences.edit();

        databaseReferenceAllDoubts = firebaseDatabase.getReference().child(ALL_DOUBTS);
        databaseReferenceUserDoubts = firebaseDatabase.getReference().child(USER_DOUBTS);
        databaseReferenceUserDetails = firebaseDatabase.getReference().child(USER_DETAILS);
        databaseReferenceAllComments = firebaseDatabase.getReference().child(ALL_COMMENTS);
        databaseReferenceExams = firebaseDatabase.getReference().child(EXAMS);
        databaseReferenceYoutubeChat = youtubeDatabase.getReference().child(YOUTUBEDATA);
        databaseReferenceLiveViewData = firebaseDatabase.getReference().child(LIVE_VIEW_DATA);
    }

    /**
     * The instance is created on the first call and reused afterwards, so only that first call's
     * context is used and later contexts are ignored.
     */
    public static FireBaseDatabaseManager getInstance(Context context) {
        if (Instance == null) {
            Instance = new FireBaseDatabaseManager(context);
        }
        return Instance;
    }

    public StorageReference getStorageReference() {
        return storageReference;
    }

    /**
     * The id is resolved once here, so pushToAllDoubts reuses it and both writes land under the
     * same key. For example, a new doubt gets a generated key K and is stored at allDoubts/K and
     * userDoubts/{userId}/K. The refresh callbacks fire only after the allDoubts write succeeds.
     */
    public void pushDoubts(DoubtsModel doubtsModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        String keyId = doubtsModel.getDoubtId() != null ? doubtsModel.getDoubtId() : databaseReferenceAllDoubts.push().getKey();
        doubtsModel.setDoubtId(keyId);
        pushToAllDoubts(doubtsModel, doubtAnswerSubmitListener, commentListener);
        pushToUserDoubts(doubtsModel, keyId, doubtsModel.getUserId());
    }

    /**
     * When the id is missing, push() on the user-details reference supplies a key; push() only
     * generates the key and writes nothing there. The model is then saved with that id inside it.
     */
    public void pushToAllDoubts(DoubtsModel doubtsModel, final DoubtAnswerSubmitListener doubtAnswerSubmitListener, final CommentListener commentListener) {
        String key = doubtsModel.getDoubtId() != null ? doubtsModel.getDoubtId() : databaseReferenceUserDetails.push().getKey();
        doubtsModel.setDoubtId(key);
        databaseReferenceAllDoubts.child(key).setValue(doubtsModel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    if (doubtAnswerSubmitListener != null) {
                        doubtAnswerSubmitListener.refreshData();
                    }
                    if (commentListener != null) {
                        commentListener.refreshData();
                    }
                }
            }
        });
    }

    /**
     * Only the node under allDoubts is removed; the copy written by pushToUserDoubts stays. The
     * toast and refresh callbacks run only on success.
     */
    public void deleteDoubt(Context context, String nodeId, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        databaseReferenceAllDoubts.child(nodeId).removeValue().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Toast.makeText(context, "Doubt deleted Successfully", Toast.LENGTH_SHORT).show();
                if (doubtAnswerSubmitListener != null) {
                    doubtAnswerSubmitListener.refreshData();
                }
                if (commentListener != null) {
                    commentListener.refreshData();
                }
            }
        });
    }

    /**
     * Each call appends a child with a generated key under allComments, and the outcome is only
     * logged.
     */
    public void SaveComment(DoubtCommentModel doubtCommentModel, DoubtAnswerSubmitListener doubtAnswerSubmitListener, CommentListener commentListener) {
        databaseReferenceAllComments.push().setValue(doubtCommentModel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Timber.e("Comment Saved");
                } else {
                    Timber.e("Error Saving Comment: %s", task.getException().getMessage());
                }
            }
        });
    }

    /**
     * The returned LiveData holds no value until the read started by getAllComments completes.
     */
    public MutableLiveData<List<DoubtCommentModel>> GetAllComments(String id) {
        MutableLiveData<List<DoubtCommentModel>> comments = new MutableLiveData<>();
        getAllComments(comments, id);
        return comments;
    }

    public void pushYoutubeLiveComment(String videoId, LiveUserModel liveUserModel) {
        pushToAllLiveData(liveUserModel, videoId);
    }

    /**
     * Appends under youtubedata/{videoId} on the chat database with a generated push key, so
     * entries are keyed in insertion order.
     */
    public void pushToAllLiveData(LiveUserModel liveUserModel, String videoId) {
        Log.e(TAG, "pushToAllLiveData : " + liveUserModel.toString());
        databaseReferenceYoutubeChat.child(videoId).push().setValue(liveUserModel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }


    /**
     * Keeps a continuous listener on the video's chat that takes the 30 children with the greatest
     * userTime, detaching any earlier comment listener first. Each change republishes the whole
     * list and overwrites the COMMENT_LIST cache. For example, 30 children of which 4 have
     * userFlag "1" publish and cache 26.
     */
    public MutableLiveData<List<LiveUserModel>> getClassAllComments(String videoId, String userId) {
        Log.e(TAG, "getClassAllComments : " + videoId);
        MutableLiveData<List<LiveUserModel>> liveclasscomment = new MutableLiveData<>();
        if (commentListener != null) {
            removeCommentListener();
        }

        commentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<LiveUserModel> allComments = new ArrayList<>();
                int index = 0;
                for (DataSnapshot cur : snapshot.getChildren()) {
                    index++;
                    Log.e(TAG, "getAllComments " + index + " : " + cur.toString());
                    LiveUserModel comment = cur.getValue(LiveUserModel.class);
                    Log.e(TAG, "getAllComments " + index + " : " + comment.toString());
                    // Only comments whose userFlag is "0" (case ignored) are kept; a null flag
                    // excludes the comment.
                    if (comment.getUserFlag() != null && comment.getUserFlag().equalsIgnoreCase("0")) {
                        allComments.add(comment);
                    }
                }
                Log.e(TAG, "getClassAllComments : " + index);
                liveclasscomment.setValue(allComments);
                // commit writes synchronously, so getComments and getCommentsSize called after
                // this callback see the new list.
                editor.putString("COMMENT_LIST", new Gson().toJson(allComments));
                editor.commit();

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };

        commentQuery = databaseReferenceYoutubeChat.child(videoId).limitToLast(30).orderByChild("userTime");
        commentQuery.addValueEventListener(commentListener);

        return liveclasscomment;
    }

    /**
     * Appends the given comment to the cached list, stores the result back and returns it; with no
     * cache the list starts empty. For example, 26 cached comments give 27. The next onDataChange
     * in getClassAllComments replaces this cache.
     */
    public ArrayList<LiveUserModel> getComments(LiveUserModel liveUserModel) {
        Type type = new TypeToken<ArrayList<LiveUserModel>>() {
        }.getType();
        ArrayList<LiveUserModel> commentList = new Gson().fromJson(sharedpreferences.getString("COMMENT_LIST", null), type);
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        commentList.add(liveUserModel);
        editor.putString("COMMENT_LIST", new Gson().toJson(commentList));
        editor.commit();
        return commentList;
    }

    /**
     * Counts the entries in the cached COMMENT_LIST, returning 0 when nothing has been cached.
     */
    public int getCommentsSize() {
        Type type = new TypeToken<ArrayList<LiveUserModel>>() {
        }.getType();
        ArrayList<LiveUserModel> commentList = new Gson().fromJson(sharedpreferences.getString("COMMENT_LIST", null), type);
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList.size();
    }

    /**
     * Reads once up to 50 comments whose doubtId equals the given id (the last 50 in query order)
     * and keeps those with approvalFlag 0. It stores its listener in the shared commentListener
     * slot but leaves commentQuery unset, so a later removeCommentListener detaches it from the
     * allComments reference.
     */
    void getAllComments(MutableLiveData<List<DoubtCommentModel>> comments, String doubtId) {
        // The list is created outside the callback and is filled once by the single-value event.
        List<DoubtCommentModel> allComments = new ArrayList<>();
        if (commentListener != null) {
            removeCommentListener();
        }

        commentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                int index = 0;
                for (DataSnapshot cur : snapshot.getChildren()) {
                    index++;
                    DoubtCommentModel comment = cur.getValue(DoubtCommentModel.class);
                    Log.e(TAG, "getAllComments " + index + " : " + comment.toString());
                    if (comment.getApprovalFlag() == 0) {
                        allComments.add(comment);
                    }
                }
                Log.e(TAG, "getAllComments : " + index);
                comments.setValue(allComments);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                comments.setValue(null);
            }
        };

        databaseReferenceAllComments.orderByChild("doubtId").equalTo(doubtId).limitToLast(50).addListenerForSingleValueEvent(commentListener);
    }

    /**
     * Does nothing when no listener is stored. Otherwise it detaches the listener from the
     * recorded query, or from allComments when none was recorded, and clears both fields.
     */
    public void removeCommentListener() {
        if (commentListener != null) {
            (commentQuery != null ? commentQuery : databaseReferenceAllComments).removeEventListener(commentListener);
            commentListener = null;
            commentQuery = null;
        }
    }

    /**
     * Writes the full model at userDoubts/{userId}/{doubtKey}.
     */
    public void pushToUserDoubts(DoubtsModel doubtsModel, String doubtKey, String userId) {
        databaseReferenceUserDoubts.child(userId).child(doubtKey).setValue(doubtsModel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * Builds the record from the logged-in values in LoginManager but stores it under the userId
     * argument, replacing any record already there.
     */
    public void pushUserDetails(String userId) {
        UserDetailModel userDetailModel = new UserDetailModel();
        userDetailModel.setEmail(LoginManager.getInstance().getEmailid());
        userDetailModel.setUserId(LoginManager.getInstance().getuserid());
        userDetailModel.setPhone(LoginManager.getInstance().getnumber());
        userDetailModel.setUsername(LoginManager.getInstance().getusername());
        userDetailModel.setName(LoginManager.getInstance().getname());
        databaseReferenceUserDetails.child(userId).setValue(userDetailModel).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.e(TAG, "Created new Entry Successfully");
                }
            }
        });
    }

    /**
     * A null, empty or "all" filter in any case, such as "ALL", loads every doubt; any other value
     * must equal examName exactly.
     */
    public MutableLiveData<List<DoubtsModel>> GetAllDoubts(String filter) {
        MutableLiveData<List<DoubtsModel>> doubts = new MutableLiveData<>();
        if (filter == null || filter.isEmpty() || filter.toLowerCase().equals("all")) {
            getAllDoubts(doubts);
        } else {
            getFilteredDoubts(doubts, filter);
        }

        return doubts;
    }

    /**
     * Uses the same filter rule as GetAllDoubts, but here the exam is matched on the client after
     * that user's doubts are fetched.
     */
    public MutableLiveData<List<DoubtsModel>> getAllMyDoubts(String userId, String filter) {
        MutableLiveData<List<DoubtsModel>> doubts = new MutableLiveData<>();
        if (filter == null || filter.isEmpty() || filter.toLowerCase().equals("all")) {
            getUserDoubts(doubts, userId);
        } else {
            getUserDoubts(doubts, userId, filter);
        }
        return doubts;
    }


    /**
     * Reads allDoubts once, sets each model's doubtId to its node key, keeps those with
     * approvalFlag 0, and reverses the list so later generated keys come first.
     */
    private void getAllDoubts(MutableLiveData<List<DoubtsModel>> doubts) {
        databaseReferenceAllDoubts.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtsModel> doubtsModels = new ArrayList<>();
                int index = 0;
                for (DataSnapshot cur : snapshot.getChildren()) {
                    index++;
                    DoubtsModel model = cur.getValue(DoubtsModel.class);
                    model.setDoubtId(cur.getKey());
                    if (model.getApprovalFlag() == 0) {
                        doubtsModels.add(model);
                    }
                }
                Log.e(TAG, "getAllDoubts : " + index);
                Collections.reverse(doubtsModels);
                doubts.setValue(doubtsModels);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                doubts.setValue(null);
            }
        });
    }

    /**
     * The server filters on examName; the result keeps only approvalFlag 0 and is reversed like
     * getAllDoubts.
     */
    private void getFilteredDoubts(MutableLiveData<List<DoubtsModel>> doubts, String filter) {
        databaseReferenceAllDoubts.orderByChild("examName").equalTo(filter).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtsModel> doubtsModels = new ArrayList<>();
                int index = 0;
                for (DataSnapshot cur : snapshot.getChildren()) {
                    index++;
                    DoubtsModel model = cur.getValue(DoubtsModel.class);
                    model.setDoubtId(cur.getKey());
                    if (model.getApprovalFlag() == 0) {
                        doubtsModels.add(model);
                    }
                }
                Log.e(TAG, "getAllDoubts : " + index);
                Collections.reverse(doubtsModels);
                doubts.setValue(doubtsModels);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                doubts.setValue(null);
            }
        });
    }

    /**
     * Queries allDoubts by userId rather than reading userDoubts. doubtId is not reset from the
     * node key, so it stays whatever was stored in the model.
     */
    private void getUserDoubts(MutableLiveData<List<DoubtsModel>> doubts, String userId) {
        databaseReferenceAllDoubts.orderByChild("userId").equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtsModel> doubtsModels = new ArrayList<>();
                for (DataSnapshot cur : snapshot.getChildren()) {
                    DoubtsModel model = cur.getValue(DoubtsModel.class);
                    if (model.getApprovalFlag() == 0) {
                        doubtsModels.add(model);
                    }
                }
                Collections.reverse(doubtsModels);
                doubts.setValue(doubtsModels);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                doubts.setValue(null);
            }
        });
    }

    private void getUserDoubts(MutableLiveData<List<DoubtsModel>> doubts, String userId, String filter) {
        databaseReferenceAllDoubts.orderByChild("userId").equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DoubtsModel> doubtsModels = new ArrayList<>();
                for (DataSnapshot cur : snapshot.getChildren()) {
                    DoubtsModel model = cur.getValue(DoubtsModel.class);
                    // equals is case-sensitive and is called on filter, so a model with no
                    // examName is skipped.
                    if (filter.equals(model.getExamName()) && model.getApprovalFlag() == 0) {
                        doubtsModels.add(model);
                    }
                }
                Collections.reverse(doubtsModels);
                doubts.setValue(doubtsModels);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                doubts.setValue(null);
            }
        });
    }

    /**
     * Looks up the first userDetails entry whose userId is the logged-in id and only logs it;
     * nothing is returned or stored.
     */
    public void getUserDetails() {
        databaseReferenceUserDetails.orderByChild("userId").equalTo(LoginManager.getInstance().getuserid()).limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot cur : snapshot.getChildren()) {
                    Log.e(TAG, cur.getKey() + " = " + cur.getValue().toString() + ", Ref = " + cur.getRef().toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Each child of exams is read as a String in key order; cancellation publishes null instead of
     * a list.
     */
    public MutableLiveData<List<String>> getAllExams() {
        MutableLiveData<List<String>> exams = new MutableLiveData<>();
        databaseReferenceExams.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<String> allExam = new ArrayList<>();
                for (DataSnapshot cur : snapshot.getChildren()) {
                    allExam.add(cur.getValue(String.class));
                }
                exams.setValue(allExam);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                exams.setValue(null);
            }
        });

        return exams;
    }

    /**
     * Marks the user as watching by writing true at LiveViewData/{videoId}/{userId};
     * removeLiveUser deletes the same flag.
     */
    public void setLiveUser(String videoId, String userId) {

        Log.e(TAG, "setLiveUser : Video ID " + videoId + " User ID " + userId);

        databaseReferenceLiveViewData.child(videoId).child(userId).setValue(true).addOnCompleteListener(task -> task.isSuccessful());
    }

    /**
     * The node is removed rather than set to false, so only users with a true flag remain as
     * children of the video.
     */
    public void removeLiveUser(String videoId, String userId) {
        Log.e(TAG, "removeLiveUser : Video ID " + videoId + " User ID " + userId);
        databaseReferenceLiveViewData.child(videoId).child(userId).removeValue().addOnCompleteListener(task -> task.isSuccessful());
    }
}
