/*
 * Tests the details screen Bag, reached the way a user would: from a type list, by clicking the
 * first row. The test methods cover several things: the bound fields; the picture markup loaded
 * into new_webview; the retry of the picture request after a failure; the favourite heart; and the
 * share, contact, SMS, messaging and page buttons. The helpers wait on the main looper for the
 * server's answers. They read views by id, so the expected texts are the values of the listings in
 * stubs/ads.json.
 */
package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavia.yemen.Lasts.Last_akr;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.pags.Bag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class BagTest extends AppTestBase {

    /** The details of the first land, opened by a click on its row. */
    static Bag first_land() {
        // Type button 0 opens the list with num_type 1.
        Last_akr lands = type(0);
        click_row(loaded(lands));
        return next(lands, Bag.class);
    }

    static void click_row(RecyclerView list) {
        // Idling first lets the RecyclerView lay out its rows; without it getChildAt(0) can be
        // null. The click goes to the row's inner linear view, not to the row itself.
        idle(Duration.ofMillis(100));
        assertTrue(list.getChildAt(0).findViewById(R.id.linear).performClick());
    }

    static String text(Bag bag, int id) {
        return ((TextView) bag.findViewById(id)).getText().toString();
    }

    /** What new_webview shows, once the pictures' answer has reached it. */
    static String pictures(Bag bag) {
        final WebView webview = (WebView) bag.findViewById(R.id.new_webview);
        // Waits until the screen has called loadDataWithBaseURL at least once, which happens only
        // after the pictures request returns.
        until(() -> shadowOf(webview).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webview).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void a_row_opens_its_details_and_pictures() {
        final Bag bag = first_land();
        assertEquals("أرض في حدة", text(bag, R.id.title_txt));
        assertEquals("1", text(bag, R.id.id_txt));
        assertEquals("2026-12-01", text(bag, R.id.date_txt));
        assertEquals("أرض سكنية على شارعين", text(bag, R.id.body_akr_txt));
        assertEquals("حدة", text(bag, R.id.region_txt));
        assertEquals("صنعاء", text(bag, R.id.governorate_txt));
        assertEquals("15000000 ريال", text(bag, R.id.price_txt));
        assertEquals("4 حبل", text(bag, R.id.type_akr_txt));

        String base = System.getProperty("yemen.server").replace("usre/", "");
        assertEquals("<img src= \"" + base + "img/1.png\" width=\"1000\"/>\n<br/><br/>"
                + "<img src= \"" + base + "img/2.png\" width=\"1000\"/>\n<br/><br/>", pictures(bag));
        final ImageView picture = (ImageView) bag.findViewById(R.id.img);
        // getCreatedFromResId gives -1 once the ImageView holds a drawable not built from a
        // resource, that is, a picture fetched over the network.
        until(() -> drawn(picture) == -1);
    }

    @Test
    public void the_pictures_are_asked_again_a_second_after_a_failure_until_the_details_close() throws Exception {
        Last_akr houses = type(1);
        RecyclerView list = loaded(houses);
        // The list loads before the server stops, so the rows exist but every pictures request
        // from the details screens fails.
        server_down();
        click_row(list);
        // The first click's details screen is built and kept in its controller so it can be closed
        // while its retries are still pending.
        ActivityController<Bag> closed = Robolectric.buildActivity(Bag.class, shadowOf(houses).getNextStartedActivity()).setup();
        click_row(list);
        final Bag bag = next(houses, Bag.class);
        // The real sleep lets both failed requests return. The 10 ms idle then runs their failure
        // callbacks without reaching the one-second retry.
        Thread.sleep(500);
        idle(Duration.ofMillis(10));
        closed.pause().stop().destroy();
        // up reuses the static port, so the restarted server answers at the same yemen.server URL.
        up();
        // One second of looper time reaches the retry, which now succeeds for the screen that is
        // still open.
        idle(Duration.ofMillis(1000));
        assertEquals("<img src= \"\" width=\"1000\"/>\n<br/><br/>", pictures(bag));
        settle();
        // The screen closed before the server came back must never have loaded picture markup.
        assertNull(shadowOf((WebView) closed.get().findViewById(R.id.new_webview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void the_heart_adds_then_removes_the_favourite() {
        Bag bag = first_land();
        FloatingActionButton fab = (FloatingActionButton) bag.findViewById(R.id.fab);
        // A helper on the screen's context opens the same database the heart writes to.
        DatabaseHelper db = new DatabaseHelper(bag);

        fab.performClick();
        assertEquals(R.drawable.ic_favorite, drawn(fab));
        Cursor saved = db.getPerson();
        saved.moveToFirst();
        assertEquals(1, saved.getInt(saved.getColumnIndex("id")));
        assertEquals("15000000", saved.getString(saved.getColumnIndex("price")));
        // The saved row keeps the listing's id, its price as text and its currency code.
        assertEquals(1, saved.getInt(saved.getColumnIndex("currency")));

        fab.performClick();
        assertEquals(R.drawable.ic_favorite_border, drawn(fab));
        assertEquals(0, db.getPerson().getCount());
    }

    @Test
    public void share_contact_sms_whatsapp_and_page() {
        Bag bag = first_land();
        // Share goes through a chooser, which carries the real share intent in EXTRA_INTENT.
        click(bag, R.id.fat_share);
        Intent chooser = shadowOf(bag).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://listings.example/AKR/akrt-alyemen.php?id=1", share.getStringExtra(Intent.EXTRA_TEXT));

        click(bag, R.id.b1);
        Intent contact = shadowOf(bag).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("700000002", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        click(bag, R.id.b3);
        Intent whatsapp = shadowOf(bag).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("أرض في حدة", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        click(bag, R.id.b4);
        assertEquals("https://social.example/real-estate-page/", shadowOf(bag).getNextStartedActivity().getDataString());

        // SMS is checked last because the test expects the screen to be finishing afterwards,
        // which would end the other checks.
        click(bag, R.id.b2);
        Intent sms = shadowOf(bag).getNextStartedActivity();
        assertEquals("رقم العقار : 1\nعنوان العقار : أرض في حدة\n", sms.getStringExtra("sms_body"));
        assertEquals("700000002", sms.getStringExtra("address"));
        assertTrue(bag.isFinishing());
    }
}
