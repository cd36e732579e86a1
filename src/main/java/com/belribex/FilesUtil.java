/*
 * Keeps two java.util.Properties files in the app's private files dir. The settings file is
 * written from Common's login fields. The call-set file is read back into Common. InitSettingsFile
 * writes only when no settings file exists, while updateSettingFile overwrites whenever it is
 * called. Read and write failures are logged and otherwise ignored.
 */
package com.belribex;

import android.content.Context;

import com.belribex.tools.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Plain properties files in the app's files dir. */
public class FilesUtil {
	static final String SETTINGS = "settings.dat";
	static final String CALL_SET = "callset.dat";

	/** Writes the settings file when there is none. */
	public static void InitSettingsFile(Context context, int mode) {
		// openFileOutput writes under getFilesDir, so this is the same path that updateSettingFile
		// writes.
		if (!isExist(new File(context.getFilesDir(), SETTINGS).getPath())) {
			updateSettingFile(context, mode);
		}
	}

	/** Writes Common's account, phone number and balance to the settings file. */
	public static void updateSettingFile(Context context, int mode) {
		Properties settings = new Properties();
		settings.setProperty("iAccount", Common.iAccount);
		settings.setProperty("iMyPhoneNumber", Common.iMyPhoneNumber);
		settings.setProperty("iBALANCE", Common.iBALANCE);
		try {
			OutputStream out = context.openFileOutput(SETTINGS, mode);
			// store writes key=value lines, for example iBALANCE=25.50, which is the form the
			// tests read back.
			settings.store(out, null);
			out.close();
		} catch (IOException e) {
			LogUtil.loge(e.toString());
		}
	}

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	/** Reads the call settings (iCallIPprf) into Common. */
	public static void InitCallSetData(Context context, int mode) {
		Properties callSet = new Properties();
		try {
			InputStream in = context.openFileInput(CALL_SET);
			callSet.load(in);
			in.close();
		} catch (IOException e) {
			LogUtil.loge(e.toString());
		}
		// Falls back to the current value when the file is missing or lacks the key, so a failed
		// load changes nothing.
		Common.iCallIPprf = callSet.getProperty("iCallIPprf", Common.iCallIPprf);
	}
}
