package com.tornevo.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.activity.LoginActivity;
import com.tornevo.core.activity.MainActivity;
import com.tornevo.core.activity.OpeningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    private static OpeningActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.tornevo.core");
        return Robolectric.buildActivity(OpeningActivity.class, launcher).setup().get();
    }

    @Test
    public void signInReachesHome() {
        OpeningActivity opening = launch();
        Intent loginIntent = shadowOf(opening).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.email_phone, "asha.verma@example.com");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "asha-pass-1");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        shadowOf(opening).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        MainActivity main = next(opening, MainActivity.class);
        assertEquals("Hello Asha verma !", ((TextView) main.findViewById(R.id.usernamemain)).getText().toString());
        RecyclerView grid = main.findViewById(R.id.recyclegrid);
        assertEquals(5, grid.getAdapter().getItemCount());
    }
}
