/*
 * Splash screen that shows the logo, full screen, with a one-second animation, then after two
 * seconds opens DashboardActivity and closes itself.
 */
package zalvitro.Reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zalvitro.Reader.adapter.Utility;

public class SplashScreenMEIActivity extends Activity {
	private int _splashTime = 2000;

	LinearLayout logo;
	RelativeLayout splashLayout;
	public static boolean flag;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.splash);

		new Utility(this);

		splashLayout = findViewById(R.id.splash);
		logo = findViewById(R.id.logo);
		logo.setVisibility(View.VISIBLE);
		Animation myFadeInAnimation1 = AnimationUtils.loadAnimation(this,
				R.anim.dtu_trans);
		myFadeInAnimation1.setDuration(1000);

		logo.setAnimation(myFadeInAnimation1);
		myFadeInAnimation1.start();

		flag = false;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The Thread serves only as a Runnable: postDelayed runs its run() on the main thread, and
		// no new thread is started.
		new Handler().postDelayed(new Thread() {
			public void run() {
				Intent mainMenu = new Intent(SplashScreenMEIActivity.this,
						DashboardActivity.class);
				SplashScreenMEIActivity.this.startActivity(mainMenu);

				// finish drops the splash from the back stack, so Back from the dashboard does not
				// return here.
				SplashScreenMEIActivity.this.finish();
			}
		}, _splashTime);

	}



}
