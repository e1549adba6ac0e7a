package com.tornevo.core.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tornevo.core.db.entity.NotificationEntity;
import com.tornevo.core.db.sqlite.TinyDb;
import com.tornevo.core.utils.LoginManager;

import java.util.Map;

/**
 * Receives the server's push messages: each one's data is kept as a row of the notifications
 * list, and the unread count on the home screen's notifications entry goes up.
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationEntity entity = new NotificationEntity();
        entity.setTitle(data.get("Title"));
        entity.setMessage(data.get("Message"));
        entity.setTime(data.containsKey("Time") ? data.get("Time") : String.valueOf(remoteMessage.getSentTime()));
        entity.setItemtype(data.get("Itemtype"));
        entity.setItemid(data.get("Itemid"));
        entity.setUrl(data.get("Url"));
        entity.setNotification_title(data.get("Notification_title"));
        new TinyDb(this).insertNotification(entity);
        new LoginManager(this).IncrementNotificationCount();
    }

    /** The token that sign-in, sign-up and the session check send, so the server can push here. */
    @Override
    public void onNewToken(@NonNull String token) {
        LoginManager loginManager = new LoginManager(this);
        loginManager.setFirebaseToken(token);
        loginManager.setIsTokenChanged(true);
    }
}
