/*
 * Builds the app's navigation menu entries and carries out what each one opens. The constructor
 * creates the buttons with localized labels. attach gives some of them icons, adds the ones
 * AppConfig enables to the given fragment's menu, and keeps that fragment as navigator.
 * handleButton, onQuitDialogResult and the screens they open all use navigator, so attach must run
 * first; navigator is null until then. handleButton matches the pressed button against the stored
 * ones and shows a module, screen or dialog. The info entry opens either a configured web page or
 * an HTML dialog, and both can show the library licences gathered by buildLicenseText through the
 * LegalText runnables.
 */
package de.talnolor.main;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppEnvironment;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.framework.DialogButton;
import de.talnolor.framework.TalnolorFragment;
import de.talnolor.framework.HtmlDialog;
import de.talnolor.framework.LocationUtil;
import de.talnolor.framework.MultiImageIcon;
import de.talnolor.framework.WebViewScreen;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.ui.lookup.PlannerScreen;
import de.talnolor.ui.lookup.SettingsScreen2;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.utils.AppHelper;

/**
 * Implements ConfirmCallback so it can receive the answer of the quit dialog, which confirmQuit
 * creates with this object as its callback.
 */
public class MainMenu implements ConfirmCallback {
    private final DialogButton timetableItem;
    private final DialogButton plannerItem;
    public final DialogButton newsItem;
    public final DialogButton settingsItem;
    private final DialogButton infoItem;
    private final DialogButton tutorialItem;
    private final DialogButton quitItem;
    private final DialogButton myTrainItem;
    /**
     * Gives access to the Context and to the app object used for every screen and dialog. It is
     * package-private so the licence runnables can reach it as outer.app.
     */
    AppEnvironment app;
    
    /**
     * Fragment whose menu holds these entries; set by attach. It is passed to the settings and
     * info screens and shown again when quitting is declined.
     */
    private TalnolorFragment navigator;
    
