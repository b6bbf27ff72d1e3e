/*
 * Plays one video from a list handed over as JSON by the launching screen, and shows the whole
 * list in a horizontal strip under the player, where a tap switches playback to that item. When
 * the strip is scrolled near its end, the next page of the same category is fetched through
 * Retrofit and appended to the same list. The download and share buttons save the current video
 * with DownloadManager, asking for storage permission first on newer Android versions; share then
 * passes the saved file to a sharing helper. mVideoItems and videoIndex are the shared state that
 * the player, the adapter and the download code all read. A banner ad and an interstitial ad are
 * loaded at creation, and the interstitial is shown on back if it has loaded.
 */
package com.evnenix;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ayz4sci.androidfactory.DownloadProgressView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malmstein.fenster.controller.FensterPlayerControllerVisibilityListener;
import com.malmstein.fenster.controller.SimpleMediaFensterPlayerController;
import com.malmstein.fenster.view.FensterVideoView;
import com.evnenix.Utility.CommanClass;
import com.evnenix.Utility.RecyclerTouchListener;
import com.evnenix.adapter.VideoAdapterForDetail;
import com.evnenix.callback.ApiClient;
import com.evnenix.callback.ApiInterface;
import com.evnenix.model.SubCategoryList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Fenster controller visibility listener so that showing or hiding the player
 * controls also switches the system bars.
 */
public class VideoStatusDetail extends AppCompatActivity implements FensterPlayerControllerVisibilityListener {

    /**
     * Replaced once by readIntentExtras with the parsed list, then only changed in place: playing
     * flags are toggled and paged results are appended.
     */
    List<SubCategoryList.HDVIDEOBean> mVideoItems = new ArrayList<>();
    SimpleMediaFensterPlayerController fullScreenMediaPlayerController;
    FensterVideoView textureView;
    DownloadProgressView downloadProgressView;
    AdView adView;
    private String videosJson;
    private LinearLayout adslayout;

