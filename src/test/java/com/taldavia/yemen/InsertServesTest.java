/*
 * Drives the notice service through several two-minute polling rounds of the Robolectric main
 * looper. Between rounds the test rewrites the server's data file to control which notices exist.
 * It checks three cases. A general notice opens the home screen. A notice whose type matches a
 * listing opens that listing's details. A notice pointing at a missing listing posts nothing. The
 * last notice id handled is read from the "SERVICE" shared preferences under "id", and it decides
 * whether a notice counts as new.
 */
package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.taldavia.yemen.notify.Insert_serves;
import com.taldavia.yemen.pags.Bag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

public class InsertServesTest extends AppTestBase {

    @Test
    public void every_two_minutes_a_new_notice_posts_a_notification() throws Exception {
        MainActivity home = home();
        // Builds the service from the very intent the home screen sent, then delivers one start
        // command as the system would.
        Insert_serves service = Robolectric.buildService(Insert_serves.class, shadowOf(home).getNextStartedService())
                .create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        final ShadowNotificationManager notifications = shadowOf(manager);

        JsonObject json = data();
        // With an empty data object the server has no notices, so the first round must post
        // nothing.
        data(new JsonObject());
        idle(Duration.ofMinutes(2));
        // settle is used because an answer with no notices leaves nothing visible to wait for.
        settle();
        assertTrue(notifications.getAllNotifications().isEmpty());
        data(json);
        idle(Duration.ofMinutes(2));
        until(() -> notifications.size() == 1);
        Notification notice = notifications.getAllNotifications().get(0);
        assertEquals("مرحبا بكم في عقارات اليمن", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // After the first notice, the stored id is 1.
        assertEquals(1, service.getSharedPreferences("SERVICE", Context.MODE_PRIVATE).getInt("id", 0));

        JsonObject listing_notice = new JsonObject();
        listing_notice.addProperty("id", 2);
        listing_notice.addProperty("body", "بيت جديد");
        // Type 5 makes the notification open Bag for listing 5. The test expects that listing's id
        // 5, its title and governorate 4 as extras.
        listing_notice.addProperty("type", 5);
        json.getAsJsonArray("notices").add(listing_notice);
        data(json);
        // Cancelling first makes the count of 1 below refer only to the new notice.
        manager.cancelAll();
        idle(Duration.ofMinutes(2));
        until(() -> notifications.size() == 1);
        notice = notifications.getAllNotifications().get(0);
        assertEquals("بيت جديد", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Bag.class.getName(), opens.getComponent().getClassName());
        assertEquals(5, opens.getIntExtra("id", 0));
        assertEquals("بيت في الحديدة", opens.getStringExtra("title"));
        assertEquals(4, opens.getIntExtra("governorate", 0));
        assertEquals(2, service.getSharedPreferences("SERVICE", Context.MODE_PRIVATE).getInt("id", 0));

        // With no newer notice than id 2, the next round must not post id 2 again.
        manager.cancelAll();
        idle(Duration.ofMinutes(2));
        settle();
        assertTrue(notifications.getAllNotifications().isEmpty());

        JsonObject missing_listing = listing_notice.deepCopy();
        missing_listing.addProperty("id", 3);
        // Type 99 matches no listing. The test expects no notification, and the stored id stays at
        // 2.
        missing_listing.addProperty("type", 99);
        json.getAsJsonArray("notices").add(missing_listing);
        data(json);
        idle(Duration.ofMinutes(2));
        settle();
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertEquals(2, service.getSharedPreferences("SERVICE", Context.MODE_PRIVATE).getInt("id", 0));
    }
}
