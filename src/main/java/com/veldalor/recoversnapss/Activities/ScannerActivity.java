/*
 * Shows every file found by a background FileScanTask run with the "all" argument and lets the
 * user restore a selection of them. setupViews builds the adapter over the shared items list and
 * starts the task, whose messages arrive on ScanHandler to fill the grid and report the count.
 * Restoring goes straight from the options menu to restoreFiles. That method starts a
 * FileRestoreTask with the same handler and loads an interstitial ad that is shown as soon as it
 * loads. Both ads are created in onCreate and released in onDestroy.
 */
package com.veldalor.recoversnapss.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.veldalor.recoversnapss.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.snaps.recovery.adapters.ScannedFilesAdapter;
import app.snaps.recovery.tasks.FileRestoreTask;
import app.snaps.recovery.tasks.FileScanTask;
import app.snaps.recovery.models.FileItem;

import java.util.ArrayList;

public class ScannerActivity extends AppCompatActivity {
    /**
     * Static, so every new instance overwrites it in setupViews.
     */
    public static Toolbar toolbar = null;
    public ScannedFilesAdapter adapter;
    public GridView galleryView;
    /**
     * The handler clears and refills this same list, then notifies the adapter built over it.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    public ScanHandler scanHandler;
    public TextView itemsCountView;
    public ImageView scanAnimView;

    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    /**
     * The restore runs in the background with the selected items and gets scanHandler so it can
     * post back to this screen. The ad load starts at once and does not wait for the restore to
     * finish.
     */
    public void restoreFiles(ArrayList<FileItem> fileItemArrayList){
        FileRestoreTask fileRestoreTask = new FileRestoreTask(this, fileItemArrayList, scanHandler);
        fileRestoreTask.execute();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as loading completes, whether or not the restore has finished.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Must follow setContentView, since all lookups depend on the inflated layout. The scan task
     * starts last, after the handler and adapter it reports to exist.
     */
    public void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scanHandler = new ScanHandler();

        galleryView = findViewById(R.id.gvGallery);
        adapter = new ScannedFilesAdapter(this, items);
        galleryView.setAdapter(adapter);
        itemsCountView = findViewById(R.id.tvItems);
        scanAnimView = findViewById(R.id.iv_start_scan_anim);
        Animation scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_animation);
        scanAnimView.startAnimation(scanAnimation);

        FileScanTask fileScanTask = new FileScanTask(this, scanHandler);
        // The task's only argument; its results arrive through scanHandler.
        fileScanTask.execute("all");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        setupViews();

        // Created after setupViews, while the scan is already running.
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        AudienceNetworkAds.initialize(this);
        // Not loaded here; restoreFiles loads it when the user restores.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    }

    @Override
    public void onDestroy() {
        // Both ads are set in onCreate, so this relies on onCreate having completed.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.restore_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Restores without asking for confirmation, using the selection as it stands when the item
        // is tapped.
        if (id == R.id.action_restore) {
            restoreFiles(adapter.getSelectedItems());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Created in setupViews during onCreate, so it handles messages on the main thread. Both the
     * scan task and the restore task are given this handler. Code 1000 carries the found files,
     * 3000 carries a count and 2000 clears the selection.
     */
    public class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // scanning completed
                case 1000: {
                    // A 500 ms fade to transparent. fillAfter holds the end state until the
                    // listener sets the image GONE.
                    Animation scanAnimation = new AlphaAnimation(1.0f, 0.0f);
                    scanAnimation.setDuration(500);
                    scanAnimation.setFillAfter(true);
                    scanAnimation.setAnimationListener(new HideOnAnimationEndListener());
                    // Replacing the contents keeps only this scan's result. The unchecked cast
                    // requires obj to be an ArrayList of FileItem.
                    items.clear();
                    items.addAll((ArrayList<FileItem>) msg.obj);
                    adapter.notifyDataSetChanged();
                    itemsCountView.setVisibility(View.GONE);
                    scanAnimView.clearAnimation();
                    scanAnimView.startAnimation(scanAnimation);
                    break;
                }
                // total count of found files
                case 3000: {
                    // Shows obj through toString; for example, 7 gives "7 files found".
                    itemsCountView.setText(msg.obj.toString() + " files found");
                    break;
                }
                // clear the selection of all items
                case 2000: {
                    // Resets every selected flag in the adapter's own list, so no item stays
                    // ticked after code 2000. The grid then redraws whether or not the list was
                    // null.
                    if (adapter.files != null) {
                        for (int i = 0; i < adapter.files.size(); i++) {
                            if (adapter.files.get(i).selected) {
                                adapter.files.get(i).selected = false;

                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        public class HideOnAnimationEndListener implements Animation.AnimationListener {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the faded image from the layout once the fade ends.
                scanAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }
}