    /**
     * Only creates the buttons, with labels from string resources; icons and menu placement wait
     * for attach.
     */
    public MainMenu(AppEnvironment app) {
        this.app = app;
        plannerItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_planner), DialogButton.kindMenuItem, 31);
        timetableItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_timetable), DialogButton.kindBack, 35);
        newsItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_news), DialogButton.kindBack, 36);
        settingsItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_settings), DialogButton.kindBack, 37);
        infoItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_info), DialogButton.kindBack, 38);
        quitItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_quit), DialogButton.kindBack, 39);
        myTrainItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_mytrain), DialogButton.kindMenuItem, 40);
        tutorialItem = new DialogButton(app.getContext().getResources().getString(R.string.haf_nav_title_tutorial), DialogButton.kindBack, 38);
    }
    
    /**
     * Icons are applied only to the planner, settings, info and my-train buttons.
     */
    public void attach(TalnolorFragment nav) {
        LocationUtil.applyIcon(plannerItem, new MultiImageIcon(app.getContext(), "haf_action_planner"));
        LocationUtil.applyIcon(settingsItem, new MultiImageIcon(app.getContext(), "haf_options", "CONFIG"));
        LocationUtil.applyIcon(infoItem, new MultiImageIcon(app.getContext(), "haf_options", "INFO"));
        LocationUtil.applyIcon(myTrainItem, new MultiImageIcon(app.getContext(), "haf_action_mytrain"));
        
        // Each entry is added only when its AppConfig switch is on, and always in this order:
        // settings, info, planner or my train, tutorial, news, quit.
        if (AppConfig.getInstance().isSettingsInMenu()) {
            nav.addMenuItem(settingsItem);
        }
        if (AppConfig.getInstance().isInfoInMenu()) {
            nav.addMenuItem(infoItem);
        }
        // Which entry the toggle offers depends on the fragment type: a PlannerScreen gets
        // plannerItem, and any other fragment gets myTrainItem.
        if (AppConfig.getInstance().getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
            nav.addMenuItem(nav instanceof PlannerScreen ? plannerItem : myTrainItem);
        }
        if (AppConfig.getInstance().isTutorialInMenu()) {
            nav.addMenuItem(tutorialItem);
        }
        if (AppConfig.getInstance().isNewsInMenu()) {
            nav.addMenuItem(newsItem);
        }
        if (AppConfig.getInstance().isDbMtFeatured()) {
            nav.addMenuItem(quitItem);
        }
        // Kept for handleButton and onQuitDialogResult; calling attach again replaces it and adds
        // the entries to the new fragment.
        navigator = nav;
    }
    
    /**
     * Compares the pressed button with each stored one by equals, in turn, and acts on the first
     * match; a button matching none is ignored. Modules are opened by name, while settings and
     * news open new screens.
     */
    public void handleButton(DialogButton button) {
        if (button.equals(plannerItem)) {
        	app.getApp().showModule("connection");
        } else if (button.equals(settingsItem)) {
            app.getApp().showScreen(new SettingsScreen2(app, navigator), null, 7);
        } else if (button.equals(infoItem)) {
        	// A URL_IMPRESSUM_SERVER entry takes precedence: the page URL is then built from
        	// server, document and config parameters. Without it, showInfo chooses between the
        	// URL_INFO page and the dialog.
        	if (AppConfig.getInstance().hasKey("URL_IMPRESSUM_SERVER")) {
            	ConnectionFactory u = new ConnectionFactory(
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_SERVER"),
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_DOCUMENT") );
            	// Pairs KEY_0/VAL_0, KEY_1/VAL_1 and so on are added until the first missing key;
            	// with KEY_0, KEY_1 and KEY_3 set, only pairs 0 and 1 are added.
            	for (int i=0; AppConfig.getInstance().hasKey("URL_IMPRESSUM_KEY_"+i); ++i) {
            	u.addParameter(
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_KEY_"+i),
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_VAL_"+i) );
            	}
            	// Version name and version code are appended after the numbered pairs, under
            	// parameter names read from config.
            	u.addParameter(
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_VEROUTPUT"),
            		AppHelper.getVersionName(true) );
            	u.addParameter(
            		AppConfig.getInstance().getStringOrNull("URL_IMPRESSUM_VERNO"),
            		String.valueOf(AppHelper.getVersionCode()) );
        		// The licence text is built before the screen is shown, so that the licence link
        		// handler is already registered when the page loads.
        		String legalText = buildLicenseText(app.getContext());
        		WebViewScreen webScreen = new WebViewScreen(app, navigator,
            		ConnectionFactory.prepareUrl(app.getContext(), u.buildUrl()), app.getContext()
            			.getResources().getString(R.string.haf_info), false);
            	webScreen.handleUrl(webScreen.getParams().url);
            	if (legalText != null && legalText.length() >= 0) {
                	webScreen.addUrlHandler("vao://licensetext",
            			new LegalTextRunnable(this, legalText));
            	}
            	app.getApp().showScreen(webScreen, navigator, 7);
        	}
        	else showInfo(app.getApp().getCurrentScreen(true));
        } else if (button.equals(timetableItem)) {
        	app.getApp().showModule("departure");
        } else if (button.equals(myTrainItem)) {
        	app.getApp().showModule("my_train");
        } else if (button.equals(newsItem)) {
            app.getApp().showScreen(new NewsFeedScreen(app), null, 7);
        } else if (button.equals(quitItem)) {
            confirmQuit();
        } else if (button.equals(tutorialItem)) {
            new de.talnolor.tutorial.TutorialDialog(app.getContext()).show();
        }
    }
    
    /**
     * Probes each bundled library with Class.forName and appends its licence string only when the
     * class exists; a missing library adds nothing. The result is "" when nothing is found, and it
     * is never null. It is static, so it can be used without a MainMenu.
     */
    public static String buildLicenseText(Context context) {
    	// Collect the license texts of the bundled libraries
    	String legal = "";
        try {
            Class.forName("org.apmem.tools.layouts.FlowLayout");
            legal += context.getResources().getString(R.string.FLOWLAYOUT_LICENSE);
        } catch (ClassNotFoundException e) { }
        try {
            Class.forName("com.viewpagerindicator.CirclePageIndicator");
            legal += context.getResources().getString(R.string.VIEWPAGERINDICATOR_LICENSE);
        } catch (ClassNotFoundException e) { }
        // Gson may come from either package; the flag makes its licence appear at most once, with
        // the com.google check tried first.
        boolean packageGson = false;
        try {
            Class.forName("com.google.gson.Gson");
            legal += context.getResources().getString(R.string.GSON_LICENSE);
            packageGson = true;
        } catch (ClassNotFoundException e) { }
        if (!packageGson)
        try {
            Class.forName("de.talnolor.gson.Gson");
            legal += context.getResources().getString(R.string.GSON_LICENSE);
        } catch (ClassNotFoundException e) { }
    	// The map screen supplies its own licence text; a null or empty value adds nothing.
    	String mapString = BasicMapScreen.getLicenseText(context);
		if (!TextUtils.isEmpty(mapString))
    		legal += mapString;
    	return legal;
    }
    
    /**
     * The yes/no dialog gets this object as its callback, so the answer comes back through
     * onQuitDialogResult.
     */
    private void confirmQuit() {
        ConfirmDialog quitDialog = new ConfirmDialog(app, this, app.getContext().getResources().getString(R.string.haf_app_ask_quit), 0, 
                app.getContext().getResources().getString(R.string.haf_yes), app.getContext().getResources().getString(R.string.haf_no));
        app.getApp().showDialog(quitDialog);
    }

    /**
     * returnId is not read. True exits the app; false shows navigator again with null and 9.
     */
    @Override
    public void onQuitDialogResult(boolean result, int returnId) {
        if (result) {
        	app.getApp().exitApp();
        } else {
        	app.getApp().showScreen(navigator, null, 9);
        }
    }
    
    /**
     * URL_INFO falls back to the marker "NO". A missing key or the value "NO" gives the dialog;
     * any other value gives the web page, which receives the screen.
     */
    public void showInfo(TalnolorFragment screen) {
        String url = AppConfig.getInstance().getString("URL_INFO", "NO");
        if (url.compareTo("NO")==0) {
            showInfoDialog();
        } else {
            showInfoPage(screen);
        }
    }
    
    private void showInfoDialog() {
    	Resources resources = app.getContext().getResources();
    	String apihelp = de.talnolor.utils.AppHelper.getBuildDevelopInfo();
    	// The separator is added only to non-empty build info, so "dev" becomes "dev" plus a blank
    	// line, while an empty value leaves no extra gap.
    	String apihelpParagraph = !"".equals(apihelp)? apihelp + "\n\n" : apihelp;
    	String info = de.talnolor.utils.AppHelper.getAppTitle() + "\n\n" + resources.getString(R.string.haf_info_version) + " " + AppHelper.getVersionName(true) + "\n\n" +
        apihelpParagraph + resources.getString(R.string.haf_info_liability) + "\n\n" + resources.getString(R.string.haf_info_copyright, AppHelper.getBuildYear()) + "\n\n" +
        de.talnolor.data.poi.LocalPoiSearch.getInfoText(app.getContext());
    	
        String legalText = buildLicenseText(app.getContext());
        
        // The link and the action below use the same URL string and are both added only when
        // licence text exists; without any bundled licences the dialog has no link.
        if (legalText != null && legalText.length() > 0) {
            info = info + "<br><br><a href='hacon://licensetext'>" + resources.getString(R.string.haf_info_legal) + "</a>";
        }

        HtmlDialog dialog = new HtmlDialog(app, resources.getString(R.string.haf_info), info, new DialogCallback(app, app.getApp().getCurrentScreen(true), null, 9), 0);
        
        if (legalText != null && legalText.length() > 0) {
        	dialog.putAction("hacon://licensetext",
            	new LegalTextFlagRunnable(this, legalText));
        }
        
    	app.getApp().showDialog(dialog);
    }
    
    /**
     * Opens URL_INFO, passed through ConnectionFactory.prepareUrl, with optional version and year
     * query parameters whose names come from config.
     */
    private void showInfoPage(TalnolorFragment navState) {
    	String infoName = app.getContext().getResources().getString(R.string.haf_info);
        Uri.Builder uriBuilder = Uri.parse(ConnectionFactory.prepareUrl(app.getContext(), AppConfig.getInstance().getString("URL_INFO",""))).buildUpon();
        // Each parameter is added only when its name key exists; for example, URL_INFO_VERNO set
        // to "v" with version code 42 appends v=42.
        if (AppConfig.getInstance().hasKey("URL_INFO_VEROUTPUT")) {
            uriBuilder.appendQueryParameter(AppConfig.getInstance().getString("URL_INFO_VEROUTPUT",""), AppHelper.getVersionName(true));
        }
        if (AppConfig.getInstance().hasKey("URL_INFO_VERNO")) {
            uriBuilder.appendQueryParameter(AppConfig.getInstance().getString("URL_INFO_VERNO",""), String.valueOf(AppHelper.getVersionCode()));
        }
        if (AppConfig.getInstance().hasKey("URL_INFO_YEAR")) {
            uriBuilder.appendQueryParameter(AppConfig.getInstance().getString("URL_INFO_YEAR",""), AppHelper.getBuildYear());
        }
    	WebViewScreen webScreen = new WebViewScreen(app, navState, 
    		uriBuilder.build().toString(),
    		infoName, false);

		// The licence link URL comes from URL_INFO_LICENSE, or by default from the app's inter-app
		// scheme resource followed by "://licensetext".
		String legalText = buildLicenseText(app.getContext());
		if (legalText != null && legalText.length() >= 0) {
	    	webScreen.addUrlHandler(
	    		AppConfig.getInstance().getString("URL_INFO_LICENSE",
	    			app.getContext().getString(R.string.haf_interapp_intent_filter_scheme) +
	    				"://licensetext"),
	    			new LegalTextAltRunnable(this, legalText));
		}

        // Without a navigation state, the page is shown as a tagged "info" screen with 12;
        // otherwise it goes through showScreen with 7. navState reaches WebViewScreen in both
        // cases.
        if (navState == null) {
        	app.getApp().showTaggedScreen(webScreen, null, "info", 12);
        } else {
        	app.getApp().showScreen(webScreen, null, 7);
        }
    }

}
