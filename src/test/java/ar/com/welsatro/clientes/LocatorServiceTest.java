/*
 * Tests the background location service that starting the main activity asks the system to start.
 * The service is built from the intent the app itself sent. It first requests network locations
 * every 30 s, then switches to 60 s and 50 m after the server's first answer. The reported
 * positions are checked on the test server. Time is advanced by idling the main looper, and short
 * real sleeps let background work finish. A location taken at time 0 arrives at about 120 s,
 * events held while the server is down are delivered later in order, denied permissions are
 * tolerated, and stopping the app ends both sampling and reporting.
 */
package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;
import android.os.SystemClock;

import ar.com.welsatro.clientes.service.LocatorService;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

public class LocatorServiceTest extends AppDriver {

    /**
     * The shadow of the application's LocationManager, where the service's requests show up and
     * where fake fixes are fed in.
     */
    private ShadowLocationManager phone() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Opens the app and starts the service it asks for, as the phone's system does. */
    private ServiceController<LocatorService> startService(String... denied) {
        startMain(denied);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocatorService.class.getName(), intent.getComponent().getClassName());
        // create runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and start
        // id 1, as the system would.
        return Robolectric.buildService(LocatorService.class, intent).create().startCommand(0, 1);
    }

    /** Waits for the server's first answer, which sets sampling to 60 s and 50 m. */
    private void firstAnswer() {
        waitFor(() -> {
            // Only the first network request is checked, for both the interval and the minimum
            // distance.
            List<LocationRequest> requests = phone().getLocationRequests(LocationManager.NETWORK_PROVIDER);
            return !requests.isEmpty() && requests.get(0).getIntervalMillis() == 60000
                    && requests.get(0).getMinUpdateDistanceMeters() == 50f;
        });
    }

    private void at(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The current wall time and elapsed realtime make the fix look fresh rather than stale.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        phone().simulateLocation(location);
    }

    /**
     * Advances the main looper's clock, running every task that falls due within the given
     * seconds.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The fixed 300 ms pause lets background network work finish before idle runs the results it
     * posted. It is used before asserting that nothing arrived, since there is no event to wait
     * for.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        idle();
    }

    @Test
    public void locationsReachTheServerAtItsIntervals() throws Exception {
        startService();
        // Before the server answers, the service samples every 30000 ms.
        assertEquals(30000, phone().getLocationRequests(LocationManager.NETWORK_PROVIDER).get(0).getIntervalMillis());
        firstAnswer();
        at(-34.6, -58.4);
        // With the fix at 0 s, nothing has been sent at 110 s, and one record arrives at 120 s.
        pass(110);
        settle();
        assertTrue(server.locations(PHONE).isEmpty());
        pass(10);
        waitFor(() -> server.locations(PHONE).size() == 1);
        JsonObject record = server.locations(PHONE).get(0);
        assertEquals(-34.6, record.get("latitud").getAsDouble(), 0);
        assertEquals(-58.4, record.get("longitud").getAsDouble(), 0);
        assertEquals("MainActivity", record.get("tag").getAsString());
    }

    @Test
    public void eventsWaitWhileTheServerIsDown() throws Exception {
        startService();
        firstAnswer();
        // The server is down when the 120 s report falls due, so that event has to be kept.
        server.stop();
        at(-34.6, -58.4);
        pass(120);
        settle();
        server = startServer();
        pass(60);
        at(-34.7, -58.5);
        pass(60);
        // The held fix and the new one arrive in order, with the older latitude first.
        waitFor(() -> server.locations(PHONE).size() == 2);
        assertEquals(-34.6, server.locations(PHONE).get(0).get("latitud").getAsDouble(), 0);
        assertEquals(-34.7, server.locations(PHONE).get(1).get("latitud").getAsDouble(), 0);
    }

    @Test
    public void deniedPermissionsAreDoneWithout() throws Exception {
        // With phone-state access denied, locations are still reported.
        ServiceController<LocatorService> service = startService(Manifest.permission.READ_PHONE_STATE);
        signIn(CLIENT, R.id.loginButtonClient);
        firstAnswer();
        at(-34.6, -58.4);
        pass(120);
        waitFor(() -> server.locations(PHONE).size() == 1);

        service.destroy();
        server.stop();
        server = startServer();
        // With coarse location denied, the main screen still shows its five rows, but no location
        // reaches the new server even after 300 s.
        startService(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(5, list(0).getChildCount());
        at(-34.6, -58.4);
        pass(300);
        settle();
        assertTrue(server.locations(PHONE).isEmpty());

        // once refused, the phone asks for the reason to be shown before asking again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // After the rationale flag is set, starting again still has to launch the same service,
        // which startService asserts.
        startService(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void stoppingTheServiceEndsSamplingAndReporting() throws Exception {
        ServiceController<LocatorService> service = startService();
        firstAnswer();
        // Destroying the activity must stop the service, which shows up as the next stopped
        // service.
        controller.pause().stop().destroy();
        assertEquals(LocatorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // onDestroy must remove every network location request, so later fixes go nowhere.
        assertTrue(phone().getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        at(-34.6, -58.4);
        pass(300);
        settle();
        assertTrue(server.locations(PHONE).isEmpty());
    }
}
