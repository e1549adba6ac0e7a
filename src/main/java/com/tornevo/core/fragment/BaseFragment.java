package com.tornevo.core.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;

/**
 * A screen with the signed-in user and the app's preferences at hand once it is attached.
 */
public class BaseFragment extends Fragment {

    protected LoginManager loginManager;
    protected SharedPreferences sharedPreferences;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginManager = new LoginManager(context);
        sharedPreferences = AppUtil.getAppPreferences(context);
    }
}
