// Stand-in for the appcompat ActionBarDrawerToggle. Not the real library; it only opens or closes
// the drawer when the home item is selected.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	final Activity activity;
	final DrawerLayout drawerLayout;

	/**
	 * Both description ids are ignored here, while the real toggle uses them for accessibility.
	 */
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawers();
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return false;
	}

	public void syncState() {
		// The stand-in draws no drawer indicator, so there is nothing to sync.
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// The stand-in draws no drawer indicator, so there is nothing to update.
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// The stand-in draws no drawer indicator, so there is nothing to update.
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// The stand-in draws no drawer indicator, so there is nothing to update.
	}

}
