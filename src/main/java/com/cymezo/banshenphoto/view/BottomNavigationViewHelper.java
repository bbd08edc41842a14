/*
 * Turns off the shifting-label behaviour of a bottom navigation bar by writing the private
 * mShiftingMode field of its first child menu view through reflection, then switching each item's
 * own shifting mode off.
 */
package com.cymezo.banshenphoto.view;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {
	@SuppressLint("RestrictedApi")
	public static void disableShiftMode(BottomNavigationView view) {
		Log.d("navi", "disableShiftMode");
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
		try {
			Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
			shiftingMode.setAccessible(true);
			shiftingMode.setBoolean(menuView, false);
			shiftingMode.setAccessible(false);
			for (int i = 0; i < menuView.getChildCount(); i++) {
				BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
				//noinspection RestrictedApi
				item.setShiftingMode(false);
				// Re-applying the checked state makes each item refresh under the new mode; if the
				// field lookup fails, the exception skips this loop and the bar is left unchanged.
				item.setChecked(item.getItemData().isChecked());
			}
		} catch (NoSuchFieldException e) {
			Log.d("navi", "NoSuchFieldException: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d("navi", "IllegalAccessException: " + e.getMessage());
		}
	}
}
