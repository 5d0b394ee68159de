/*
 * Hosts the libGDX game App in a full-screen Android activity and acts as its AdShower. onCreate
 * sets up the window and attaches the game view to a RelativeLayout, then preloads an interstitial
 * ad. Rate, share and full-page requests from the game are posted as messages to the handler,
 * which runs them on the activity's thread. A back press saves FragmentChoice = 1 so MainActivity
 * opens its home fragment, starts that activity, requests the interstitial and then finishes.
 */
package com.lorlenor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.common.AdShower;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlelor.piano.App;

public class AndroidLauncher extends AndroidApplication implements AdShower {
	public AdView adView;
	public RelativeLayout layout;
	public View gameView;
	public InterstitialAd interstitial;
	Context ctx;
	private final int SHOW_FULLPAGE = 4;
	private final int RATE_APP = 5;
	private final int SHARE_APP = 7;
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		sharedpreferences = getSharedPreferences("PIANO", Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		initLayout();


		App app = new App();
		app.setAdShower(this);
		AndroidApplicationConfiguration androidConfig=new AndroidApplicationConfiguration();
		androidConfig.hideStatusBar=true;
		androidConfig.useImmersiveMode=true;
		gameView = initializeForView(app,androidConfig);
		layout.addView(gameView);
		requestNewInterstitial();

		setContentView(layout);
	}

	private void initLayout() {
		layout = new RelativeLayout(this);
		// Window features must be requested before content is set, so initLayout has to run before
		// setContentView at the end of onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	private void requestNewInterstitial() {

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.fullpage_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// After an ad is closed, another one is loaded so that the next showFullPage has an ad
		// ready.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	public void showBanner(boolean hasGame) {

	}

	@Override
	public void hideBanner() {

	}

	@Override
	public void showFullPage() {
		// The no-arg Handler is bound to the looper of the thread that creates the activity, so
		// game-side calls end up on that thread.
		handler.sendEmptyMessage(SHOW_FULLPAGE);
	}

	@Override
	public void moreApps() {

	}

	@Override
	public void rateApp() {
		handler.sendEmptyMessage(RATE_APP);
	}

	@Override
	public void shareApp() {
		handler.sendEmptyMessage(SHARE_APP);
	}

	@Override
	public void initAds() {


	}

	@Override
	public void onBackPressed() {
        // The flag must be written before MainActivity starts, because its onCreate reads
        // FragmentChoice.
        setFragmentLevel();
		Intent i=new Intent(this,MainActivity.class);
		startActivity(i);
		showFullPage();
		finish();
	}

    private void setFragmentLevel() {
        SharedPreferences sp = getSharedPreferences("PIANO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("FragmentChoice", 1);
        // commit writes synchronously, so the value is stored before the new activity reads it.
        editor.commit();
    }

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case RATE_APP:
					Autils.rate(ctx);
					break;
				case SHARE_APP:
					Autils.share(ctx);
					break;
				case SHOW_FULLPAGE:
					// If no ad has finished loading, the request is dropped and nothing is shown.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
					break;
			}
		}
	};
}
