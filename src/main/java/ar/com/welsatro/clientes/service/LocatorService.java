package ar.com.welsatro.clientes.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import ar.com.welsatro.clientes.model.GPSResponse;
import ar.com.welsatro.clientes.model.LocationEvent;
import ar.com.welsatro.clientes.model.LocationEvents;

import java.util.Date;

/**
 * Samples the phone's location into LocationEvents and reports them to the server, which answers
 * how often to sample and to report. Events the server did not take go with the next report.
 * Without the location permission it samples nothing and still reports.
 */
public class LocatorService extends Service implements LocationListener {

    private final Handler handler = new Handler();
    private LocationManager locationManager;
    private LocationEvents events = new LocationEvents();
    private String tag;
    private boolean running;
    // seconds and metres, until the server's first answer
    private int reportTime = 60;
    private int sampleTime = 30;
    private int sampleDistance = 0;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.ensureInstance(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        running = true;
        requestLocations();
        handler.post(report);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // the events are tagged with who started the service
        if (intent != null) {
            tag = intent.getAction();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(report);
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestLocations() {
        locationManager.removeUpdates(this);
        // without the location permission there is nothing to sample
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, sampleTime * 1000L, sampleDistance, this);
        }
    }

    private void report() {
        final LocationEvents sent = new LocationEvents(events);
        events.clearLocations();
        ServiceManager.getInstance().reportLocations(sent, new ServiceManager.ServiceResponse<GPSResponse>() {
            @Override
            public void onResponse(GPSResponse response) {
                if (!running) {
                    return;
                }
                if (response != null && response.getSuccess()) {
                    reportTime = response.getReportTime();
                    if (sampleTime != response.getSampleTime() || sampleDistance != response.getSampleDistance()) {
                        sampleTime = response.getSampleTime();
                        sampleDistance = response.getSampleDistance();
                        requestLocations();
                    }
                } else {
                    // kept, oldest first, for the next report
                    sent.addLocations(events);
                    events = sent;
                }
                handler.postDelayed(report, reportTime * 1000L);
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        events.addLocation(new LocationEvent(new Date(), location.getLatitude(), location.getLongitude(), location.getTime(), tag));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
