/*
 * Inflates the sport_ifomation_details_activity layout on creation and holds no further state or
 * logic.
 */
package com.selbevo.hd.sport.ui;

import android.app.Activity;
import android.os.Bundle;

import com.selbevo.hd.sport.R;

public class SportInfomationDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_ifomation_details_activity);
	}

}
