/*
 * Polls a web service every two minutes and turns a newly seen notification record into a system
 * notification. onStartCommand calls for_agin, which cancels any pending poll and schedules
 * get_notifiy on the handler two minutes later; each path of the poll callback calls for_agin
 * again, so one poll stays pending until onDestroy removes it. The id of the last notified record
 * is kept in the "SERVICE" shared preferences, and that is how a record already shown is skipped.
 * A record of type 0 becomes a plain notification that opens MainActivity. For any other type, the
 * type is used as a listing id: go_to_akr fetches the listing and noot shows a notification that
 * opens Bag with the listing's fields as extras.
 */
package com.taldavia.yemen.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.taldavia.yemen.MainActivity;
import com.taldavia.yemen.R;
import com.taldavia.yemen.adapter.Akr;
import com.taldavia.yemen.pags.Bag;
import com.taldavia.yemen.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Insert_serves extends Service {

    /**
     * Built with no arguments, so it binds to the looper of the thread that creates the service,
     * and polls run there. for_agin schedules on it and onDestroy cancels on it.
     */
    Handler handler = new Handler();
    /**
     * The single scheduled poll. for_agin replaces it each time, and onDestroy uses this reference
     * to cancel it.
     */
    Runnable runnable;

    /**
     * Last notified id read from preferences. If a later read fails, the comparison uses the
     * previous value, which starts at 0.
     */
    int lastNotificationId;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Insert_serves() {
    }


    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start request restarts the two-minute timer, so the first poll comes two minutes
        // after the latest start rather than at once.
        for_agin();


        return super.onStartCommand(intent, flags, startId);
    }

    public void for_agin () {
        // Removing first keeps at most one poll pending. Calling for_agin twice in a row, as the
        // type-0 path does through noot_defilt and again in the callback, still leaves only one.
        handler.removeCallbacks(runnable);

        runnable = new Runnable() {
            @Override
            public void run() {
                get_notifiy();
            }
        };

        // 1000 * 60 * 2 = 120000 ms between polls.
        handler.postDelayed(runnable, 1000 * 60 * 2);// بعد 2 دقيقة يعود مرة أخرى
    }


    public void get_notifiy () {
        /**
         * تكوين كائن اشعار
         */

        Notifiy  notifiy = new Notifiy();
        // The request always asks with id 1; the server's reply decides which record comes back.
        notifiy.id = 1;
        WebService
                .getInstance()
                .getApi()
                .notifiy_get_serivce(notifiy)

                .enqueue(new Callback<Notifiy>() {
                    @Override
                    public void onResponse(Call<Notifiy> call, Response<Notifiy> response) {

                        SharedPreferences prefs_for;

                        try {

                            prefs_for = getSharedPreferences("SERVICE", Context.MODE_PRIVATE);
                            // Key "id" defaults to 0, so before anything was stored, any record
                            // with a non-zero id counts as new.
                            lastNotificationId = prefs_for.getInt("id", 0);

                        } catch (Exception e) {

                            Log.e("Error: ", e.getMessage());

                        }


                        /**
                         * التحقق من أن هناك اشعار جديد أم لا
                         */

                        if(response.body() == null || lastNotificationId == response.body().id) {
                            // Reached when the body is null or carries the stored id. For example,
                            // stored 5 and returned 5 gives no notification, only the next poll.
                            for_agin();
                        }else {


                            // Type 0 means a plain text notification; any other value is passed to
                            // go_to_akr as the listing id to fetch.
                            if ( response.body().type ==0) {
                                /**
                                 *  اذا كان هناك اشعار جديد ارسل اشعار على حساب معرف الاشعار
                                 */
                                prefs_for =  getSharedPreferences("SERVICE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs_for.edit();
                                // clear removes every key in the "SERVICE" file, so only the
                                // newest record's id, body and type remain.
                                editor.clear();
                                editor.putInt("id",response.body().id);
                                editor.putString("body",response.body().body);
                                editor.putInt("type",response.body().type);
                                editor.apply();





                                // The record is saved before notifying, so the next poll with the
                                // same id takes the unchanged branch above.
                                noot_defilt(response.body().body);
                            }else {
                                // On this path the preferences are written only inside go_to_akr's
                                // success callback. If the listing fetch fails, the id stays
                                // unseen and the next poll tries the same record again.
                                go_to_akr (response.body().id,response.body().body,response.body().type);

                            }
                            // Schedules the next poll at once, without waiting for go_to_akr's
                            // asynchronous reply.
                            for_agin();
                        }


                    }

                    @Override
                    public void onFailure(Call<Notifiy> call, Throwable t) {

                        // On a network or conversion failure, retries after the usual two minutes.
                        for_agin();
                    }
                });


    }


    public void noot_defilt (String body){

        Intent notificationIntent2 = new Intent(this, MainActivity.class);
        // The "msg" extra is an empty string; MainActivity receives nothing else from this
        // notification.
        notificationIntent2.putExtra("msg","");
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
        // Notification id 1 is the same one noot uses, so each new notification replaces the
        // previous one.
        PendingIntent intent2 =
                PendingIntent.getActivity(this, 0, notificationIntent2, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);


        /**
         * تكوين كائن اشعار
         */

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(body)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setNumber(1);
        /**
         * تحديد ما يجب فعلة عند الضغط على الاشعار
         */
        builder.setContentIntent(intent2);
        /**
         * تحديد الاشارات التي يجب تدعيمها
         */
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // Pattern in ms: wait 500, vibrate 1000, pause 500, vibrate 1000, pause 500.
        builder.setVibrate(new long[]{500, 1000, 500, 1000, 500});

        /**##################################-#-#-#-#-# ملاحظة هامة #-#-#-#-#-#-####################################
         * تأكدوا من انكم اضفت الملف الصوتي في مسار الريسورس
         */

        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify));
        /**
         * إطلاق الإشعار
         */

        nm.notify(1, builder.build());


        // The get_notifiy callback also calls for_agin after this; the second call only replaces
        // the pending poll.
        for_agin();
    }


    /**
     * num is the record's type, sent as the Akr id to select the listing. id_a and body are the
     * record's own values, saved once the listing arrives.
     */
    public void go_to_akr (final int id_a, final String body, int num){

        Akr akr =new Akr();
        akr.id = num;
        WebService
                .getInstance()
                .getApi()
                .selectNumberakr(akr)

                .enqueue(new Callback<Akr>() {
                    @Override
                    public void onResponse(Call<Akr> call, Response<Akr> response) {

                        // A null body is sent to onFailure by hand, so it reschedules the same way
                        // a failed call does; the null Throwable is not read there.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }

                        // Shows the listing notification before saving the record, so the saved id
                        // marks it as shown.
                        noot( body,
                                response.body().id,
                                response.body(). type_akr,
                                response.body(). title,
                                response.body(). body_akr,
                                response.body(). price,
                                response.body(). currency,
                                response.body(). region,
                                response.body(). governorate,
                                response.body(). date,
                                response.body(). img,
                                response.body(). img_web);

                        SharedPreferences prefs =  getSharedPreferences("SERVICE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // As in get_notifiy, clear leaves only this record's id, body and type in
                        // "SERVICE".
                        editor.clear();
                        editor.putInt("id",id_a);
                        editor.putString("body",body);
                        editor.putInt("type",num);
                        editor.apply();

                    }

                    @Override
                    public void onFailure(Call<Akr> call, Throwable t) {

                        // Reschedules the poll after a failed or empty listing fetch; nothing is
                        // stored, so the same record is retried.
                        for_agin();

                    }
                });

    }


    public void noot
            (String body,

             int id,
             int type_akr,
             String title,
             String body_akr,
             String price,
             int currency,
             String region,
             int governorate,
             String date,
             String img,
             String img_web) {

        // These extras use the keys Bag.the_tooles reads. space, space_num and foovoo are not set,
        // so Bag receives 0 for them: a blank area unit and the not-favorite icon.
        Intent notificationIntent = new Intent(this, Bag.class);

        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("type_akr", type_akr);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("body_akr", body_akr);
        notificationIntent.putExtra("price", price);
        notificationIntent.putExtra("currency", currency);
        notificationIntent.putExtra("region", region);
        notificationIntent.putExtra("governorate", governorate);
        notificationIntent.putExtra("date", date);
        notificationIntent.putExtra("img", img);
        notificationIntent.putExtra("img_web", img_web);

        // Same request code 0, FLAG_ONE_SHOT and notification id 1 as noot_defilt, so a listing
        // notification and a plain one replace each other.
        PendingIntent intent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);


        /**
         * تكوين كائن اشعار
         */

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(body)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(bm)
                .setAutoCancel(true)
                .setNumber(1);
        /**
         * تحديد ما يجب فعلة عند الضغط على الاشعار
         */
        builder.setContentIntent(intent);
        /**
         * تحديد الاشارات التي يجب تدعيمها
         */
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        builder.setVibrate(new long[]{500, 1000, 500, 1000, 500});

        /**##################################-#-#-#-#-# ملاحظة هامة #-#-#-#-#-#-####################################
         * تأكدوا من انكم اضفت الملف الصوتي في مسار الريسورس
         */

        builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notify));
        /**
         * إطلاق الإشعار
         */

        nm.notify(1, builder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll so no further request starts after the service is destroyed.
        handler.removeCallbacks(runnable);
    }
}
