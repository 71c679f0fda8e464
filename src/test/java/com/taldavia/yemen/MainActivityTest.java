/*
 * Opens the home screen and checks that creating it started the notice service. It then clicks
 * every button and starts each screen it asked for. Type button i must pass num_type i + 1 and its
 * name as the list screen's title. The featured button passes 100, and the other three buttons
 * open their screens.
 */
package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.taldavia.yemen.Lasts.Last_akr;
import com.taldavia.yemen.notify.Insert_serves;
import com.taldavia.yemen.pags.Ad_ads;
import com.taldavia.yemen.pags.Fovorit;
import com.taldavia.yemen.settings.Find_Akary;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void home_buttons_open_their_screens_and_the_service_starts() {
        MainActivity home = home();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(Insert_serves.class.getName(), service.getComponent().getClassName());

        ViewGroup list_types = (ViewGroup) home.findViewById(R.id.list_types);
        // The names of the types array in order; button i must show entry i.
        String[] types = {"أراضي", "بيوت", "شقق", "فلل"};
        for (int i = 0; i < types.length; i++) {
            list_types.getChildAt(i).performClick();
            Last_akr list = next(home, Last_akr.class);
            assertEquals(i + 1, list.getIntent().getIntExtra("num_type", 0));
            assertEquals(types[i], list.getTitle().toString());
        }
        click(home, R.id.btn_momiz);
        assertEquals(100, next(home, Last_akr.class).getIntent().getIntExtra("num_type", 0));
        click(home, R.id.btn_fovorit);
        next(home, Fovorit.class);
        click(home, R.id.btn_find);
        next(home, Find_Akary.class);
        click(home, R.id.btn_ad);
        next(home, Ad_ads.class);
    }
}
