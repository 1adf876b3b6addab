/*
 * Shows the aty_start layout when the activity is created and does nothing else.
 */
package com.selbevo.hd.sport.ui;

import android.app.Activity;
import android.os.Bundle;

import com.selbevo.hd.sport.R;

public class AppStart extends Activity {
   static  public String TAG= "appstart";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_start);
	}


}
