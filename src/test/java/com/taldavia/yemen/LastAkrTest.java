/*
 * Tests the listing screen Last_akr for a type and for the featured view. It checks the bound rows
 * and the status text, and the kept rows shown when the server is down or answers with an error.
 * It also covers the governorate spinner and the city buttons, the layout menu's cycle, pull to
 * refresh and the row heart. Rows are read through the adapter with rows(). Server answers are
 * changed by rewriting the data file or by stopping the server between screens.
 */
package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldavia.yemen.Lasts.Last_akr;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.pags.Fovorit;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class LastAkrTest extends AppTestBase {

    /**
     * Titles of the num_type 1 rows in the order the server lists them.
     */
    static final String[] LANDS = {"أرض في حدة", "أرض في المنصورة", "أرض في الحوبان", "أرض في باجل"};

    /**
     * on_of shows whether rows came from the server, from kept rows, or not at all.
     */
    static String status(Last_akr screen) {
        return ((TextView) screen.findViewById(R.id.on_of)).getText().toString();
    }

    @Test
    public void lists_the_rows_of_its_type() {
        Last_akr lands = type(0);
        RecyclerView list = loaded(lands);
        assertEquals(Arrays.asList(LANDS), rows(list, R.id.title));
        // Each price is followed by its currency's name, so rows with different currency codes get
        // different suffixes.
        assertEquals(Arrays.asList("15000000 ريال", "30000 دولار", "200000 سعودي", "9000000 ريال"), rows(list, R.id.price));
        assertEquals(Arrays.asList("حدة", "المنصورة", "الحوبان", "باجل"), rows(list, R.id.region));
        assertEquals("متصل", status(lands));
    }

    @Test
    public void featured_lists_momiz_rows_or_says_there_are_none() throws Exception {
        MainActivity home = home();
        click(home, R.id.btn_momiz);
        Last_akr featured = next(home, Last_akr.class);
        assertEquals(Arrays.asList("أرض في حدة", "بيت في الحديدة", "فيلا في صنعاء"), rows(loaded(featured), R.id.title));
        assertEquals("متصل", status(featured));

        // Setting momiz to 0 on every listing leaves no featured rows, which the screen reports
        // with a toast.
        JsonObject json = data();
        for (JsonElement row : json.getAsJsonArray("listings")) {
            row.getAsJsonObject().addProperty("momiz", 0);
        }
        data(json);
        click(home, R.id.btn_momiz);
        next(home, Last_akr.class);
        toast("لا توجد عقارات مميزة بعد");

        // Without a listings array the server answers with an error. For this featured screen the
        // test expects the no-connection status.
        json.remove("listings");
        data(json);
        click(home, R.id.btn_momiz);
        final Last_akr failed = next(home, Last_akr.class);
        until(() -> "لا يوجد اتصال بالانترنت ".equals(status(failed)));
    }

    @Test
    public void offline_shows_the_rows_kept_for_that_type() {
        // The first successful load keeps the type 1 rows, so the next screen has something to
        // show once the server stops.
        loaded(type(0));
        server_down();
        Last_akr lands = type(0);
        RecyclerView list = loaded(lands);
        assertEquals(Arrays.asList(LANDS), rows(list, R.id.title));
        assertEquals("غير متصل ،، تم تشغيل بيانات التزامن", status(lands));

        // Type 2 was never loaded, so nothing is kept. The status says there is no connection and
        // no adapter is ever set.
        final Last_akr houses = type(1);
        until(() -> "لا يوجد اتصال بالانترنت ".equals(status(houses)));
        assertNull(((RecyclerView) houses.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void an_error_answer_shows_the_rows_kept_for_that_type() throws Exception {
        // An error answer is expected to fall back to the kept rows exactly like a stopped server.
        loaded(type(0));
        JsonObject json = data();
        json.remove("listings");
        data(json);
        Last_akr lands = type(0);
        assertEquals(Arrays.asList(LANDS), rows(loaded(lands), R.id.title));
        assertEquals("غير متصل ،، تم تشغيل بيانات التزامن", status(lands));
    }

    @Test
    public void governorate_filters_the_rows_and_all_restores_them() {
        Last_akr lands = type(0);
        RecyclerView list = loaded(lands);
        Spinner spinner = (Spinner) lands.findViewById(R.id.spinner1);
        // The find menu item toggles the spinner; the second click near the end hides it again.
        shadowOf(lands).clickMenuItem(R.id.find_viwe);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Position 5 leaves only the fourth land and position 4 only the third. Positions 1 and 0
        // both bring back all four.
        spinner.setSelection(5);
        assertEquals(Collections.singletonList("أرض في باجل"), rows(list, R.id.title));
        spinner.setSelection(1);
        assertEquals(Arrays.asList(LANDS), rows(list, R.id.title));
        spinner.setSelection(4);
        assertEquals(Collections.singletonList("أرض في الحوبان"), rows(list, R.id.title));
        spinner.setSelection(0);
        assertEquals(Arrays.asList(LANDS), rows(list, R.id.title));

        // The city text buttons filter the same way: txt_hodida matches spinner position 5,
        // txt_taez position 4, and txt_all restores every row.
        click(lands, R.id.txt_hodida);
        assertEquals(Collections.singletonList("أرض في باجل"), rows(list, R.id.title));
        click(lands, R.id.txt_taez);
        assertEquals(Collections.singletonList("أرض في الحوبان"), rows(list, R.id.title));
        click(lands, R.id.txt_all);
        assertEquals(Arrays.asList(LANDS), rows(list, R.id.title));

        shadowOf(lands).clickMenuItem(R.id.find_viwe);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void a_city_before_any_load_lists_nothing() {
        server_down();
        final Last_akr lands = type(0);
        until(() -> "لا يوجد اتصال بالانترنت ".equals(status(lands)));
        // With no rows ever loaded, a city click still sets an adapter, but it holds zero items.
        click(lands, R.id.txt_sanaa);
        assertEquals(0, ((RecyclerView) lands.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Each click of ching_viwe moves one step: vertical list, 2-column grid, 3-column grid,
     * horizontal list, then vertical list again. The final class check is exact because
     * GridLayoutManager extends LinearLayoutManager.
     */
    static void steps_through_the_layouts(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        shadowOf(screen).clickMenuItem(R.id.ching_viwe);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(screen).clickMenuItem(R.id.ching_viwe);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(screen).clickMenuItem(R.id.ching_viwe);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        shadowOf(screen).clickMenuItem(R.id.ching_viwe);
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
    }

    @Test
    public void the_layout_menu_steps_list_grids_horizontal_list() {
        steps_through_the_layouts(type(0));
        // The favourites screen is expected to cycle through the same four layouts.
        steps_through_the_layouts(from_home(R.id.btn_fovorit, Fovorit.class));
    }

    @Test
    public void a_pull_loads_the_type_again_after_five_seconds() throws Exception {
        Last_akr lands = type(0);
        RecyclerView list = loaded(lands);
        JsonObject json = data();
        // A copy of the first land with id 8 and a new title becomes a fifth type 1 row on the
        // next load.
        JsonObject added = json.getAsJsonArray("listings").get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", 8);
        added.addProperty("title", "أرض في سعوان");
        json.getAsJsonArray("listings").add(added);
        data(json);

        // The refresh listener is read from the support library's private mListener field and
        // called directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(lands.findViewById(R.id.activity_main_swipe_refresh_layout))).onRefresh();
        // At 4.9 s the list still has four rows. The fifth arrives only after the full five
        // seconds have passed and the server has answered.
        idle(Duration.ofMillis(4900));
        assertEquals(4, list.getAdapter().getItemCount());
        idle(Duration.ofMillis(100));
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("أرض في سعوان", rows(list, R.id.title).get(4));
    }

    @Test
    public void the_heart_of_a_row_adds_then_removes_the_favourite() {
        RecyclerView list = loaded(type(0));
        // rows idles the looper first, which lays out the list so getChildAt(0) below has a row.
        rows(list, R.id.title);
        ImageView heart = (ImageView) list.getChildAt(0).findViewById(R.id.img_fovorit);
        DatabaseHelper db = new DatabaseHelper(list.getContext());

        heart.performClick();
        assertEquals(R.drawable.ic_favorite, drawn(heart));
        Cursor saved = db.getPerson();
        saved.moveToFirst();
        assertEquals(1, saved.getCount());
        assertEquals("أرض في حدة", saved.getString(saved.getColumnIndex("title")));

        heart.performClick();
        assertEquals(R.drawable.ic_favorite_border, drawn(heart));
        assertEquals(0, db.getPerson().getCount());
    }
}
