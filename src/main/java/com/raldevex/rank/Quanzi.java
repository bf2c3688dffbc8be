/*
 * Shows the static quanzi layout as the content of the second ranking tab, and keeps no state.
 */
package com.raldevex.rank;

import android.app.Activity;
import android.os.Bundle;

import com.raldevex.R;

public class Quanzi extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi);
	}

}
