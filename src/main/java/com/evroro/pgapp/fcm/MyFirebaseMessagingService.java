/*
 * Turns incoming Firebase Cloud Messaging messages into one system notification. onMessageReceived
 * takes the title and body from the notification payload if there is one. Otherwise it reads them
 * from the JSON string in the data entry "aps". sendNotification then builds the notification,
 * sends an in-process "send_noti" broadcast and posts it under a fixed ID. Tapping the
 * notification opens MainActivity with the title and a UTM query string as extras.
 */
package com.evroro.pgapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Each post reuses this ID, so a new notification replaces the one already shown instead of
     * stacking beside it.
     */
    private static final int NOTIFICATION_ID = 6342806;
    /** Android 8+ shows no notification without a channel. */
    private static final String CHANNEL_ID = "pgapp_notice";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null);
        }else if (remoteMessage.getData().size() > 0) {
            // Only data messages with no notification payload reach this branch.
            Log.d(TAG, "From: " +  remoteMessage.getFrom());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String aps =remoteMessage.getData().get("aps");
            if (aps == null) {
                // new JSONObject(null) throws a NullPointerException, not a JSONException.
                return;
            }
            try {
                // The "aps" value must be a JSON object string holding both "title" and "alert".
                // For example {"title":"Hi","alert":"Stock updated"} posts title "Hi" with body
                // "Stock updated". If either key is missing, getString throws JSONException and
                // nothing is posted.
                JSONObject jsonObject = new JSONObject(aps);
                String title = jsonObject.getString("title");
                String msg   = jsonObject.getString("alert");
                sendNotification(title, msg, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    private void sendNotification(String title, String msg,  String imageURL) {
        // Get the notification manager
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Create the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))  // Set the message as BigTextStyle
                .setContentText(msg)  // Set the short message
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Check if there is an image URL and create a BigPictureStyle for the notification
        if (imageURL != null && !imageURL.isEmpty()) {
            Bitmap image = getBitmapFromURL(imageURL);
            if (image != null) {
                // Replaces the BigTextStyle set above, so the expanded view shows the picture,
                // with the message as summary text.
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .setBigContentTitle(title)
                        .setSummaryText(msg));
            }
        }

        // Let in-app listeners know a notification arrived
        Intent noticeBroadcast = new Intent("send_noti");
        // Sent before the notification is posted. It carries no extras, and only receivers
        // registered with LocalBroadcastManager in this process for action "send_noti" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(noticeBroadcast);

        // Intent to open when the notification is clicked
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK clears any
        // existing task, so MainActivity starts as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("link", (String) null);
        intent.putExtra("title", title);
        String messageUTMSource = "utm_source=API&utm_medium=notification";
        // The title is used exactly as given. A title "Sale" gives
        // "utm_source=API&utm_medium=notification&utm_campaign=Sale".
        String messageUTMCampaign = "utm_campaign=" + title;
        String messageUTM = messageUTMSource + "&" + messageUTMCampaign;
        intent.putExtra("utm", messageUTM);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest title and utm.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        manager.notify(NOTIFICATION_ID, builder.build());
    }

    // Helper method to fetch Bitmap from a URL
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            // Any failure, such as a malformed URL or a network or read error, is caught and
            // turned into null. decodeStream also returns null for data it cannot decode, and the
            // caller then keeps the text style.
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
