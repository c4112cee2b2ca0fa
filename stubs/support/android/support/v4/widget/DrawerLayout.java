// Stand-in for the Android support library's DrawerLayout (not served by any registry here): a
// FrameLayout whose child with layout_gravity "start" is the drawer. The drawer is hidden while
// closed and shown while open, and the listener hears each change. Only the members the app calls.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);
		void onDrawerOpened(View drawerView);
		void onDrawerClosed(View drawerView);
		void onDrawerStateChanged(int newState);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer(Gravity.START);
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	/**
	 * A gravity with no drawer is ignored here, though the support library throws; opening is
	 * instant and onDrawerSlide never fires.
	 */
	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() != View.VISIBLE) {
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawer);
			}
		}
	}

	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() == View.VISIBLE) {
			drawer.setVisibility(View.GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawer);
			}
		}
	}

	public void closeDrawers() {
		closeDrawer(Gravity.START);
	}

	private View findDrawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
			if (childGravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) == Gravity.getAbsoluteGravity(gravity, getLayoutDirection())) {
				return child;
			}
		}
		return null;
	}
}
