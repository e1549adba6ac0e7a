/*
 * Plays a YouTube video in an embedded player beside a live comment list for that video. onCreate
 * reads a video id and title from the intent, loads the embed page, marks the user as watching,
 * and subscribes to the view model's LiveData of comments, which refills the adapter and scrolls
 * to the newest entry. Sending pushes a LiveUserModel through the shared database manager, unless
 * the user is blocked or sent one within the last 30 seconds. The player calls setLandscape and
 * setPotrait to switch full screen, which hides or shows the chat controls. logout signs the user
 * out of Google, Firebase and Facebook, wipes local files, and returns to the opening screen.
 */
package com.tornevo.core.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.adapter.OverlayLiveChatAdapter;
import com.tornevo.core.firebase.FireBaseDatabaseManager;
import com.tornevo.core.listener.TokenListener;
import com.tornevo.core.model.LiveUserModel;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.CustomGoogleSignIn;
import com.tornevo.core.utils.LoginManager;
import com.tornevo.core.utils.Tools;
import com.tornevo.core.viewmodel.DashboardViewModel;
import com.tornevo.core.viewmodel.VideoRecordViewModel;
import com.tornevo.core.viewmodel.YoutubePlayerLiveViewModel;
import com.tornevo.core.youtube.YTubePlayerView;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements TokenListener; onCreate hands this activity to the dashboard view model's updateToken
 * as that listener.
 */
