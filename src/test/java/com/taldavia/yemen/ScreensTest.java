/*
 * Each test opens its screen through the home screen's button and then works it the way a user
 * would. Favourites are seeded with DatabaseHelper.addPerson before the screen is opened again.
 * The search test covers several cases in turn: an empty number, an oversized number, an error
 * answer made by emptying the data file, a found listing, a missing one, and a stopped server. The
 * publish test checks the contact-insert and page intents its buttons start.
 */
package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.pags.Ad_ads;
import com.taldavia.yemen.pags.Fovorit;
import com.taldavia.yemen.settings.Find_Akary;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The favourites, search and publishing screens, each opened from the home screen. */
public class ScreensTest extends AppTestBase {

    @Test
    public void favourites_lists_saved_rows_with_full_hearts_and_home_closes_it() {
        Fovorit empty = from_home(R.id.btn_fovorit, Fovorit.class);
        // With no saved rows the screen shows the fovo_txt message.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.fovo_txt).getVisibility());

        DatabaseHelper db = new DatabaseHelper(empty);
        // The arguments give id, title, type, body, price, currency code, region, governorate,
        // date and two texts left empty. Id 7 is added before id 2.
        db.addPerson(7, "فيلا في صنعاء", 4, "فيلا مع حديقة", "250000", 3, "السبعين", 1, "2026-12-07", "", "");
        db.addPerson(2, "أرض في المنصورة", 1, "أرض تجارية", "30000", 3, "المنصورة", 2, "2026-12-02", "", "");
        Fovorit saved = from_home(R.id.btn_fovorit, Fovorit.class);
        assertEquals(View.GONE, saved.findViewById(R.id.fovo_txt).getVisibility());
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.recycler_view);
        // The expected order puts id 2 first even though it was saved second.
        assertEquals(Arrays.asList("أرض في المنصورة", "فيلا في صنعاء"), rows(list, R.id.title));
        // Both rows use currency code 3, so they share the same suffix.
        assertEquals(Arrays.asList("30000 دولار", "250000 دولار"), rows(list, R.id.price));
        // Rows in favourites show the full heart, here checked on the second row.
        assertEquals(R.drawable.ic_favorite, drawn((ImageView) list.getChildAt(1).findViewById(R.id.img_fovorit)));

        shadowOf(saved).clickMenuItem(android.R.id.home);
        assertTrue(saved.isFinishing());
    }

    static void search(Find_Akary find, String number) {
        ((EditText) find.findViewById(R.id.editText)).setText(number);
        click(find, R.id.button);
    }

    @Test
    public void search_by_ad_number() throws Exception {
        Find_Akary find = from_home(R.id.btn_find, Find_Akary.class);
        search(find, "");
        toast("قم بأضافة رقم الاعلان");
        // This number is too large for an int, and the expected toast is the same one an unknown
        // number gets.
        search(find, "99999999999");
        toast("لا يوجد عقار بهذا الرقم");

        JsonObject json = data();
        // An empty data object makes the server answer with an error, which gives the
        // connection-failure toast. The data is restored right after.
        data(new JsonObject());
        search(find, "5");
        toast("فشل الاتصال");
        data(json);

        search(find, "5");
        assertEquals(Collections.singletonList("بيت في الحديدة"), rows(loaded(find), R.id.title));

        search(find, "99");
        toast("لا يوجد عقار بهذا الرقم");
        // A miss after a hit empties the list rather than keeping the earlier result.
        assertEquals(0, ((RecyclerView) find.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        server_down();
        // A stopped server gives the same failure toast as an error answer.
        search(find, "5");
        toast("فشل الاتصال");
    }

    @Test
    public void publish_screen_adds_the_contact_and_opens_the_page() {
        Ad_ads ad = from_home(R.id.btn_ad, Ad_ads.class);
        click(ad, R.id.b2);
        Intent contact = shadowOf(ad).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("مكتب العقارات", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("700000001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        click(ad, R.id.b4);
        assertEquals("https://social.example/real-estate-page/", shadowOf(ad).getNextStartedActivity().getDataString());
    }
}
