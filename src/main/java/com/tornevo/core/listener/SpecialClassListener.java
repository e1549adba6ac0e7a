package com.tornevo.core.listener;

import com.tornevo.core.model.UpcomingLiveModel;

public interface SpecialClassListener {

    void getSpecialClasses(UpcomingLiveModel upcomingLiveModel);

    /**
     * true when the classes arrived (the list shows), false when they could not be had (the offline
     * layout shows).
     */
    void loadingData(boolean flag);
}
