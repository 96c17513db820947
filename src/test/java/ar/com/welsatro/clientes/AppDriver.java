package ar.com.welsatro.clientes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.model.Host;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app as a user does, against the stand-in server where the app's host setting points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    protected static final String CLIENT = "ana@clientes.test";
    protected static final String SELLER = "victor@clientes.test";
    protected static final String PHONE = "3f9a2b7c1d4e5f60";

    protected StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startStandIn() throws Exception {
        // every test is a fresh start of the app's process
        for (Class<?> singleton : new Class<?>[] {ServiceManager.class, Dexter.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, PHONE);
        server = startServer();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    protected static StandInServer startServer() throws Exception {
        Scanner scanner = new Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.host), "UTF-8");
        Host host = Host.parseJSON(scanner.useDelimiter("\\A").next());
        return StandInServer.start(host.getPort(), host.getBasePath());
    }

    /**
     * Opens the app as the phone does: MainActivity, then Dexter's screen, which asks the user for
     * what is not granted yet, if it asks (here the user denies those given).
     */
    protected MainActivity startMain(String... denied) {
        ShadowApplication phone = shadowOf(RuntimeEnvironment.getApplication());
        phone.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        phone.denyPermissions(denied);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        if (asked != null) {
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        idle();
        return main;
    }

    /** Lets the main thread run what is due, and a frame pass. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected NavigationView drawer() {
        return (NavigationView) main.findViewById(R.id.nav_view);
    }

    /** Taps a drawer item. */
    protected void choose(int itemId) {
        drawer().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Shows the page at index of the screen's tabs. */
    protected void page(int index) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(index, false);
        idle();
    }

    /** The login screen MainActivity asked for, as the phone opens it. */
    protected LoginActivity loginScreen() {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next.intent).setup().get();
        login.getIntent().putExtra("request", next.intent);
        return login;
    }

    /** Types into the login screen and taps the button. */
    protected LoginActivity typeAndTap(String user, String password, int button) {
        LoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.mail)).setText(user);
        ((TextView) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(button).performClick();
        return login;
    }

    /** Taps send, then cancel, while the stand-in server is held, so its answer comes after the dialog has gone. */
    protected void sendThenCancel(android.app.AlertDialog dialog) {
        synchronized (server) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
    }

    /** Back to MainActivity once the login screen has closed. */
    protected void back(LoginActivity login) {
        waitFor(login::isFinishing);
        controller.pause();
        shadowOf(main).receiveResult((Intent) login.getIntent().getParcelableExtra("request"),
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.resume();
        idle();
    }

    protected void signIn(String user, int button) {
        choose(R.id.item_login);
        back(typeAndTap(user, user.equals(CLIENT) ? "ana123" : "victor123", button));
    }

    /** The list shown at the given index among the screen's RecyclerViews, once it has rows. */
    protected RecyclerView list(int index) {
        waitFor(() -> lists(main.getWindow().getDecorView()).size() > index
                && lists(main.getWindow().getDecorView()).get(index).getChildCount() > 0);
        return lists(main.getWindow().getDecorView()).get(index);
    }

    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts a row shows, joined by " | ". */
    protected static String text(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && !(child instanceof RecyclerView) && text(child).length() > 0) {
                text.append(text.length() > 0 ? " | " : "").append(text(child));
            }
        }
        return text.toString();
    }

    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** The header drawn above each row that starts a run, as the decoration asks the adapter. */
    @SuppressWarnings("unchecked")
    protected static List<String> headers(RecyclerView list) {
        StickyHeaderAdapter adapter = (StickyHeaderAdapter) list.getAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(list);
                adapter.onBindHeaderViewHolder(holder, i);
                headers.add(text(holder.itemView));
            }
        }
        return headers;
    }
}
