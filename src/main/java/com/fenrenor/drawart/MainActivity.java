/*
 * Home screen listing 54 numbered pictures in a two-column grid. A tap routes by the saved
 * "level_<pos>" flag: a finished level opens SuccessActivity, any other opens the drawing screen
 * AndroidLauncher. Until the user has rated the app, pressing back shows a rate-or-quit dialog
 * instead of leaving. onStart and onStop send analytics events. The DataManager created in
 * onCreate is closed in onDestroy.
 */
package com.fenrenor.drawart;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.fenrenor.adapter.DrawItemAdapter;
import com.fenrenor.model.DrawItem;
import com.fenrenor.model.GridSpacingItemDecoration;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Filled by loadFirst before the adapter is built on it; gotoDrawItem indexes it by grid
     * position.
     */
    private ArrayList<DrawItem> lstResult;
    private RecyclerView recyclerView;
    private DrawItemAdapter drawItemAdapter;
    /**
     * Items are labelled 1..54, while positions and level keys use 0..53.
     */
    public static final int NUMBER_IMAGE = 54;
    protected Button reConnect;
    protected LinearLayout errorLayout;
    private CircularProgressBar circularProgressBar;
    private Context context;
    private DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        dataManager = new DataManager(this);
        lstResult = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Poly Art - Color by Number");
        circularProgressBar = findViewById(R.id.progressBarLoading);
        errorLayout = findViewById(R.id.ly_internet_error);
        reConnect = findViewById(R.id.retry_connect);
        recyclerView = findViewById(R.id.recyclerView);
        // Runs before the adapter is created, so the adapter starts with all 54 items.
        loadFirst();
        drawItemAdapter = new DrawItemAdapter(context,lstResult);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing is 5dp in pixels, for example 10 px on a 320 dpi screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) convertDpToPixel(5, context), true, 0));
        layoutManager.setSpanCount(2);
        recyclerView.setAdapter(drawItemAdapter);
    }

    public void editDrawItem(int pos) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tiles each time the activity returns to the front, so a level finished in
        // another screen shows its new state.
        if (drawItemAdapter != null) {
            drawItemAdapter.notifyDataChanged();
        }
    }

    public void openRating() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * OK marks the app as rated and opens the store while leaving this activity open. Quit
     * finishes the activity. Tapping outside the dialog or pressing back only dismisses it.
     */
    public void showDialogExit() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_exit);
        TextView btn_quit = dialog.findViewById(R.id.btn_custom_dialog_rate_app_quit);
        TextView btn_ok = dialog.findViewById(R.id.btn_custom_dialog_rate_app_ok);
        TextView tv_title = dialog.findViewById(R.id.tv_item_appname);
        TextView tv_content = dialog.findViewById(R.id.tv_item_pkgname);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        btn_ok.setTypeface(type);
        btn_quit.setTypeface(type);
        tv_title.setTypeface(type);
        type = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tv_content.setTypeface(type);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                // The flag is set before the store opens, so the next back press leaves normally.
                Constant.setIsRated(MainActivity.this);
                openRating();
            }
        });
        btn_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Until the user rates, back never exits directly; only the dialog's Quit button finishes.
        if (!Constant.isRated(this)) {
            showDialogExit();
        } else
            super.onBackPressed();
    }

    /**
     * Does nothing when the stored data for pos is empty or missing. Otherwise the data is
     * Base64-decoded to UTF-8 text and passed on with the index. Any decode or launch error is
     * swallowed, so the tap then has no effect.
     */
    public void gotoDrawItemTest(int pos) {
        String data = dataManager.getData(pos);
        if (data != null && !data.isEmpty()) {
            // For example pos 3 checks the key "level_3"; a true value means the level was
            // finished and opens the result screen.
            if (Constant.getBoolean(this, "level_" + pos)) {
                try {
                    byte[] dataByte = Base64.decode(data, Base64.DEFAULT);
                    String decodedData = new String(dataByte, "UTF-8");
                    Intent intent = new Intent(this, SuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", decodedData);
                    bundle.putInt("index", pos);
                    bundle.putBoolean("from_main", true);
                    intent.putExtras(bundle);
                    // Request code 1 marks the result coming back from SuccessActivity.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                } catch (Exception ignored) {
                }

            } else {
                try {
                    byte[] dataByte = Base64.decode(data, Base64.DEFAULT);
                    String decodedData = new String(dataByte, "UTF-8");
                    Intent intent = new Intent(this, AndroidLauncher.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", decodedData);
                    bundle.putInt("index", pos);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * pos must be within 0..53, or lstResult.get throws. Unlike gotoDrawItemTest it passes empty
     * data and leaves the next screen to work from the index alone. showAdsFull runs after either
     * launch.
     */
    public void gotoDrawItem(int pos) {
        DrawItem item = lstResult.get(pos);
        if (Constant.getBoolean(this, "level_" + pos)) {
            try {
                Intent intent = new Intent(this, SuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", "");
                bundle.putInt("index", pos);
                bundle.putBoolean("from_main", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
            } catch (Exception ignored) {
            }

        } else {
            try {
                Intent intent = new Intent(this, AndroidLauncher.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", "");
                bundle.putInt("index", pos);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
            } catch (Exception ignored) {
            }
        }
        showAdsFull();
    }

    /**
     * Position 0 gets the label "1" and the number 1. Calling this again would append 54 duplicate
     * items.
     */
    public void loadFirst() {
        circularProgressBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < NUMBER_IMAGE; i++) {
            lstResult.add(new DrawItem(String.valueOf(i + 1), i + 1));
        }
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        try {
            // Closing the helper releases any database it still has open; errors are ignored.
            dataManager.close();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Together with onStop, this records an Action event each time the screen becomes visible
        // or hidden.
        App.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("StartUsing")
                .build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("StopUsing")
                .build());
    }

    public float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 gives the scale factor, for example 480 dpi gives 3, so 5dp becomes
        // 15px.
        return dp * (metrics.densityDpi / 160f);
    }

    public boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case reports
        // offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
}
