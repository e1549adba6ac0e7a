package com.tornevo.core.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tornevo.core.R;
import com.tornevo.core.config.AppConfig;
import com.tornevo.core.fragment.HomeFragment;
import com.tornevo.core.fragment.NotificationFragment;
import com.tornevo.core.utils.LoginManager;

/**
 * The home screen: HomeFragment in R.id.content, and a notifications entry in the toolbar with
 * the unread count that opens NotificationFragment. It loads the app's settings, and hosts a
 * course's detail page and payment as the course lists do.
 */
public class MainActivity extends CourseHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppConfig.load(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new HomeFragment(), HomeFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int count = new LoginManager(this).GetNotificationCount();
        menu.add(Menu.NONE, R.id.notifications, Menu.NONE, count > 0
                ? getString(R.string.notifications_count, count) : getString(R.string.notifications))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notifications) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new NotificationFragment(), NotificationFragment.TAG)
                    .addToBackStack(NotificationFragment.TAG)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Clears the unread count on the notifications entry. */
    public void DisableNotificationCount() {
        new LoginManager(this).ResetNotificationCount();
        invalidateOptionsMenu();
    }

    @Override
    public void paymentSuccessful() {
        getSupportFragmentManager().popBackStack();
    }
}
