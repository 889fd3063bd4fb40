/*
 * Static helpers for the service, the controller and the settings panel: they reopen FunnyActivity
 * from any context, decide whether to guide the user to the popup permission and show that dialog,
 * and read assets into bitmaps or bytes. Failures are printed and swallowed, so callers get no
 * exception but may get null.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import com.galreria.funny.ant.R;
import com.galreria.util.CharsetUtils;
import com.galreria.util.DeviceStateUtils;
import com.galreria.util.io.IoUtils;
import com.galreria.widget.dialog.Dialog;
import com.galreria.widget.dialog.DialogBuilder;
import com.galreria.widget.dialog.DialogListener;

import java.io.IOException;
import java.io.InputStream;

public class FunnyUtils {

	public static void launchFunnyActivity(Context context){
		Intent intent = new Intent();
		// NEW_TASK is needed to start an activity from a non-activity context, such as the
		// application context FunnyService passes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FunnyActivity.class);
		intent.putExtra("launch_info", "launch_from_internal");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasBlockedState(){
		if (DeviceStateUtils.hasSystemPopupBlock() ||
				DeviceStateUtils.hasVendorPopupBlock() ||
				DeviceStateUtils.hasRomPopupBlock()){
			return true;
		}
		return false;
	}

	/**
	 * True only when the guide has not been shown, the device needs the popup permission and none
	 * of the three block checks holds. MainController marks the guide as shown right after the
	 * dialog.
	 */
	public static boolean shouldShowPopup(Context context){
		if (!FunnyPrefs.isGuideShown(context) && DeviceStateUtils.needsPopupPermission(context)
				&& !hasBlockedState()){
			return true;
		}
		return false;
	}

	public static void showPopupWindow(final Context context){
		DialogBuilder db = new DialogBuilder(context);
		db.setTitle(R.string.funny_pop_up_window);
		db.setMessage(R.string.funny_pop_up_window_msg);
		db.addButton(Dialog.BUTTON_OK, R.string.yes);
		db.setDefaultButton(Dialog.BUTTON_OK);
		db.setButtonListener(new DialogListener() {
			@Override
			public boolean onDialogEvent(Dialog d, int res, Object tag) {
				if (res == Dialog.BUTTON_OK){
					openAppSettings(context);
				}
				return false;
			}
		});
		db.show();
	}

	private static void openAppSettings(Context context){
		// Tries the app's own details screen first. If starting it throws, for example because no
		// activity handles the intent, it falls back to the general app list.
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			openManageApps(context);
		}
	}

	private static void openManageApps(Context context){
		try {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * With compress set, the asset goes through loadBytes (read as text, then re-encoded) before
	 * it is decoded; otherwise the stream is decoded directly. The result is null when reading
	 * fails or the data cannot be decoded.
	 */
	public static Bitmap loadBitmap(Context context, String name, boolean compress){
		Bitmap bm = null;
		if (compress){
			byte[] buff = loadBytes(context, name);
			if (buff != null){
				bm = BitmapFactory.decodeByteArray(buff, 0, buff.length);
			}
		} else {
			InputStream input = null;
			try {
				input = context.getAssets().open(name);
				bm = BitmapFactory.decodeStream(input);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(input);
			}
		}
		return bm;
	}

	/**
	 * Reads the whole asset as a string and encodes it with CharsetUtils.CHARSET, so the bytes are
	 * the text passed through that charset. The result is null if the asset cannot be opened or
	 * read.
	 */
	public static byte[] loadBytes(Context context, String name){
		byte[] bytes = null;
		InputStream input = null;
		try {
			input = context.getAssets().open(name);
			String content = IoUtils.readString(input);
			bytes = CharsetUtils.encode(content, CharsetUtils.CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(input);
		}
		return bytes;
	}

}
