/*
 * Shows a grid of previously restored files, found by a background FileScanTask run with the
 * "restored" argument, and lets the user delete a selection of them. onCreate calls setupViews,
 * which builds the adapter over the shared items list, starts the scan animation and launches the
 * task with scanHandler. The task's messages arrive on RestoredScanHandler, which fills items,
 * shows the count and fades the animation out. Deleting goes from the options menu through a
 * Yes/No dialog to deleteFiles, which removes the files, restarts the activity and loads an
 * interstitial ad. Banner and interstitial ads are created in onCreate and released in onDestroy.
 */
package com.veldalor.recoversnapss.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import androidx.appcompat.app.AlertDialog;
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

import app.snaps.recovery.adapters.RestoredFilesAdapter;
import app.snaps.recovery.tasks.FileScanTask;
import app.snaps.recovery.models.FileItem;

import java.io.File;
import java.util.ArrayList;

public class RestoredScannerActivity extends AppCompatActivity {
    /**
     * Static, so each new instance of this activity, including the one deleteFiles starts,
     * overwrites it in setupViews.
     */
    public static Toolbar toolbar = null;
    public RestoredFilesAdapter adapter;
    public GridView galleryView;
    /**
     * The handler refills this same list in place and then notifies the adapter that was built
     * over it in setupViews.
     */
    public ArrayList<FileItem> items = new ArrayList<>();
    public RestoredScanHandler scanHandler;
    public TextView itemsCountView;
    public ImageView scanAnimView;

    public AdView bannerAd;
    /**
     * Created in onCreate but only loaded from deleteFiles.
     */
    public InterstitialAd interstitialAd;

    /**
     * Each file is deleted by its path, and a media-scan broadcast is sent only when delete()
     * succeeds, so the media store can drop that entry. A failed deletion is skipped without
     * notice. An empty list deletes nothing but still restarts the activity.
     */
    public void deleteFiles(ArrayList<FileItem> fileItemArrayList) {
        for (int i = 0; i < fileItemArrayList.size(); i++) {
            File file = new File(fileItemArrayList.get(i).path);
            if (file.delete()) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            }
        }

        // Restarting with the same intent makes a fresh instance rescan and show only the files
        // that remain, so the list here is never edited in place.
        Intent intent = getIntent();
        finish();
        startActivity(intent);

        // The listener is registered on this instance after finish(), so a loaded interstitial is
        // not shown over the new instance; onDestroy releases it.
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
                if (!isFinishing()) {
                    interstitialAd.show();
                }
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

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the delete item is handled here; any other item falls through to the superclass.
        if (menuItem.getItemId() == R.id.action_delete) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Setting Dialog Message
            alertDialog.setMessage("Delete selected items?");

            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                // No does nothing beyond dismissing the dialog.
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The selection is read when Yes is tapped, not when the dialog was opened.
                    deleteFiles(adapter.getSelectedItems());
                }
            });
            alertDialog.create();

            alertDialog.create().show();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Must run after setContentView, because every view lookup depends on the inflated layout. The
     * scan starts last, once the handler and adapter it reports to exist.
     */
    public void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scanHandler = new RestoredScanHandler();

        galleryView = findViewById(R.id.gvGallery);
        adapter = new RestoredFilesAdapter(this, items);
        galleryView.setAdapter(adapter);
        itemsCountView = findViewById(R.id.tvItems);
        scanAnimView = findViewById(R.id.iv_start_scan_anim);
        Animation scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scan_animation);
        scanAnimView.startAnimation(scanAnimation);

        FileScanTask fileScanTask = new FileScanTask(this, scanHandler);
        // The string is the task's only argument, and its results come back through scanHandler as
        // the messages handled below.
        fileScanTask.execute("restored");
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

        // Created after setupViews, so the scan is already running while the banner loads.
        bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        // Initialised before the interstitial is constructed. The interstitial is loaded only
        // later, from deleteFiles.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    }

    @Override
    public void onDestroy() {
        // Both ad objects are set in onCreate, so this relies on onCreate having completed.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return true;
    }

    /**
     * Created in setupViews during onCreate, so it runs on the main thread and may touch views.
     * Code 1000 carries the final ArrayList of FileItem in obj, 3000 carries a count, and 2000
     * only refreshes the grid. Any other code is ignored.
     */
    public class RestoredScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // scanning completed
                case 1000: {
                    // Fades the scan image from opaque to transparent over 500 ms. fillAfter keeps
                    // it transparent after the fade, and the listener then sets it GONE so it
                    // stops taking space.
                    Animation scanAnimation = new AlphaAnimation(1.0f, 0.0f);
                    scanAnimation.setDuration(500);
                    scanAnimation.setFillAfter(true);
                    scanAnimation.setAnimationListener(new HideOnAnimationEndListener());
                    // Replacing the contents rather than appending keeps only this scan's result.
                    // The cast is unchecked, so obj must be an ArrayList of FileItem.
                    items.clear();
                    items.addAll((ArrayList<FileItem>) msg.obj);
                    adapter.notifyDataSetChanged();
                    itemsCountView.setVisibility(View.GONE);
                    // Stops the animation started in setupViews so the fade replaces it.
                    scanAnimView.clearAnimation();
                    scanAnimView.startAnimation(scanAnimation);
                    break;
                }
                case 2000: {
                    adapter.notifyDataSetChanged();
                    break;
                }
                // total count of found files
                case 3000: {
                    // Any object works here through toString; for example, 42 becomes "42 files
                    // found".
                    itemsCountView.setText(msg.obj.toString() + " files found");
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
                // Runs once the 500 ms fade ends.
                scanAnimView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }
}
