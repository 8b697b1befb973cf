/*
 * Shows the access points of one building in a list and keeps that list current. A background task
 * first reads a JSON array from the configured API URL and keeps each "endpoint" name that has no
 * space. It then requests every endpoint in turn and turns each returned instance's resources into
 * an AccessPoint, dropping those with channel 0. When the task ends it hands its list to
 * showAccessPoints, which builds a new adapter and turns the SSID switch off; the switch listener
 * filters that same list. A Handler runnable starts a new task 100 ms after onStart and then every
 * 45 s, and onStop and onDestroy cancel the current task and remove the runnable.
 */
package com.zentevia.optimisme.view.deployer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.zentevia.mywifiplanner.pro.R;

import unnamed.AccessPoint;
import unnamed.MapBuilding;
import unnamed.ApListAdapter;

/**
 * Lists the access points of one building, fetched from the API, with a switch that narrows the
 * list to entries that have an SSID. A swipe reloads the list, and it is also reloaded every 45 s.
 */
public final class MonitoringAPListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ApListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Full list from the latest finished fetch. showAccessPoints replaces it by reference, and the
     * SSID switch filter reads it.
     */
    private List<AccessPoint> accessPoints = new ArrayList<>();
    /**
     * Buffer for the SSID-filtered view, cleared and refilled each time the switch is turned on.
     */
    private List<AccessPoint> connectedAccessPoints = new ArrayList<>();

    /**
     * Holds only the most recently started fetch, so onStop and onDestroy cancel that one.
     */
    private AsyncTask fetchTask;
    /**
     * Created without a looper, so it posts to the thread that builds the fragment, and the
     * refresh runnable starts its tasks there.
     */
    private final Handler handler = new Handler();
    private ImageView buildingImage;
    private TextView buildingName;
    private TextView buildingDate;
    private MapBuilding building;
    /**
     * Set in initViews. Each run posts itself again, so it keeps firing until it is removed.
     */
    private Runnable refreshRunnable;
    private Switch connectedSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_ap_list, container, false);
        this.initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption makes the blocking future.get in the background throw
        // InterruptedException, and onCancelled then runs instead of onPostExecute.
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        // Without this the runnable would keep posting itself and start tasks after the fragment
        // is gone.
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onDestroy();
    }

    private void initViews(final View view) {
        this.buildingImage = (ImageView) view.findViewById(R.id.fragment_monitoring_ap_list_img_building);
        this.buildingName = (TextView) view.findViewById(R.id.fragment_monitoring_ap_list_txt_building_name);
        this.buildingDate = (TextView) view.findViewById(R.id.fragment_monitoring_ap_list_txt_building_date);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.fragment_monitoring_ap_list_recycler_api_list);
        this.connectedSwitch = (Switch) view.findViewById(R.id.connected_clients_switch);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.fragment_monitoring_swipe_refresh);
        this.setHasOptionsMenu(true);
        this.swipeRefresh.setColorSchemeColors(this.getResources().getColor(R.color.colorAccent));
        // A pull starts a separate task; when that task ends, both its dialog and the swipe
        // indicator are closed.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MonitoringAPListFragment.this.fetchTask = new ApFetchTask();
                MonitoringAPListFragment.this.fetchTask.execute();
            }
        });
        this.connectedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Shows only access points with a non-empty SSID. The filtered list is rebuilt from
                // the current full list on every check.
                if (isChecked) {
                    MonitoringAPListFragment.this.connectedAccessPoints.clear();
                    for (final AccessPoint accessPoint : MonitoringAPListFragment.this.accessPoints) {
                        if (accessPoint.getSsid() != null && !accessPoint.getSsid().equals("")) {
                            MonitoringAPListFragment.this.connectedAccessPoints.add(accessPoint);

                        }
                    }
                    MonitoringAPListFragment.this.adapter.setItems(MonitoringAPListFragment.this.connectedAccessPoints);

                }else{
                    MonitoringAPListFragment.this.adapter.setItems(MonitoringAPListFragment.this.accessPoints);

                }
                // The adapter is reattached and its listener reset after the items are swapped.
                // The host activity must be a MonitoringAPListActivity, or this cast throws.
                MonitoringAPListFragment.this.recyclerView.setAdapter(MonitoringAPListFragment.this.adapter);
                MonitoringAPListFragment.this.adapter.setListener((MonitoringAPListActivity) MonitoringAPListFragment.this.getActivity());

            }
        });

        // With no attached activity the building header stays empty, but the refresh below is
        // still scheduled.
        if (this.getActivity() != null){
            // The launching intent must carry a MapBuilding under this key, because the next lines
            // read from it without a null check.
            this.building = this.getActivity().getIntent().getParcelableExtra("MapBuilding");
            this.buildingName.setText(this.building.getName());
            // Formatted as a two-digit day, a two-digit month and a four-digit year, separated by
            // slashes.
            this.buildingDate.setText(this.building.getDateCreated().toString("dd/MM/yyyy"));

            if(this.building.getPicture() != null) {
                try {

                    // The picture is a URI string read through the content resolver. A missing
                    // file or a denied permission throws and leads to the default image.
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContext().getContentResolver(),
                            Uri.parse(this.building.getPicture()));
                    if (bitmap != null) {
                        // Scaled and center-cropped to 256 by 256 px, then drawn with 48 px
                        // rounded corners.
                        final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 256, 256);
                        final RoundedBitmapDrawable thumb = RoundedBitmapDrawableFactory.create(this.getContext().getResources(),thumbnail);
                        thumb.setCornerRadius(48);
                        thumb.setAntiAlias(true);
                        this.buildingImage.setImageDrawable(thumb);

                    } else {
                        this.showDefaultBuildingImage();
                    }
                }catch (Exception e){
                    Log.d("pic",e.getMessage());
                    this.showDefaultBuildingImage();
                }
            }else{
                this.showDefaultBuildingImage();
            }

        }

        // Reloads the access points every 45 seconds
        this.refreshRunnable = new Runnable() {
            public void run() {

                MonitoringAPListFragment.this.fetchTask = new ApFetchTask();
                MonitoringAPListFragment.this.fetchTask.execute();
                MonitoringAPListFragment.this.handler.postDelayed(this, 45000);
            }
        };
        // The first fetch starts 100 ms after the view is built. onStart removes and reposts this
        // same callback, so only one chain runs.
        this.handler.postDelayed(this.refreshRunnable, 100);
    }
    private void showDefaultBuildingImage(){
        this.buildingImage.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.building));
    }
    /**
     * Holds the access points parsed from one endpoint's response. fetchGroup always sets the
     * list, though it may be empty.
     */
    class ApGroup {
        public ArrayList<AccessPoint> accessPoints;
    }

    /**
     * Runs on the main thread when a task ends. A new adapter is built each time, so any filtering
     * is dropped. Setting the switch to false fires its listener only if it was on, and the
     * listener then shows the full list. The host activity must implement
     * ApListAdapter.OnDetailsClickListener.
     */
    private void showAccessPoints(final List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
        this.adapter = new ApListAdapter(this.accessPoints);
        this.adapter.setListener((ApListAdapter.OnDetailsClickListener) this.getActivity());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.connectedSwitch.setChecked(false);
        if (accessPoints.isEmpty()) {
            this.showToast("No access point found.");
        }
    }

    /**
     * Posts to the UI thread because fetchGroup calls this from the background thread. It does
     * nothing once the fragment is detached.
     */
    private void showToast(final String message) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MonitoringAPListFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Starts the refresh again, 100 ms after the screen becomes visible, when it comes back after
     * onStop removed it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Removing first keeps a single pending chain. Without it, the callback posted in
        // initViews and this one would both run and each reschedule itself, doubling the fetches.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 100);
    }

    /**
     * Stops fetching while the fragment is not visible; onStart reschedules the refresh.
     */
    @Override
    public void onStop() {
        if (this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onStop();
    }

    /**
     * Runs the whole fetch on a background thread using blocking Volley futures, then shows the
     * result on the main thread. Each instance keeps its own request queue and its own result
     * list.
     */
    class ApFetchTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private RequestQueue requestQueue;

        /**
         * One group per endpoint, in the order the endpoints were listed.
         */
        private ArrayList<ApGroup> groups = new ArrayList<>();
        /**
         * Results for display. This field shadows the fragment's field and is handed to it through
         * showAccessPoints.
         */
        private ArrayList<AccessPoint> accessPoints = new ArrayList<>();
        private RetryPolicy retryPolicy;

        /**
         * Waits up to 60 s for the endpoint list and then up to 60 s for each endpoint in turn, so
         * three endpoints may take about 240 s. An error in the list request leaves the result
         * empty. An error on one endpoint loses only that endpoint's unparsed instances. It always
         * returns null, because the result travels in the accessPoints field.
         */
        protected Void fetchAccessPoints(final Object... params) {

            // A task cancelled before it reaches this point sends no request and leaves
            // requestQueue null.
            if(!this.isCancelled()) {

                // A new queue is made per task; showResults, onCancelled or dismissAndFinish stop
                // it.
                this.requestQueue = Volley.newRequestQueue(MonitoringAPListFragment.this.getActivity());
                // Each attempt may wait 50 s and retry() rethrows, so a failed attempt is not
                // retried and the error reaches the future, whose 60 s wait bounds each request.
                this.retryPolicy = new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(final VolleyError volleyError) throws VolleyError {
                        throw volleyError;
                    }
                };
                // This base URL serves both as the endpoint index and as the prefix for each
                // request in fetchGroup.
                final String endpoints = MonitoringAPListFragment.this.getResources().getString(R.string.opti_url_api);
                final RequestFuture<JSONArray> future = RequestFuture.newFuture();
                // The future serves as both the success and the error listener,
                // so get() returns the body or throws ExecutionException.
                final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, endpoints, null, future, future);
                request.setRetryPolicy(this.retryPolicy);
                this.requestQueue.add(request);
                try {
                    // Volley delivers responses on the main thread, so this blocking wait works
                    // only because it runs off that thread.
                    final JSONArray response = future.get(60, TimeUnit.SECONDS);

                    final ArrayList<String> endpointArray = new ArrayList<>();

                    for (int i = 0; i < response.length(); ++i) {
                        final JSONObject endpoint = response.getJSONObject(i);
                        // A missing "endpoint" key throws JSONException here, which ends the loop
                        // before any endpoint is fetched.
                        if (!endpoint.getString("endpoint").contains(" ")) {
                            endpointArray.add(endpoint.getString("endpoint"));
                        }
                    }

                    // Requests run one after another, because each fetchGroup waits for its reply.
                    for (final String uriEndpoint : endpointArray) {
                        this.groups.add(this.fetchGroup(uriEndpoint));
                    }


                    for (final ApGroup apGroup : this.groups) {
                        for (final AccessPoint accessPoint : apGroup.accessPoints) {
                            // Access points whose channel is 0 are left out of the list shown.
                            if (accessPoint.getChannel() != 0) {
                                this.accessPoints.add(accessPoint);
                            }
                        }
                    }

                } catch (InterruptedException | ExecutionException | TimeoutException | JSONException e) {
                    // Errors here are only logged. The task still completes and shows whatever was
                    // collected, which is an empty list if the index request failed.
                    Log.v(e.getClass().toString(), String.valueOf(e.getMessage()));
                    // Volley failures arrive wrapped in ExecutionException. The cause carries the
                    // HTTP status and body when the server answered.
                    if (e.getCause() != null && VolleyError.class.isAssignableFrom(e.getCause().getClass())) {
                        VolleyError ve = (VolleyError) e.getCause();
                        System.err.println("ve = " + ve.toString());
                        if (ve.networkResponse != null){
                            System.err.println("ve.networkResponse = " + ve.networkResponse.toString());
                            System.err.println("ve.networkResponse.statusCode = " + ve.networkResponse.statusCode);
                            System.err.println("ve.networkResponse.data = " + new String(ve.networkResponse.data));
                        }

                    }
                }
            }
            return null;
        }

        @Override
        protected Object doInBackground(final Object[] params) {
            return this.fetchAccessPoints(params);
        }

        /**
         * Runs on the main thread before doInBackground. The dialog stays up until the task ends
         * or it is cancelled.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MonitoringAPListFragment.this.getContext());
            this.progressDialog.setMax(100);
            this.progressDialog.setMessage("Finding access points...");
            this.progressDialog.setTitle("Requesting API");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancel interrupts the fetch and then closes the whole activity through
            // dismissAndFinish, not just the dialog.
            this.progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    ApFetchTask.this.cancel(true);
                    ApFetchTask.this.dismissAndFinish();

                }
            });
            // A touch outside the dialog does not close it.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
        /**
         * Shows the list collected so far, hides the activity's progress_bar view, and closes the
         * dialog and queue as showResults does. It then finishes the host activity.
         */
        private void dismissAndFinish(){
            MonitoringAPListFragment.this.getActivity().findViewById(R.id.progress_bar).setVisibility(View.GONE);
            MonitoringAPListFragment.this.showAccessPoints(this.accessPoints);
            if (MonitoringAPListFragment.this.swipeRefresh != null) {
                MonitoringAPListFragment.this.swipeRefresh.setRefreshing(false);
            }
            this.progressDialog.dismiss();
            if (this.requestQueue != null) {
                this.requestQueue.stop();
            }
            super.onCancelled();
            MonitoringAPListFragment.this.getActivity().finish();

        }
        /**
         * Runs instead of onPostExecute once the task is cancelled (Cancel, onStop or onDestroy):
         * it closes the dialog and stops the queue, which is still null if the fetch never started.
         */
        @Override
        protected void onCancelled() {
            this.progressDialog.dismiss();
            if (this.requestQueue != null) {
                this.requestQueue.stop();
            }
        }

        /**
         * Called on the main thread, and only when the task was not cancelled.
         */
        @Override
        protected void onPostExecute(final Object resultObject) {
            this.showResults((Void) resultObject);
        }


        /**
         * The host activity's layout must contain a view with id progress_bar. requestQueue is set
         * here, because a task that reaches onPostExecute passed the cancellation check and built
         * it.
         */
        protected void showResults(final Void aVoid) {
            MonitoringAPListFragment.this.getActivity().findViewById(R.id.progress_bar).setVisibility(View.GONE);
            MonitoringAPListFragment.this.showAccessPoints(this.accessPoints);
            if (MonitoringAPListFragment.this.swipeRefresh != null) {
                MonitoringAPListFragment.this.swipeRefresh.setRefreshing(false);
            }
            this.progressDialog.dismiss();
            this.requestQueue.stop();
        }

        /**
         * Builds one AccessPoint per element of content.instances and sets its host name to the
         * endpoint. Each resource is matched by its numeric id to a setter, and unknown ids are
         * ignored. For example, resources [{id:20,value:"Lab"},{id:3,value:6}] give SSID "Lab" and
         * channel 6.
         */
        private MonitoringAPListFragment.ApGroup fetchGroup(final String endpoint) {
            final MonitoringAPListFragment.ApGroup apGroup = new MonitoringAPListFragment.ApGroup();
            apGroup.accessPoints = new ArrayList<>();
            final RequestFuture<JSONObject> future = RequestFuture.newFuture();
            final int objectId = 26666;
            // Joins the base URL, the endpoint name and the fixed object id with slashes.
            final String uri = MonitoringAPListFragment.this.getResources().getString(R.string.opti_url_api) + "/" + endpoint + "/" + objectId;
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri, null, future, future);
            request.setRetryPolicy(this.retryPolicy);
            this.requestQueue.add(request);
            try {
                final JSONObject response = future.get(60, TimeUnit.SECONDS);
                final JSONArray instances = response.getJSONObject("content").getJSONArray("instances");
                for (int i = 0; i < instances.length(); ++i) {
                    final AccessPoint accessPoint = new AccessPoint();
                    final JSONArray resources = instances.getJSONObject(i).getJSONArray("resources");
                    for (int j = 0; j < resources.length(); ++j) {
                        final JSONObject resource = resources.getJSONObject(j);
                        // getInt throws on a missing or non-numeric id, which ends parsing for
                        // this endpoint.
                        switch (resource.getInt("id")) {
                            case 5: {
                                accessPoint.setSummary(resource.getString("value"));
                                // continue moves to the next resource; it acts like break, since
                                // nothing follows the switch.
                                continue;
                            }
                            case 20: {
                                accessPoint.setSsid(resource.getString("value"));
                                continue;
                            }
                            case 4: {
                                accessPoint.setPriority(resource.getInt("value"));
                                continue;
                            }
                            // Availability is bucketed into the band value: below 4000 gives 0, 4001 to
                            // 9999 gives 1, above 50000 gives 16. Exactly 4000, and 10000 to
                            // 50000, leave the band value unset. For example, 7000 gives 1.
                            case 2: {
                                final int availability = resource.getInt("value");
                                if (availability < 4000) {
                                    accessPoint.setBandValue(0);
                                    continue;
                                }
                                if (4000 < availability && availability < 10000) {
                                    accessPoint.setBandValue(1);
                                    continue;
                                }
                                if (availability > 50000) {
                                    accessPoint.setBandValue(16);
                                }
                                continue;
                            }
                            case 3: {
                                accessPoint.setChannel(resource.getInt("value"));
                                continue;
                            }
                            case 15: {
                                accessPoint.setMac(resource.getString("value"));
                                continue;
                            }
                            default: {
                                continue;
                            }
                        }
                    }
                    // Set after all resources are read, so every instance in this group gets the
                    // endpoint name as its host name.
                    accessPoint.setHostName(endpoint);
                    apGroup.accessPoints.add(accessPoint);
                }
            } catch (InterruptedException | ExecutionException | TimeoutException | JSONException e) {
                Log.v(e.getClass().toString(), String.valueOf(e.getMessage()));
                if (e instanceof InterruptedException) {
                    MonitoringAPListFragment.this.showToast("API communication interrupted.");
                } else if (e instanceof ExecutionException) {
                    MonitoringAPListFragment.this.showToast("API not reachable.");
                } else if (e instanceof TimeoutException) {
                    MonitoringAPListFragment.this.showToast("API timeout error.");
                } else if (e instanceof JSONException) {
                    MonitoringAPListFragment.this.showToast("API format not compatible.");
                }
                if (e.getCause() != null && VolleyError.class.isAssignableFrom(e.getCause().getClass())) {
                    final VolleyError ve = (VolleyError) e.getCause();
                    System.err.println("ve = " + ve.toString());
                    if (ve.networkResponse != null){
                        System.err.println("ve.networkResponse = " + ve.networkResponse.toString());
                        System.err.println("ve.networkResponse.statusCode = " + ve.networkResponse.statusCode);
                        System.err.println("ve.networkResponse.data = " + new String(ve.networkResponse.data));
                    }

                }
            }
            // Never null, so the caller iterates its list without checking.
            return apGroup;
        }
    }
}
