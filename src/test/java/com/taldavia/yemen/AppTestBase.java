package com.taldavia.yemen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldavia.yemen.Lasts.Last_akr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AdsServer;

/**
 * Runs the app against the stand-in server of stubs/, started on a free port with a fresh copy of
 * its data file for each test, unless yemen.server already names a running one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final boolean GIVEN = System.getProperty("yemen.server") != null;
    static AdsServer server;
    static File data;
    static int port;
    static boolean down;

    @Before
    public void serve() throws IOException {
        if (GIVEN) {
            return;
        }
        if (data == null) {
            data = File.createTempFile("ads", ".json");
            data.deleteOnExit();
        }
        Files.copy(Paths.get("stubs/ads.json"), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (server == null) {
            up();
            System.setProperty("yemen.server", "http://127.0.0.1:" + port + "/AKR/usre/");
        }
    }

    @After
    public void back_up() throws IOException {
        if (down) {
            up();
        }
    }

    static void up() throws IOException {
        server = new AdsServer(port, data, new File("stubs/img"));
        port = server.port();
        down = false;
    }

    static void server_down() {
        server.stop();
        down = true;
    }

    static JsonObject data() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void data(JsonObject json) throws IOException {
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the server's answers and the main looper run until done holds, for at most 10 s. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the server's answers come back and the main looper run them, where nothing shows they came. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(100));
        }
    }

    static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that from has just asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the home screen's button opens. */
    static <T extends Activity> T from_home(int button, Class<T> screen) {
        MainActivity home = home();
        click(home, button);
        return next(home, screen);
    }

    /** The list screen that the home screen's type button i opens. */
    static Last_akr type(int i) {
        MainActivity home = home();
        ((ViewGroup) home.findViewById(R.id.list_types)).getChildAt(i).performClick();
        return next(home, Last_akr.class);
    }

    /** The screen's list, once the server's rows have reached it. */
    static RecyclerView loaded(Activity screen) {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** The text of the view id in each row of the list, as its adapter binds them. */
    static List<String> rows(RecyclerView list, int id) {
        idle(Duration.ofMillis(100));
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
