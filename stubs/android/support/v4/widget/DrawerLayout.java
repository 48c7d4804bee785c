// Stand-in for the support library's DrawerLayout. Not the real library; it only shows the child
// with layout_gravity="start" while the drawer is open and hides it (GONE) while it is closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	View drawerView;
	DrawerListener listener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			int gravity = ((FrameLayout.LayoutParams) params).gravity;
			// Gravity.START includes the RELATIVE flag, so it must match as a whole.
			if (gravity != -1 && (gravity & Gravity.START) == Gravity.START) {
				drawerView = child;
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The gravity is ignored here, while the real class checks the drawer at that gravity.
	 */
	public boolean isDrawerOpen(int gravity) {
		return drawerView != null && drawerView.getVisibility() == View.VISIBLE;
	}

	public void closeDrawers() {
		if (drawerView == null || drawerView.getVisibility() != View.VISIBLE) {
			return;
		}
		drawerView.setVisibility(View.GONE);
		if (listener != null) {
			listener.onDrawerClosed(drawerView);
		}
	}

	public void openDrawer(int gravity) {
		if (drawerView == null) {
			return;
		}
		drawerView.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawerView);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

}
