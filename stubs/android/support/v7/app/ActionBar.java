// Stand-in for the appcompat ActionBar. Not the real library; it only hands calls on to the
// framework's android.app.ActionBar.
package android.support.v7.app;

public class ActionBar {

	final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

}
