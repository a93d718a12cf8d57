/*
 * Tracks the device position through the fused location provider and writes each chosen fix into
 * the static fields of GlobaDataHolder, which the getters read back. getLocation checks only
 * whether the GPS provider is on, and if it is off it shows a dialog that leads to the system
 * location settings. startLocationUpdates registers a callback that picks the best location in
 * each batch with isBetterLocation, stores it, and tests it with checkMock. A mock fix triggers
 * logoutFakeGPS on the hosting MainActivity once per instance. stopLocationUpdates removes the
 * callback registered by the latest start call.
 */
package com.evroro.pgapp.api;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.lang.reflect.Method;

import timber.log.Timber;

public class GoogleService extends Service {

    /**
     * Set by each getLocation call, and true only if the GPS provider was enabled at that moment.
     */
    boolean isGPSEnabled = false;
    /**
     * Becomes true on the first callback that carries at least one location; nothing here sets it
     * back to false.
     */
    public boolean isLocationAvailable = false;
    /**
     * Latches after the first mock fix, so logoutFakeGPS runs at most once per instance even
     * though mock fixes keep arriving every few seconds.
     */
    private boolean isShowDialogMock = false;

    private final Context maContext;

    protected LocationManager mLocationManager;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;

    public GoogleService(Context aContext) {
        maContext = aContext;
        mLocationManager = (LocationManager) maContext.getSystemService(LOCATION_SERVICE);
    }

    /**
     * Returns the GPS provider state rather than a position. When GPS is off it also shows the
     * settings dialog, and the caller gets false without waiting for the user.
     */
    public boolean getLocation() {
        // getting GPS status
        isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) askUserToOpenGPS();
        return isGPSEnabled;

    }

    public void startLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(maContext);

        // Asks for high-accuracy fixes every 3000 ms, accepts them as often as every 1000 ms, and
        // lets the provider batch them for up to 5000 ms, so one callback can carry several
        // locations.
        LocationRequest locationRequest = new LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY, 3000
        )
                .setWaitForAccurateLocation(true)
                .setMinUpdateIntervalMillis(1000)
                .setMaxUpdateDelayMillis(5000)
                .build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // The first location in the batch is taken as is, and each later one replaces it
                // only when isBetterLocation says so.
                Location bestLocation = null;
                for (Location loc : locationResult.getLocations()) {
                    if (bestLocation == null || isBetterLocation(loc, bestLocation)) {
                        bestLocation = loc;
                    }
                }

                if (bestLocation != null) {
                    isLocationAvailable = true;
                    // These static fields are shared across the app and are what getLatitude,
                    // getLongitude and getAccuracy return.
                    GlobaDataHolder.lat = bestLocation.getLatitude();
                    GlobaDataHolder.lng = bestLocation.getLongitude();
                    GlobaDataHolder.accuracy = bestLocation.getAccuracy();
                    boolean isMock = checkMock(bestLocation);
                    Timber.d(
                        String.format("Lat %f --- Lng %f --- Accuracy %f --- isMock %s",
                            GlobaDataHolder.lat,
                            GlobaDataHolder.lng,
                            GlobaDataHolder.accuracy,
                            isMock ? "true" : "false"
                        )
                    );
                    // The cast below requires maContext to be a MainActivity whenever a mock fix
                    // is seen.
                    if (isMock && !isShowDialogMock) {
                        isShowDialogMock = true;
                        ((MainActivity) maContext).logoutFakeGPS();
                    }
                }
            }
        };

        try {
            // The main looper makes onLocationResult run on the UI thread, so the shared fields
            // are written and logout is started there.
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                maContext.getMainLooper()
            );
        } catch (SecurityException e) {
            // Thrown when location permission is missing; updates are then not started and no
            // callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Example: a fix 90 s newer wins outright. A fix 30 s newer with accuracy 12 m against 8 m
     * loses, because lower accuracy values are better and this one is less accurate.
     */
    private boolean isBetterLocation(Location loc, Location current) {
        if (current == null) return true;

        long timeDelta = loc.getTime() - current.getTime();
        boolean isSignificantlyNewer = timeDelta > 1000l * 60;
        boolean isSignificantlyOlder = timeDelta < -1000l * 60;
        boolean isNewer = timeDelta > 0l;

        // The cast truncates toward zero, so 8.7 m against 8.0 m gives 0 and the two count as
        // equally accurate; then the newer fix wins.
        int accuracyDelta = (int) (loc.getAccuracy() - current.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;

        if (isSignificantlyNewer) return true;
        if (isSignificantlyOlder) return false;
        if (isMoreAccurate) return true;
        if (isNewer && !isLessAccurate) return true;

        return false;
    }

    /**
     * Removes only the callback from the latest startLocationUpdates call; before any start it
     * does nothing.
     */
    public void stopLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        return GlobaDataHolder.lat;
    }

    boolean checkMock(Location location) {
        Boolean result = false;
        try {
            // Up to API level R the flag is read through isFromMockProvider, and on later versions
            // through isMock. Both are looked up by reflection on the location's own class.
            Method method = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R ?
                    location.getClass().getDeclaredMethod("isFromMockProvider") :
                    location.getClass().getDeclaredMethod("isMock");
            result = (Boolean) method.invoke(location);
        } catch (Exception e) {
            // Any lookup, access or invocation failure counts as a real fix, not a mock one.
            result = false;
        }
        // Boolean.TRUE.equals also turns a null result into false.
        return Boolean.TRUE.equals(result);
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        return GlobaDataHolder.lng;
    }
    
    /**
     * Function to get accuracy
     */
    public double getAccuracy() {
        return GlobaDataHolder.accuracy;
    }

    /**
     * Function to show settings alert dialog
     * On pressing the Settings button it will launch Settings Options
     */
    public void askUserToOpenGPS() {
        // Building on maContext needs a context that can host a window, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(maContext);

        builder.setTitle("Location not available, Open GPS?")
                .setMessage("Activate GPS to use use location services?")
                .setPositiveButton("Open Settings", (dialog, id) -> {
                    // GPS state is not checked again when the user returns, so the caller has to
                    // call getLocation again.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    maContext.startActivity(intent);
                })
                .setNegativeButton(
                        "Cancel", (dialog, id) -> dialog.cancel()
                ).show();
    }

    /**
     * Returning null means clients cannot bind to this service.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
