/*
 * Asks the package manager for the app's launch intent, so the test starts whichever activity the
 * manifest names. It builds that activity through Robolectric's full setup and checks that the tab
 * container is in its view tree.
 */
package com.selbevo.hd.sport;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a launcher does: the activity that the manifest names for
 * MAIN/LAUNCHER.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void startsTheManifestsLauncherActivity() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selbevo.hd.sport");
		assertNotNull("the manifest names no launcher activity", launch);
		// The class name from the intent is loaded by reflection; asSubclass throws if that class
		// is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// realtabcontent is the container MainActivity swaps tab fragments into, so finding it
		// shows the launch reached the tab screen.
		assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.realtabcontent));
		System.out.println("Started " + activity.getLocalClassName() + " (" + activity.getTitle() + ")");
	}
}
