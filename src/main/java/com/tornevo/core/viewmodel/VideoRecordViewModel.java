package com.tornevo.core.viewmodel;

import androidx.lifecycle.ViewModel;

import com.tornevo.core.Appx;
import com.tornevo.core.utils.AppUtil;

public class VideoRecordViewModel extends ViewModel {

    /**
     * Whether the server has barred this user from chat, as the last session check said.
     */
    public boolean isUserBlocked() {
        return AppUtil.getAppPreferences(Appx.getContext()).getBoolean(DashboardViewModel.CHAT_BLOCKED, false);
    }
}
