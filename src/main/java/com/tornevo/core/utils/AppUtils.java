package com.tornevo.core.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tornevo.core.Appx;
import com.tornevo.core.R;
import com.tornevo.core.model.TeacherModel;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the doubts, course and payment screens. The preferences are the app's one file, as
 * AppUtil gives it.
 */
public class AppUtils {

    public static SharedPreferences getPreferences(Context context) {
        return AppUtil.getAppPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(FragmentActivity activity) {
        return AppUtil.getAppPreferences(activity);
    }

    public static boolean isNetworkAvailable(Application application) {
        return AppUtil.isNetworkAvailable(application);
    }

    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String toFlagString(boolean flag) {
        return flag ? "1" : "0";
    }

    public static String getResourceString(int id) {
        return Appx.getContext().getString(id);
    }

    /** The ids of the chosen add-on items, comma separated. */
    public static String formatUpSellItems(Map<String, String> upSellItems) {
        return String.join(",", upSellItems.keySet());
    }

    /** The referral credits the user chose to spend on this purchase. */
    public static String getReferCredits() {
        return getPreferences(Appx.getContext()).getString("REFER_CREDITS", "");
    }

    /** The chosen instalment of the course being bought; "-1" when paying in full. */
    public static String getInstallmentNo() {
        return getPreferences(Appx.getContext()).getString("SELECTED_INSTALLMENTS", "-1");
    }

    /** This build is the students' app, not a teacher's. */
    public static boolean isTeacherApp() {
        return false;
    }

    /** This build is the students' app, not the test-pass one. */
    public static boolean isTestPassApp() {
        return false;
    }

    public static TeacherModel getSelectedTeacher() {
        return new Gson().fromJson(getPreferences(Appx.getContext()).getString("SELECTED_TEACHER", null), TeacherModel.class);
    }

    /** A price as shown: the rupee sign, then the amount. */
    public static String formatPrice(String price) {
        return getResourceString(R.string.rs) + " " + price;
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_test_series).into(imageView);
    }
}