    // Action buttons
    private FloatingActionButton videoDownload;
    private FloatingActionButton rateApplication;
    private FloatingActionButton shareApp;
    private LinearLayout layoutFullScreen;
    // Video sequence in this array list
    private int videoIndex;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * The download button asks for permission with this code and the share button with
     * REQUEST_CODE + 1, which is how onRequestPermissionsResult tells them apart.
     */
    private int REQUEST_CODE = 100;
    RecyclerView mRecyclerView;
    VideoAdapterForDetail mAlbumAdapter;
    ProgressDialog pd;
    //for pagination
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Scroll metrics, refreshed on every onScrolled call.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Last page requested. It starts from the intent extra, goes up by one before each page
     * request, and goes back by one when a request fails or adds nothing.
     */
    private int pageNumber = 1;
    /**
     * Count of videos in the category as reported by the server. Paging stops asking once the
     * adapter holds this many.
     */
    private int totalItems;
    /**
     * Adapter item count recorded the last time loading was cleared. It is compared with the list
     * size after a response to detect an empty page.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * How many items before the end of the strip the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Keeps a share from running twice for one download, and is reset at the start of each
     * downloadVideo call.
     */
    private boolean isOnceTime;
    // Facebook interstitial ad
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_activity);
        // readIntentExtras must run before initialization, because it replaces mVideoItems with the
        // list parsed from the intent and the adapter built in initialization keeps whichever list
        // object exists at that moment. The reverse order would bind the adapter to the empty
        // list.
        readIntentExtras();
        initialization();
        setListeners();
        initVideo();
        // initVideo only wires the player to its controller. Playback of the starting video begins
        // later, in onPostCreate.
        setAdvertisements();
    }
    private void setAdvertisements() {
        loadAds();
    }

    private void setListeners() {
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Set All Item Non playable to list
                for (int i = 0; i < mVideoItems.size(); i++) {
                    mVideoItems.get(i).setPlaying(false);
                }
                // Stops the stream in the player before the tapped item's URL is loaded into it.
                textureView.stopPlayback();
                // Update video Link to video view
                textureView.setVideo(mVideoItems.get(position).getVideo_url());
                textureView.start();
                // The flags were all cleared first, so after notifyDataSetChanged only the tapped
                // item is marked as playing.
                mVideoItems.get(position).setPlaying(true);
                mAlbumAdapter.notifyDataSetChanged();
                // Updated so that download and share act on the video now playing, not the one the
                // screen opened with.
                videoIndex = position;
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // The cast holds because initialization set a LinearLayoutManager, so setListeners must
        // run after initialization.
        mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // loading starts true with previousTotal 0, so the first scroll that sees items
                // clears it. After a page is requested, it stays true until the adapter count
                // grows past the last recorded total, or a request that adds no items clears it.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: with 20 items, 4 visible and the first visible at 12, 20 - 4 = 16 is at
                // most 12 + 5 = 17, so a new page is requested.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    // End has been reached
                    loading = true;
                    // Example: with totalItems 45 and 40 items in the adapter, page pageNumber + 1
                    // is requested. When the counts are equal, nothing is requested and loading
                    // stays true, so later scrolls request nothing more.
                    if (totalItems != mAlbumAdapter.getItemCount()) {
                        if (totalItems > mAlbumAdapter.getItemCount()) {
                            pageNumber = pageNumber + 1;
                            // The master category comes from the intent and the category id from
                            // the first item, so the list must not be empty here.
                            getVideoListCategoryWise(
                                    getIntent().getExtras().getString("masterCat"),
                                    mVideoItems.get(0).getCat_id(),
                                    pageNumber);
                        }
                    }
                }
            }
        });


        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the write permission is checked at runtime; earlier versions
                // download straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        downloadVideo(false);
                    } else {
                        ActivityCompat.requestPermissions(VideoStatusDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                    }
                } else {
                    downloadVideo(false);
                }
            }
        });

        // Does the same as the download button but with the share flag set, and it asks with
        // REQUEST_CODE + 1 so the permission result resumes a share.
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        downloadVideo(true);
                    } else {
                        ActivityCompat.requestPermissions(VideoStatusDetail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE + 1);
                    }
                } else {
                    downloadVideo(true);
                }
            }
        });

        rateApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommanClass.rateApplication(VideoStatusDetail.this);
            }
        });

    }

    /**
     * Looks up the views and binds a horizontal RecyclerView to an adapter over mVideoItems, which
     * must already hold the list parsed from the intent.
     */
    private void initialization() {
        mRecyclerView = findViewById(R.id.my_recycler_view);
        layoutFullScreen = findViewById(R.id.layoutFullScreen);
        videoDownload = findViewById(R.id.videoDownload);
        shareApp = findViewById(R.id.shareApp);
        rateApplication = findViewById(R.id.rateApplication);

        textureView = findViewById(R.id.play_video_texture);
        fullScreenMediaPlayerController = findViewById(R.id.play_video_controller);
        downloadProgressView = findViewById(R.id.downloadProgressView);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        adslayout = findViewById(R.id.adslayout);
        mAlbumAdapter = new VideoAdapterForDetail(VideoStatusDetail.this, mVideoItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(VideoStatusDetail.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAlbumAdapter);

    }

    /**
     * Wires the player both ways. The video view drives the controller's UI and sends it
     * play-state events, and the controller reports its own visibility back to this activity.
     */
    private void initVideo() {
        fullScreenMediaPlayerController.setVisibilityListener(this);
        textureView.setMediaController(fullScreenMediaPlayerController);
        textureView.setOnPlayStateListener(fullScreenMediaPlayerController);
    }

    /**
     * Any failure, such as missing extras, unparsable JSON or an index out of range, is only
     * logged. Fields set before the failure keep their new values.
     */
    private void readIntentExtras() {
        try {
            videosJson = getIntent().getExtras().getString("Object");
            videoIndex = getIntent().getExtras().getInt("index");
            pageNumber = getIntent().getExtras().getInt("pagenumber");
            totalItems = getIntent().getExtras().getInt("totalItems");
            mVideoItems = new Gson().fromJson(videosJson, new TypeToken<List<SubCategoryList.HDVIDEOBean>>() {
            }.getType());
            // Marks the starting item as playing so that the strip can show it from the first
            // draw.
            mVideoItems.get(videoIndex).setPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pageNumber parameter hides the field. Both callbacks roll the field back to this
     * request's page minus one, which is its value before the scroll listener increased it.
     */
    private void getVideoListCategoryWise(String masterCatId, String catId, int pageNumber) {
        // A new loading dialog is created and shown for every request and dismissed in either
        // callback.
        pd = CommanClass.getLoading(VideoStatusDetail.this);
        pd.show();
        ApiClient.getClient()
                .create(ApiInterface.class)
                .getCategoryWiseList(masterCatId, catId, pageNumber)
                .enqueue(new Callback<SubCategoryList>() {
                    @Override
                    public void onResponse(Call<SubCategoryList> call, Response<SubCategoryList> response) {
                        try {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            if (response.body() != null && response.body().getHD_VIDEO() != null) {
                                // The total is parsed before the items are added. A non-numeric
                                // Total_Video throws, and nothing is added.
                                totalItems = Integer.parseInt(response.body().getTotal_Video());
                                mVideoItems.addAll(response.body().getHD_VIDEO());
                                mAlbumAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No items arrived: step back so that the next scroll asks for this page
                        // again.
                        if (mVideoItems.size() == previousTotal) {
                            VideoStatusDetail.this.pageNumber = pageNumber - 1;
                            loading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<SubCategoryList> call, Throwable t) {
                        // A network failure shows the error message and applies the same rollback
                        // as an empty page.
                        Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        if (pd != null) {
                            pd.dismiss();
                        }
                        VideoStatusDetail.this.pageNumber = pageNumber - 1;
                        loading = false;
                    }
                });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The action layout is hidden in landscape so the video fills the screen. This runs only
        // when the activity handles orientation changes itself instead of being recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutFullScreen.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutFullScreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the controller through the listener set in initVideo.
     */
    @Override
    public void onControlsVisibilityChange(boolean controlsVisible) {
        setSystemUiVisibility(controlsVisible);
    }

    /**
     * With the controls showing, only the layout flags are set: the content is laid out under the
     * bars while the bars stay visible. With the controls hidden, low profile, hidden navigation
     * and fullscreen are added as well. Each call registers a new listener on the decor view in
     * place of the last one.
     */
    private void setSystemUiVisibility(boolean controlsVisible) {
        int visibility;
        if (controlsVisible) {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        final View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(visibility);
        decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flags) {
                // Show the controls again once low profile mode has been left
                if ((flags & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
                    fullScreenMediaPlayerController.show();
                }
            }
        });
    }


    /**
     * Runs after onCreate has wired the view and controller, and starts the video chosen by the
     * intent. An empty list or a bad index throws here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        textureView.setVideo(mVideoItems.get(videoIndex).getVideo_url());
        textureView.start();
    }


    /**
     * Pauses only if the video is playing, and hides the controller along with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (textureView.isPlaying()) {
            textureView.pause();
            fullScreenMediaPlayerController.hide();
        }
    }

    /**
     * The file name is the part of the URL after its last slash. For example, ".../clips/abc.mp4"
     * gives "abc.mp4", and a URL with no slash gives the whole URL, since lastIndexOf returns -1
     * and -1 + 1 = 0. A file already in the root folder is not downloaded again. The user is told
     * it exists and, for share, it is shared at once.
     */
    private void downloadVideo(final boolean isShare) {

        isOnceTime = false;
        final String fileName = mVideoItems.get(videoIndex).getVideo_url().substring(mVideoItems.get(videoIndex).getVideo_url().lastIndexOf('/') + 1);
        File file = new File(CommanClass.getRootDirPath(getApplicationContext()), fileName);
        if (file.exists()) {
            Toast.makeText(getApplicationContext(), "Your video is downloaded complete.", Toast.LENGTH_LONG).show();
            if (isShare)
                CommanClass.shareVideoWhatsApp(file, VideoStatusDetail.this);

        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mVideoItems.get(videoIndex).getVideo_url()));
            request.setTitle(fileName);
            request.setDescription("Your Video is Downloading please wait till the download complete");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Android 10 and later take no public directory type but the standard ones, so the
            // destination is the file in that same folder.
            file.getParentFile().mkdirs();
            request.setDestinationUri(Uri.fromFile(file));
            request.allowScanningByMediaScanner();
            // The id returned by enqueue is what the progress view uses to follow this download.
            downloadId = downloadManager.enqueue(request);
            downloadProgressView.show(downloadId, new DownloadProgressView.DownloadStatusListener() {
                @Override
                public void downloadSuccessful() {
                    // Posting to the UI thread lets the toast and the share run there, whichever
                    // thread calls the listener.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first success for a share starts the share. A later success for
                            // the same call falls through to the completion toast instead.
                            if (isShare && !isOnceTime) {
                                isOnceTime = true;
                                File file = new File(CommanClass.getRootDirPath(getApplicationContext()), fileName);
                                if (file.exists()) {
                                    CommanClass.shareVideoWhatsApp(file, VideoStatusDetail.this);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Your Download is complete. Now you can see in your " + getResources().getString(R.string.lblfoldername) + " folder.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }

                @Override
                public void downloadCancelled() {

                }

                @Override
                public void downloadFailed(int reason) {

                }
            });
        }
    }


    /**
     * The banner is added to adslayout and starts loading at once. The interstitial is only loaded
     * here and is shown from onBackPressed.
     */
    private void loadAds() {
        adView = new AdView(this, getResources().getString(R.string.bannerId), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        adslayout.addView(adView);
        // Request an ad
        adView.loadAd();

        // Facebook interstitial ad
        mInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookIndastrial));
        mInterstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }
        });

        mInterstitialAd.loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        // Only the first result, write storage, is checked. A grant continues as the button that
        // asked: REQUEST_CODE for download, REQUEST_CODE + 1 for share.
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            // A denial does nothing, so the user has to tap the button again.
            downloadVideo(requestCode != REQUEST_CODE);
        }
    }


    @Override
    public void onBackPressed() {
        // The interstitial is shown only if it has already loaded, and the activity finishes
        // either way.
        if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads are null if onCreate failed before they were set up.
        if (adView != null) {
            adView.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
