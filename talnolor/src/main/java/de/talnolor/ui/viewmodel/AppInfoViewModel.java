package de.talnolor.ui.viewmodel;

import android.content.Context;
import android.os.Build;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.HtmlDialog;
import de.talnolor.main.DialogCallback;
import de.talnolor.main.MainMenu;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.DeviceInfo;

@KeepViewModel
public class AppInfoViewModel
{

	private AppEnvironment   app;
	private HtmlDialog       legalNotice;

	/**
	 * Simple ViewModel that contains the data for the appInfo Screen.
	 */
	public AppInfoViewModel(AppEnvironment app) {
		this.app = app;
	}

	public boolean isSystemInfoVisible()
	{
		// A missing config key yields true, so system info is shown unless the setting is
		// explicitly turned off.
		return AppConfig.getInstance().getBoolean("SETTINGS_SHOW_SYSTEM_INFO", true);
	}

	public String getAppName()
	{
		return AppHelper.getBuildVersionLabel();
	}

	public String getCopyrightString()
	{
		return DeviceInfo.getCopyright(app.getContext());
	}

	public String getAppVersion()
	{
		return AppHelper.getVersionName(true);
	}

	public String getModel()
	{
		return DeviceInfo.getDeviceModel();
	}

	public String getSystemVersion()
	{
		// SDK_INT is the numeric API level, for example "28", not a release name.
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public String getPlayServicesVersion()
	{
		return DeviceInfo.getGmsVersion(app.getContext());
	}

	public String getLanguage()
	{
		return DeviceInfo.getLanguageKey(app.getContext());
	}

	public String getLocale()
	{
		return DeviceInfo.getLocaleTag(app.getContext());
	}

	public String getTimezone()
	{
		return DeviceInfo.getTimeZoneId();
	}


	public void showLegalNotice()
	{
		// Title, license text and callback screen are captured on the first call only; later calls
		// reuse that dialog unchanged.
		if (legalNotice == null)
		{
			Context context = app.getContext();

			legalNotice = new HtmlDialog(app, context.getResources().getString(R.string.haf_info_legal), MainMenu.buildLicenseText(context), new DialogCallback(app, app.getApp().getCurrentScreen(true), null, 9), 0);
		}
		// Prevents showing the same dialog instance a second time while it is already open.
		if (!legalNotice.isVisible())
		{
			app.getApp().showDialog(legalNotice);
		}
	}
}
