/*
 * Shows an animated splash, then loads the Tag Manager container from its bundled default and
 * publishes it as ContainerValues on BHApplication before opening the home screen. The load result
 * arrives in onResult, which waits up to 5 seconds: on failure it shows an error dialog and stays
 * on the splash, and on success it registers the values and also listens for later container
 * updates. Each registration posts a home-screen launch 3 seconds later on the main thread, and
 * delayedNextActivity skips the launch once the splash is finishing. onCreate also installs a
 * process-wide uncaught-exception handler.
 */
package com.raltazo.daily.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.raltazo.daily.BHApplication;
import com.raltazo.daily.R;
import com.raltazo.daily.googleanalyticshelper.FirebaseAnalyticsHelper;
import com.raltazo.daily.model.ContainerValues;
import com.raltazo.daily.utils.Constants;
import com.raltazo.daily.utils.ContainerHolderSingleton;
import com.raltazo.daily.utils.Helper;
import com.eftimoff.androidplayer.Player;
import com.eftimoff.androidplayer.actions.property.PropertyAction;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends Activity implements ContainerHolder.ContainerAvailableListener,DialogInterface.OnClickListener,ResultCallback<ContainerHolder> {

	private static final String TAG = "SplashScreenActivity";
	private ImageView splashDailyImg;
	private TagManager tagManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashDailyImg = findViewById(R.id.splash_daily);
		animate(splashDailyImg);
		if(!Helper.isOnline(SplashScreenActivity.this)){
			Toast.makeText(SplashScreenActivity.this,getResources().getString(R.string.network_error),Toast.LENGTH_LONG).show();
		}

		// Initialize the Tag Manager
		tagManager = TagManager.getInstance(this);
		tagManager.setVerboseLoggingEnabled(true);

		// Load the default container
		PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerDefaultOnly(getResources().getString(R.string.tag_container_id), R.raw.gtm_default_container);
		// onResult receives the holder, or a timed-out result, after at most 5 seconds.
		pendingResult.setResultCallback(this, 5, TimeUnit.SECONDS);

		// This wraps the default handler for every thread in the process. From then on, uncaught
		// exceptions are logged, tagged with a stack frame of the thread running the handler, and
		// then handed to the handler that was there before.
		Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			Log.e("Error" + Thread.currentThread().getStackTrace()[2],
					throwable.getLocalizedMessage());
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, throwable);
			}
		});

	}

	/**
	 * Runs 3 s after a registration. It starts the home screen, records the splash screen view and
	 * finishes, so any later posted call returns early.
	 */
	public void delayedNextActivity(){
		// Leaving the splash during the wait keeps the home screen from opening.
		if (isFinishing()) {
			return;
		}
		Intent homeScreen = new Intent(SplashScreenActivity.this,HomeScreenActivity.class);
		startActivity(homeScreen);
		FirebaseAnalyticsHelper.sendScreenViewToGA(SplashScreenActivity.this,getResources().getString(R.string.splashscreen));
		finish();
	}

	/**
	 * The OK button uses this activity's empty onClick, so it only closes the dialog and the
	 * splash stays on screen.
	 */
	private void displayErrorToUser(int strId) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.message_error));
		alertDialog.setMessage(getResources().getString(strId));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.message_ok), this);
		alertDialog.show();
	}

	@Override
	public void onContainerAvailable(ContainerHolder containerHolder, String s) {
		registerCallbacksForContainer(containerHolder.getContainer());
	}

	/**
	 * Builds the values from the container and stores them on the application, where
	 * SettingsActivity reads them. The Handler on the main looper makes the delayed launch run on
	 * the UI thread whichever thread delivers the container.
	 */
	public void registerCallbacksForContainer(Container container){
		ContainerValues containerValues = new ContainerValues(container);
		BHApplication.get().setContainerValues(containerValues);
		if(!(isFinishing())){
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(this::delayedNextActivity, 3000);
		}

	}

	@Override
	public void onResult(ContainerHolder containerHolder) {
		ContainerHolderSingleton.setContainerHolder(containerHolder);
		final Container container = containerHolder.getContainer();
		if (!containerHolder.getStatus().isSuccess()) {
			Log.e(TAG, getString(R.string.container_failure));
			displayErrorToUser(R.string.container_failure);
			return;
		}
		ContainerHolderSingleton.setContainerHolder(containerHolder);
		registerCallbacksForContainer(container);
		containerHolder.setContainerAvailableListener(this);
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	/**
	 * Slides the image 500 px down while fading it to 0.2 alpha over SPLASH_SCREEN_DURATION.
	 */
	private void animate(ImageView image){
		PropertyAction action = PropertyAction.newPropertyAction(image)
				.translationY(500)
				.duration(Constants.SPLASH_SCREEN_DURATION)
				.alpha(0.2f)
				.build();

		Player.init()
				.animate(action)
				.play();
	}
}