public class YoutubePlayerLiveChatActivity extends CustomAppCompatActivity implements TokenListener {
    private LinearLayout playerLayout;
    private static final String TAG = "YoutubePlayerLiveChat";
    private YoutubePlayerLiveViewModel youtubePlayerLiveViewModel;
    private YTubePlayerView youtubePlayerView;
    LoginManager loginManager;
    RecyclerView liveChatList;
    /**
     * Empty list handed to the adapter when it is built; comments arrive later through the
     * adapter's UpdateData, and the scroll calls read this list's size.
     */
    List<LiveUserModel> liveUserModels;
    private OverlayLiveChatAdapter liveChatAdapter;
    Button sendButton;
    EditText commentBox;
    /**
     * Holds the video id from the "url" extra, not a full address; it is appended to the embed
     * path and is the key for the live-user, comment-push and comment-observe calls.
     */
    String url;
    private VideoRecordViewModel videoRecordViewModel;
    private TextView videoTitle;
    private LinearLayout parentLayout;
    private Toolbar toolbar;
    private LinearLayout bottomLayout;
    private TextView liveChatText;
    private View simpleMarginView1;
    private View simpleMarginView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG,"YoutubePlayerLiveChat");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and recent-apps
        // thumbnails; the next flag keeps the screen on during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        loginManager = new LoginManager(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_youtube_player_live_chat);
        // The player on screen is handed this activity, so its full-screen switch reaches
        // setLandscape and setPotrait.
        youtubePlayerView = findViewById(R.id.youtube_player_view);
        youtubePlayerView.setInstanseOfActivity(this);
        playerLayout = findViewById(R.id.linearLayout);
        parentLayout = findViewById(R.id.parent_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        liveChatText = findViewById(R.id.live_chat_text);
        simpleMarginView1 = findViewById(R.id.simple_margin_view_1);
        simpleMarginView2 = findViewById(R.id.simple_margin_view_2);
        toolbar = findViewById(R.id.maintoolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icons8_go_back);
        } else {
            Log.e("TOOLBAR","NULL");
        }
        videoRecordViewModel = ViewModelProviders.of(this).get(VideoRecordViewModel.class);
        // Built directly, not through ViewModelProviders, so it is not scoped to this activity; it
        // is only used to call updateToken with this activity as listener.
        DashboardViewModel dashboardViewModel = new DashboardViewModel(getApplication());
        dashboardViewModel.updateToken(this);
        youtubePlayerLiveViewModel = ViewModelProviders.of(this).get(YoutubePlayerLiveViewModel.class);

        liveUserModels = new ArrayList<>();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // An id such as abc123 is appended to the YouTube embed path, so the player loads that
        // video's embed page.
        youtubePlayerView.loadUrl("https://www.youtube.com/embed/"+ url);
        String title = intent.getStringExtra("title");
        classid = intent.getStringExtra("classid");
        videoTitle = findViewById(R.id.title_tv);
        videoTitle.setText(title);
        // Registers this user as present for this video. The entry is removed in onPause, added
        // again in onResume and removed again in onDestroy.
        FireBaseDatabaseManager.getInstance(Appx.getContext()).setLiveUser(url,loginManager.getuserid());
        liveChatList = findViewById(R.id.recyclerView2);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        liveChatList.addItemDecoration(itemDecoration);
        liveChatList.setLayoutManager(layoutManager);
        liveChatAdapter = new OverlayLiveChatAdapter(this,liveUserModels);
        liveChatList.setAdapter(liveChatAdapter);
        liveChatList.addItemDecoration(new DividerItemDecoration(Appx.getContext(), DividerItemDecoration.VERTICAL));
        // Called only after the adapter is attached, because the observer writes each new comment
        // list into liveChatAdapter.
        ObserveLiveCommentChange();
        liveChatAdapter.notifyDataSetChanged();
        liveChatList.scrollToPosition(liveUserModels.size() - 1);
        commentBox = findViewById(R.id.comment_box);
        sendButton = findViewById(R.id.sendbutton);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blocked user gets the box cleared and a toast, and nothing is sent or counted
                // against the 30-second wait.
                if(videoRecordViewModel.isUserBlocked()){
                    commentBox.setText("");
                    Toast.makeText(YoutubePlayerLiveChatActivity.this, getResources().getString(R.string.comment_disabled), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Text is trimmed first, so a box holding only spaces counts as empty and shows
                // the enter-comment toast.
                if (commentBox.getText().toString().trim().length() > 0) {
                    if (isButtonEnabled) {
                        // Cleared before anything is sent, so a second tap during the wait shows
                        // the please-wait toast instead of sending twice.
                        isButtonEnabled = false;
                        LiveUserModel model;
                        // The flag comes back 30 seconds later, so one comment goes out per 30
                        // seconds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isButtonEnabled = true;
                            }
                        }, 30000);
                        // Fields are the user id, user name, trimmed text, "1" or "0" from the
                        // blocked check, and the current time formatted by Tools.
                        model = new LiveUserModel(
                                loginManager.getuserid(),
                                loginManager.getusername(),
                                commentBox.getText().toString().trim(),
                                videoRecordViewModel.isUserBlocked() ? "1" : "0",
                                Tools.getFormattedTimeEvent(System.currentTimeMillis())
                        );
                        // Written under the video id, the same key the observer in
                        // ObserveLiveCommentChange reads from.
                        FireBaseDatabaseManager.getInstance(Appx.getContext()).pushToAllLiveData(model, url);
                        commentBox.setText("");
                        // The list is refreshed at once from the manager's getComments rather than
                        // waiting for the LiveData observer to fire.
                        liveChatAdapter.UpdateData(FireBaseDatabaseManager.getInstance(Appx.getContext()).getComments(model));
                        liveChatList.scrollToPosition(liveUserModels.size() - 1);
                    } else {
                        Toast.makeText(YoutubePlayerLiveChatActivity.this, getResources().getString(R.string.please_wait_30_secs), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(YoutubePlayerLiveChatActivity.this, getResources().getString(R.string.enter_comment_first), Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Runs last because it styles commentBox and the other views, which are only looked up
        // above.
        setDisplayMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity; loading an empty address then stops the
        // embedded playback.
        youtubePlayerView.loadUrl("");
    }

    /**
     * True when a comment may be sent; set false on send and back to true by the delayed runnable
     * 30 seconds later.
     */
    private boolean isButtonEnabled = true;
    String classid;

    /**
     * Undoes setLandscape: restores the fixed player height from dimens, shows the toolbar, title
     * and chat controls, and locks portrait.
     */
    public void setPotrait() {
        ViewGroup.LayoutParams para = playerLayout.getLayoutParams();
        para.height = getResources().getDimensionPixelSize(R.dimen.potrairtsize);
        playerLayout.requestLayout();
        getSupportActionBar().show();
        videoTitle.setVisibility(View.VISIBLE);
        liveChatList.setVisibility(View.VISIBLE);
        commentBox.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Full-screen mode: the player container is stretched to MATCH_PARENT and orientation is
     * locked to landscape. An exception from hiding the action bar, such as a null bar, is ignored
     * so the rest still runs.
     */
    public void setLandscape() {
        try {
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }
        videoTitle.setVisibility(View.INVISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams para = playerLayout.getLayoutParams();
        para.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLayout.requestLayout();
        // INVISIBLE, not GONE, so the chat views keep their layout slots while hidden.
        liveChatList.setVisibility(View.INVISIBLE);
        commentBox.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);

    }


    @Override
    protected void onPause() {

        // Drops the user from the live list for this video when the screen leaves the foreground;
        // onResume adds them back.
        FireBaseDatabaseManager.getInstance(Appx.getContext()).removeLiveUser(url,loginManager.getuserid());
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FireBaseDatabaseManager.getInstance(Appx.getContext()).setLiveUser(url,loginManager.getuserid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the manager's comment listener so no more updates are delivered after the
        // activity is gone.
        FireBaseDatabaseManager.getInstance(Appx.getContext()).removeCommentListener();
        FireBaseDatabaseManager.getInstance(Appx.getContext()).removeLiveUser(url,loginManager.getuserid());
    }

    void ObserveLiveCommentChange() {
        Log.e(TAG,"ObserveLiveCommentChange");

        // Keyed by the video id and user id; observing with the activity as owner means callbacks
        // only run while it is started and stop on destroy.
        youtubePlayerLiveViewModel.getLiveData(url,loginManager.getuserid()).observe(YoutubePlayerLiveChatActivity.this, new Observer<List<LiveUserModel>>() {
            @Override
            public void onChanged(List<LiveUserModel> liveUserModels) {
                // A null list is skipped. For five comments the list scrolls to index 4; an empty
                // list clears the adapter with no scroll, since index -1 is not a position.
                if(liveUserModels!=null){
                    Log.e(TAG,"ObserveLiveCommentChange Size : "+liveUserModels.size());
                    liveChatAdapter.UpdateData(liveUserModels);
                    if (liveUserModels.size() > 0) {
                        liveChatList.smoothScrollToPosition(liveUserModels.size() - 1);
                    }
                }

            }
        });
    }

    @Override
    public void logout() {
        SharedPreferences sharedpreferences = AppUtil.getAppPreferences(this);
        // The GOOGLE_SIGN_IN preference records whether the session came from Google sign-in, so
        // the Google client is only signed out in that case.
        boolean isGoogleSign = sharedpreferences.getBoolean("GOOGLE_SIGN_IN", false);
        if(isGoogleSign) {
            try {
                // The client is built from the app's own sign-in options; signOut is asynchronous,
                // and the flag is cleared only when it completes. Any exception is logged and the
                // logout carries on.
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), CustomGoogleSignIn.getInstance().getGso(getApplicationContext()));
                googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        sharedpreferences.edit().putBoolean("GOOGLE_SIGN_IN", false).apply();
                        Log.e(TAG,"Google SignOut Success:" );
                    }
                });
            } catch (Exception e) {
                Log.e(TAG,"Google SignOut error:" + e.getMessage().toString());
            }
        }

        try {
            // Firebase sign-out runs for every provider, with errors only logged.
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
            Log.e(TAG,"FirebaseAuth SignOut error:" + e.getMessage().toString());
        }

        boolean isFacebookSign = sharedpreferences.getBoolean("FACEBOOK_SIGN_IN", false);
        if(isFacebookSign) {
            // The flag is cleared before the Graph call starts, so it is reset even if that
            // request fails.
            sharedpreferences.edit().putBoolean("FACEBOOK_SIGN_IN", false).apply();
            logoutFromFacebook();
        }
        loginManager.ClearSharedPrefs();

        // Deletes each entry directly inside the save directory; File.delete returns false for a
        // non-empty folder, and that result is not checked.
        File dir = new File(AppUtil.getSaveDir());
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    new File(dir, child).delete();
                }
            }
        }

        final Handler handler = new Handler();
        Appx.fetch.removeAll();
        Appx.fetch.deleteAll();
        // After a 500 ms delay, OpeningActivity is started with CLEAR_TOP, which removes any
        // activities above an existing instance of it, and this activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(YoutubePlayerLiveChatActivity.this, OpeningActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    public void logoutFromFacebook() {
        // With no current access token there is nothing to revoke, so the SDK logout is skipped
        // too.
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        // A DELETE on /me/permissions revokes the app's Facebook permissions; the SDK's logOut
        // runs in the callback whatever the response holds.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                com.facebook.login.LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }

    //Display Alert Common Method
    @Override
    public void showAlert(String Title, String Message, final int type) {
        // type 0 labels the button exit, any other value labels it update; both paths dismiss and
        // finish, and update also opens the store page first.
        String buttontitle = getResources().getString(type == 0 ? R.string.exit : R.string.update);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Title)
                .setMessage(Message)
                .setPositiveButton(buttontitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == 0)
                            finish();
                        else {
                            AppUtil.OpenPlayStore(YoutubePlayerLiveChatActivity.this);
                            finish();
                        }
                    }
                });

        builder.create().show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow clears the player and finishes, then still passes the item to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            youtubePlayerView.loadUrl("");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies one fixed light colour scheme to the screen and replaces the home indicator set in
     * onCreate with the light back arrow.
     */
    public void setDisplayMode() {
            parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
            videoTitle.setTextColor(getResources().getColor(R.color.black));
            liveChatText.setTextColor(getResources().getColor(R.color.black));
            simpleMarginView1.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            simpleMarginView2.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow_light);
            youtubePlayerView.setBackgroundColor(getResources().getColor(R.color.dim_white));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
            commentBox.setBackground(getResources().getDrawable(R.drawable.edittext_background));
            commentBox.setTextColor(getResources().getColor(R.color.black));
            commentBox.setHintTextColor(getResources().getColor(R.color.hint_grey));
    }
}
