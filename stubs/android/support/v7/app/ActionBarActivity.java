// Stand-in for the appcompat ActionBarActivity. Not the real library; it only hands
// getSupportActionBar() on to the framework's own action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	ActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}

}
