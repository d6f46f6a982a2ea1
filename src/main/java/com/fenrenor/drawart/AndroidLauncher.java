/*
 * Hosts one DrawArt libGDX game for a single level, reading the level data, index, image and reset
 * flag from the starting intent. The game view fills a RelativeLayout, with a smart banner
 * container pinned to the bottom over it. The game's showAds requests go through a Handler that
 * loads the banner and reports its scaled height back to the game, or 0 on failure. On completion
 * the level is marked done and SuccessActivity opens; a RESULT_OK from it clears the flag and
 * restarts this activity on the same level.
 */
package com.fenrenor.drawart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenrenor.drawart.utils.ActionInterface;

public class AndroidLauncher extends AndroidApplication implements ActionInterface, RequestHandler {
	private DrawArt drawArt;
	private String image = "";
	private String data = "";
	private int index;
	private boolean reset;
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	protected AdView adView;
	/**
	 * Created with the activity, so its messages run on the main thread; showAds posts here so
	 * adView and container_ads are changed only on that thread, whatever thread calls showAds.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case HIDE_ADS:
					adView.setVisibility(View.GONE);
					break;
				// Every show request builds a fresh AdRequest and listener and loads again.
				case SHOW_ADS: {
					adRequest = new AdRequest.Builder().build();
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Gdx.app.log("demo.user", "onAdLoaded");

									adView.setVisibility(View.GONE);
									adView.setVisibility(View.VISIBLE);
									container_ads.setVisibility(View.VISIBLE);
									container_ads.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));

									if (drawArt != null) {
										// Hands the game the banner height in the scaled units
										// computed in onCreate.
										drawArt.loadAds(heightBanner);
									}
								}
							}, 100);
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Gdx.app.log("demo.user", "onAdFailedToLoad");
									adView.setVisibility(View.GONE);
									container_ads.setVisibility(View.GONE);

									// 0 tells the game no banner is showing.
									if (drawArt != null)
										drawArt.loadAds(0);
								}
							}, 100);
						}
					});
					adView.loadAd(adRequest);
				}
				break;
			}
		}
	};
	private RelativeLayout container_ads;
	private AdRequest adRequest;
	private float heightBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//------get action-------//
		data = getIntent().getExtras().getString("data");
		// getExtras() must not be null. A missing "reset" defaults to false, a missing index reads
		// as 0.
		index = getIntent().getExtras().getInt("index");
		image = getIntent().getExtras().getString("image");
		reset = getIntent().getExtras().getBoolean("reset", false);

		//------ get height ads---------//
		int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
		Point size = new Point();
		WindowManager w = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		d.getSize(size);
		int width = size.x;
		// Integer math rescales the banner height by 320 over the screen width: a 150-pixel banner
		// on a 1080-pixel-wide display gives 150 * 320 / 1080 = 44, with the fraction dropped.
		adHeight = adHeight * 320 / width;
		heightBanner = adHeight;

		//------ get screen size ---------//
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		//------ get action gdx---------//
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Two samples per pixel for multisampled anti-aliasing of the game surface.
		config.numSamples = 2;
		drawArt = new DrawArt(data, index, reset, this);
		drawArt.setActionInterface(this);

		//------ layout---------//
		RelativeLayout layout = new RelativeLayout(this);
		// Window features must be requested before content is set, which happens at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		View gameView = initializeForView(drawArt, config);
		layout.addView(gameView);
		//------ ad container---------//
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container_ads = new RelativeLayout(this);
		container_ads.setBackgroundColor(Color.TRANSPARENT);
		// Added after the game view, so the banner container draws on top of it along the bottom
		// edge.
		layout.addView(container_ads, adParams);
		adView = new AdView(this);
		adView.setAdUnitId(Constant.banner_ad_unit_id);
		adView.setAdSize(AdSize.SMART_BANNER);
		container_ads.addView(adView);
		setContentView(layout);
	}

	@Override
	public void showAds(boolean show) {
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	@Override
	public void successCompleted() {
		Intent intent = new Intent(AndroidLauncher.this, SuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("image", image);
		bundle.putString("data", data);
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		// Marks the level complete under the "level_" key that DrawItemAdapter reads to show its
		// thumbnail in color.
		Constant.setBoolean(this, "level_"+index, true);
		finish();
	}

	@Override
	public void backAction() {
		finish();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {

		// Request code 1 matches successCompleted. On RESULT_OK the game is reset, the level flag
		// cleared, and a new AndroidLauncher started with the same data, index and image; no
		// "reset" extra is sent, so it reads false.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){
				drawArt.resetGame();
				Constant.setBoolean(this, "level_"+index, false);
				Intent intent = new Intent(AndroidLauncher.this, AndroidLauncher.class);
				Bundle bundle = new Bundle();
				bundle.putString("data", this.data);
				bundle.putInt("index",index);
				bundle.putString("image", image);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_slide_left_enter,
						R.anim.fragment_slide_left_exit);
				finish();

			}
		}
	}
}
