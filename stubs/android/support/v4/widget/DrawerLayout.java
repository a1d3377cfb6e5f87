/*
 * Stand-in for the support library's DrawerLayout. Children placed with a start or end
 * layout_gravity are drawers: they start closed (invisible), and opening one shows it over the
 * content. There is no sliding; a drawer is either open or closed.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class DrawerLayout extends FrameLayout {
	/** The drawers that are open. */
	private final Set<View> openDrawers = new HashSet<View>();
	/** Told when a drawer opens or closes. */
	private DrawerListener listener;
	/** The shadow drawn beside an open drawer, or null for none. */
	private Drawable shadow;
	/** The drawer gravity the shadow belongs to. */
	private int shadowGravity;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Listens for drawers opening and closing.
	 */
	public interface DrawerListener {
		/**
		 * Called when a drawer has opened.
		 * @param drawerView The drawer view.
		 */
		void onDrawerOpened(View drawerView);

		/**
		 * Called when a drawer has closed.
		 * @param drawerView The drawer view.
		 */
		void onDrawerClosed(View drawerView);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// drawers start closed
		if (drawerGravity(child) != 0) {
			child.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Get the absolute horizontal gravity of a drawer.
	 * @param child A child view.
	 * @return Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for the content.
	 */
	private int drawerGravity(View child) {
		int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
			return 0;
		}
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK
				& (Gravity.LEFT | Gravity.RIGHT);
	}

	/**
	 * Set the shadow drawn beside an open drawer.
	 * @param shadowResId The drawable resource of the shadow.
	 * @param gravity The gravity of the drawer the shadow belongs to.
	 */
	public void setDrawerShadow(int shadowResId, int gravity) {
		this.shadow = getContext().getDrawable(shadowResId);
		this.shadowGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		invalidate();
	}

	/**
	 * Set the listener told when a drawer opens or closes.
	 * @param listener The listener.
	 */
	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * Open a drawer.
	 * @param drawerView The drawer view.
	 */
	public void openDrawer(View drawerView) {
		if (openDrawers.add(drawerView)) {
			drawerView.setVisibility(View.VISIBLE);
			invalidate();
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	/**
	 * Close a drawer.
	 * @param drawerView The drawer view.
	 */
	public void closeDrawer(View drawerView) {
		if (openDrawers.remove(drawerView)) {
			drawerView.setVisibility(View.INVISIBLE);
			invalidate();
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	/**
	 * Tell whether a drawer is open.
	 * @param drawerView The drawer view.
	 * @return True if the drawer is open.
	 */
	public boolean isDrawerOpen(View drawerView) {
		return openDrawers.contains(drawerView);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// draw the shadow on the content side of an open drawer
		if (shadow != null && openDrawers.contains(child) && drawerGravity(child) == shadowGravity) {
			int width = shadow.getIntrinsicWidth();
			if (shadowGravity == Gravity.LEFT) {
				shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + width, child.getBottom());
			} else {
				shadow.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
			}
			shadow.draw(canvas);
		}
		return result;
	}
}
