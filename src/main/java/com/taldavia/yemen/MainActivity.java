/*
 * Builds the home screen and starts the notice service on every creation. One button is added for
 * each entry of the types array. Each button's click, and the featured button's click, goes
 * through open_akr, which packs a num_type and a title into the intent for the list screen
 * Last_akr. The favourites, search and publish buttons open their screens directly with no extras.
 */
package com.taldavia.yemen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldavia.yemen.Lasts.Last_akr;
import com.taldavia.yemen.notify.Insert_serves;
import com.taldavia.yemen.pags.Ad_ads;
import com.taldavia.yemen.pags.Fovorit;
import com.taldavia.yemen.settings.Find_Akary;

/**
 * The home screen: a button per listing type (1 to 4, in the order of the types array), the
 * featured listings (num_type 100), favourites, search and publishing. It also starts the service
 * that polls for new notices.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // startService runs on every onCreate, including when the activity is recreated. On
        // Android this sends another start command to a running service rather than creating a
        // second instance.
        startService(new Intent(this, Insert_serves.class));

        LinearLayout list_types = (LinearLayout) findViewById(R.id.list_types);
        // The array's length sets how many type buttons appear, and its order fixes each button's
        // num_type.
        String[] types = getResources().getStringArray(R.array.types);
        for (int i = 0; i < types.length; i++) {
            Button button = new Button(this);
            button.setText(types[i]);
            // The values are copied into finals because the anonymous listener cannot capture the
            // changing loop variable. For example, the third entry (i = 2) gets num_type 3.
            final int num_type = i + 1;
            final String title = types[i];
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open_akr(num_type, title);
                }
            });
            // Inserting at index i keeps the buttons in array order ahead of any children the
            // layout already holds; the tests find type button i by getChildAt(i).
            list_types.addView(button, i);
        }

        findViewById(R.id.btn_momiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num_type 100 opens the same list screen as the type buttons, but for featured
                // listings.
                open_akr(100, "عقارات مميزة");
            }
        });
        findViewById(R.id.btn_fovorit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Fovorit.class));
            }
        });
        findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Find_Akary.class));
            }
        });
        findViewById(R.id.btn_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Ad_ads.class));
            }
        });
    }

    /**
     * The tests read the "num_type" extra back from the started screen and expect its title to
     * equal the text passed here.
     */
    public void open_akr(int num_type, String title) {
        Intent intent = new Intent(this, Last_akr.class);
        intent.putExtra("num_type", num_type);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
