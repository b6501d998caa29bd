/*
 * Lets the user choose a location by panning a map, then returns it to the caller. The starting
 * map type, location and zoom come from the launch extras. When the map is ready it applies them
 * and syncs the segmented map-type control, whose later changes switch the live map. saveLocation
 * returns the camera's centre and the current map type as RESULT_OK. The screen also closes itself
 * on a GoToLoginEvent from the event bus or on a broadcast with the shared destroy action.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;

public class OCDSLocationEditActivity extends AppCompatActivity  {

    @BindView(R.id.sgMapType) SegmentedGroup sgMapType;
    @BindView(R.id.mapView) MapView mapView;

    /**
     * One of GoogleMap's MAP_TYPE constants. It stays 0, MAP_TYPE_NONE, when the intent has no
     * extras.
     */
    int mMapType;
    /**
     * The starting camera target; null makes onMapReady use the fixed fallback view.
     */
    Location mMyLocation;
    /**
     * The starting zoom; a value of 0 or less makes onMapReady use 18.
     */
    float mZoomLevel;

    /**
     * Null until onMapReady runs, so the handlers check it before touching the map.
     */
    GoogleMap mGoogleMap;

    /**
     * Closes this screen when a broadcast with the destroy action arrives. It is registered in
     * onResume and unregistered in onDestroy.
     */
    BroadcastReceiver activityDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_location_edit);
        ButterKnife.bind(this);

        // Extras are read before the map is created because the onMapReady callback uses them.
        getExtras();
        initViews();
        initMapView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume map view
        mapView.onResume();
        try{
            // register to event bus
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // Registration repeats on each resume. Any exception is logged so the screen still
            // shows.
            registerReceiver(activityDestroyReceiver, new IntentFilter("com.raltaza.activity.DESTROY"));
        }catch(Exception e){
            e.printStackTrace();
        }
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Konum Düzenle");
    }

    @Override
    protected void onPause() {
        // MapView needs the host to forward its lifecycle, so onCreate, onResume, onPause,
        // onLowMemory and onDestroy each pass the call on to it.
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
        try{
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        try{
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which this catch absorbs.
            unregisterReceiver(activityDestroyReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    void getExtras(){
        Bundle extras = getIntent().getExtras();
        // Without extras, all three fields keep their Java defaults: map type 0, no location and
        // zoom 0.
        if(extras != null){
            // MAP_TYPE_NORMAL is used only when extras exist but lack this key.
            mMapType = extras.getInt(OCDSExtras.EXTRA_MAP_TYPE, GoogleMap.MAP_TYPE_NORMAL);
            mMyLocation = extras.getParcelable(OCDSExtras.EXTRA_LOCATION);
            // A missing zoom reads as 0f, which onMapReady replaces with 18.
            mZoomLevel = extras.getFloat(OCDSExtras.EXTRA_ZOOM_LEVEL);
        }
    }

    void initViews(){
        sgMapType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts as MAP_TYPE_NORMAL so an unknown checked id keeps the normal map type.
                int mapType = GoogleMap.MAP_TYPE_NORMAL;
                switch(checkedId){
                    case R.id.rbNormal: mapType = GoogleMap.MAP_TYPE_NORMAL;
                        break;
                    case R.id.rbSatellite: mapType = GoogleMap.MAP_TYPE_SATELLITE;
                        break;
                    case R.id.rbHybrid: mapType = GoogleMap.MAP_TYPE_HYBRID;
                        break;
                }
                // A choice made before the map is ready is not applied here; onMapReady sets
                // mMapType and re-checks the segment later.
                if(mGoogleMap != null) mGoogleMap.setMapType(mapType);
            }
        });
    }

    void initMapView(Bundle savedInstanceState){
        // The saved state must reach MapView.onCreate before getMapAsync is called.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                try{
                    // The UI settings calls are wrapped so that a failure still lets the map type
                    // and camera be set below.
                    mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
                    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                }catch(Exception e){
                    e.printStackTrace();
                }

                mGoogleMap.setMapType(mMapType);
                // Checking the matching segment fires the listener, which sets the same type again
                // on the now-ready map. An unknown type checks nothing.
                changeMapType();
                if(mMyLocation == null){
                    // With no starting location, the camera shows a fixed point at zoom 5.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.383068, 35.0892222), 5f));
                }else{
                    // The zoom is kept only when positive. For example, 0f from a missing extra
                    // gives 18f, while 12.5f stays 12.5f.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), mZoomLevel > 0f ? mZoomLevel : 18f));
                }
            }
        });
    }

    @Subscribe
    public void goToLoginEvent(GoToLoginEvent event){
        finish();
    }

    /**
     * A tap before the map is ready does nothing, because there is no camera position yet.
     */
    @OnClick(R.id.btSaveLocation) public void saveLocation(View v){
        if(mGoogleMap == null) return;
        CameraPosition cameraPosition = mGoogleMap.getCameraPosition();

        // The result holds only the camera target's latitude and longitude, not its zoom.
        Location currentLocation = new Location("user");
        currentLocation.setLatitude(cameraPosition.target.latitude);
        currentLocation.setLongitude(cameraPosition.target.longitude);

        Intent resultIntent = new Intent();
        resultIntent.putExtra(OCDSExtras.EXTRA_LOCATION, currentLocation);
        // The live map type is returned, so a segment change made on this screen reaches the
        // caller.
        resultIntent.putExtra(OCDSExtras.EXTRA_MAP_TYPE, mGoogleMap.getMapType());
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    void changeMapType(){
        // Only the three supported types check a segment; any other value leaves the control as it
        // was.
        switch(mMapType){
            case GoogleMap.MAP_TYPE_NORMAL: sgMapType.check(R.id.rbNormal);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE: sgMapType.check(R.id.rbSatellite);
                break;
            case GoogleMap.MAP_TYPE_HYBRID: sgMapType.check(R.id.rbHybrid);
                break;
        }
    }
}
