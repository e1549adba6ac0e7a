package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.tornevo.backend.StubBackend;
import com.tornevo.core.activity.LoginActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.OpeningActivity;
import com.tornevo.core.utils.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub backend on the port that the base_url setting names, and drives screens the way
 * the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Singletons made in an earlier test hold that test's Application (FileProvider its folders).
        LoginManager.Instance = null;
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        int port = Uri.parse(ApplicationProvider.getApplicationContext().getString(R.string.base_url)).getPort();
        // Another build on this machine may hold the port for a moment: wait for it.
        for (long end = System.currentTimeMillis() + 300000; backend == null; Thread.sleep(50)) {
            try {
                backend = StubBackend.start(port);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Asha (user 1 of the stub's data) signed in, as her login leaves it. */
    protected static void signInAsAsha() {
        LoginManager loginManager = new LoginManager(ApplicationProvider.getApplicationContext());
        loginManager.SetLoginStatus(false);
        loginManager.setuserid("1");
        loginManager.settoken("a1b2c3d4e5f60718293a4b5c6d7e8f90");
        loginManager.setname("Asha Verma");
    }

    /** Launches the manifest's launcher intent, as the device does. */
    protected static OpeningActivity launch() {
        Application app = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(OpeningActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Opens the sign-in screen the launcher asks for. */
    protected static LoginActivity openLogin(OpeningActivity opening) {
        Intent intent = shadowOf(opening).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Waits for the sign-in screen to finish, hands its result to the launcher and opens what that starts. */
    protected static MainActivity finishLogin(OpeningActivity opening, LoginActivity login) {
        waitFor(login::isFinishing);
        shadowOf(opening).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return next(opening, MainActivity.class);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Starts the activity that the given one started last (its next started intent). */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
