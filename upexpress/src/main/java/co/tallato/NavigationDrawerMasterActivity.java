/*
 * Base activity for screens that share a toolbar and a side navigation drawer. onCreate sets the
 * layout, then the toolbar, then the drawer header and menu, and subclasses supply the header
 * image and colour. The sign-in and sign-out items, the drawer and the centre toolbar image sit in
 * static fields so static helpers can change them from anywhere; each new instance overwrites
 * them. Connectivity comes in through a listener registered only while the activity is resumed,
 * and it is read when the user taps sign in. Fragment attachment turns the home screen's ticket
 * loading on, and the pass-fetch callbacks turn it off.
 */
package co.tallato;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;
import co.tallato.upexpress.MVP.View.buy_tickets.BuyTicketsScreenImpl;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public abstract class NavigationDrawerMasterActivity extends MasterActivity
		implements NavigationView.OnNavigationItemSelectedListener {
	private static final String TAG = NavigationDrawerMasterActivity.class.getSimpleName();
	/**
	 * Static so the static helpers below can reach them. Each call to setUpNavigationDrawer
	 * overwrites them, so they point at the latest instance's menu. They stay null until a drawer
	 * is built, which is why every use is null-checked.
	 */
	public static MenuItem signInItem;
	public static MenuItem signOutItem;
	public static DrawerLayout drawer;
	public static NavigationView navigationView;
	/**
	 * Static for showCenterImage and the other static helpers, which depend on onCreate having
	 * assigned it.
	 */
	private static ImageView toolbarCenterImg;
	/**
	 * Built once in onCreate, added to MasterActivity's callback list in onResume and removed in
	 * onPause, so updates arrive only while this activity is in the foreground.
	 */
	private OnConnectionChangedListener connectionCallback;
	/**
	 * Last connectivity reported through connectionCallback; the sign-in branch of
	 * onNavigationItemSelected reads it.
	 */
	private Connectivity currentNetStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById. The toolbar is set up before the drawer
		// because the ActionBarDrawerToggle is given that toolbar.
		setContentView(R.layout.activity_navigation_drawer_master);

		toolbarCenterImg = (ImageView) findViewById(R.id.toolbarCenterImg);   //toolbar center image view
		setupToolbar();

		setUpNavigationDrawer();
		setupConnectionListening();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MasterActivity.addCallback(connectionCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MasterActivity.removeCallback(connectionCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupToolbar() {
		// initialize the toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
	}

	public static void showCenterImage(@DrawableRes int logo)   //show center toolbar image
	{
		toolbar.setTitle(null);
		// Resources come from App.getActivity() because a static method has no instance context.
		toolbarCenterImg.setImageDrawable(App.getActivity().getResources().getDrawable(logo));
		toolbarCenterImg.setVisibility(View.VISIBLE);
	}

	/**
	 * Works like showCenterImage but tints the drawable with the given colour resource;
	 * DrawableCompat.wrap makes setTint apply on older platform versions too.
	 */
	public static void setTintColorToCenterImage(@DrawableRes int logo, @ColorRes int color) {
		toolbar.setTitle(null);
		Drawable image = ContextCompat.getDrawable(App.getActivity(), logo);
		Drawable wrapDrawable = DrawableCompat.wrap(image);
		DrawableCompat.setTint(wrapDrawable, App.getActivity().getResources().getColor(color));
		toolbarCenterImg.setImageDrawable(wrapDrawable);
		toolbarCenterImg.setVisibility(View.VISIBLE);
	}

	public static void hideCenterImage()    //hide center image
	{
		toolbarCenterImg.setVisibility(View.GONE);
	}

	public void setUpNavigationDrawer() {

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Disables the burger/arrow animation by default
				if (slideOffset < 0.9) {
					toolbar.setVisibility(View.VISIBLE);
				}
				else
				{ // Drawer is nearly fully open, hide the toolbar.
					toolbar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onDrawerOpened(final View drawerView) {
				// Waits 350 ms after the drawer opens, then announces a count equal to the menu
				// size minus one.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						drawerView.announceForAccessibility(getString(R.string.with) + (navigationView.getMenu().size()-1) + getString(R.string.items));
					}
				}, 350);
			}
		};
		drawer.setDrawerListener(toggle);
		// syncState matches the toggle icon to the drawer's current open or closed state.
		toggle.syncState();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		View header = navigationView.inflateHeaderView(R.layout.nav_header_navigation_drawer_master);
		//initializing the image view from the header layout file and setting the image from the subclass.
		ImageView topLogo = (ImageView) header.findViewById(R.id.navDrawerTopLogo);
		// The subclass supplies the header logo and background colour through the abstract methods
		// at the end.
		topLogo.setImageResource(getNavigationDrawerTopImage());
		LinearLayout navHeaderLayout = (LinearLayout) header.findViewById(R.id.navHeaderLayout);
		navHeaderLayout.setBackgroundColor(getNavigationDrawerBackgroundColor());
		signOutItem = navigationView.getMenu().findItem(R.id.nav_sign_out);
		signInItem = navigationView.getMenu().findItem(R.id.nav_sign_in);
		// Sets the starting visibility of sign in and sign out from the SDK's login state.
		setTheMenuItemsAsPerTheCurrentState();
		navigationView.setNavigationItemSelectedListener(this);
	}

	/**
	 * This method will set the menu items of sign in and sign out visibility as per the logged in state.
	 */
	public static void setTheMenuItemsAsPerTheCurrentState() {
		// If the items are still null, nothing changes, so calling this before a drawer is built
		// is harmless.
		if (TallatoSDK.isLoggedIn()) {
			//if user already logged in the sign out menu item
			if (signOutItem != null) {
				signOutItem.setVisible(true);
			}
			if (signInItem != null) {
				signInItem.setVisible(false);
			}
		} else {
			//if user is not logged in then only sign in menu in the side-nav will visible.
			if (signInItem != null) {
				signInItem.setVisible(true);
			}
			if (signOutItem != null) {
				signOutItem.setVisible(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

		// 16 is the request code login() uses; 165 and 166 are handled the same way. Only
		// RESULT_OK counts, so a cancelled sign-in leaves the menu as it was.
		switch (requestCode) {
			case 16:
			case 165:
			case 166:
				if (resultCode == RESULT_OK) {
					loginSuccessfulEvent();
					if (signOutItem != null) {
						signOutItem.setVisible(true);
					}
					if (signInItem != null) {
						signInItem.setVisible(false);
					}
					MasterActivity.isNotificationCreatedFromHomeScreen(false);
				}
				break;
		}
	}

	private void loginSuccessfulEvent() {
		//Log login event.
		Answers.getInstance().logLogin(new LoginEvent()
				.putMethod("login")
				.putSuccess(true));
	}

	protected void logOut() {
		// After the SDK logout, the stored name and email are blanked, the menu is flipped to its
		// signed-out state and notifications are fetched again.
		TallatoSDK.logout(this);   //signs the user out of the SDK
		// The settings header shows no rider once signed out.
		AppConstants.setCurrentUserName("");
		AppConstants.setCurrentUserEmail("");
		if (signInItem != null) {
			signInItem.setVisible(true);
		}
		if (signOutItem != null) {
			signOutItem.setVisible(false);
		}
		MasterActivity.isNotificationCreatedFromHomeScreen(false);
		getNotifications();
	}

	@Override
	public void onBackPressed() {
		// Looks the drawer up by id instead of using the static field, so it always uses this
		// instance's own layout.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// The badge is added only when App reports native notifications. The count comes from the
		// inherited notificationsCount: 0 hides the badge, and 3 shows "3".
		if (App.isUsesNativeNotification()) {
			MenuItem notificationItem = menu.findItem(R.id.action_notification);
			notificationItem.setActionView(R.layout.notification_badge_layout);
			notificationItemCountTv = (TextView) notificationItem.getActionView().findViewById(R.id.notificationItemCountTv);
			if (notificationsCount == 0) {
				notificationItemCountTv.setVisibility(View.GONE);
			} else {
				notificationItemCountTv.setVisibility(View.VISIBLE);
				notificationItemCountTv.setText(String.valueOf(notificationsCount));
			}
			// Opens notifications with a back-stack entry, so Back returns to the previous screen.
			notificationItem.getActionView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MasterActivity.switchFragmentsWithBackStack(R.id.container, new NotificationsViewImpl(), true);
				}
			});
		}
		return true;
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle action on item selected
		int id = item.getItemId();
		// The literal always equals itself, so the home item always takes the showCenterImage
		// branch and every other item hides the centre image.
		if (id == R.id.nav_home) {
			if ("Union Pearson Express".equals("York")) {
				setTintColorToCenterImage(R.drawable.actionbar_logo, R.color.white);
			} else if ("Union Pearson Express".equals("Union Pearson Express") || "Union Pearson Express".equals("One Ticket") || "Union Pearson Express".equals("Hart")) {
				showCenterImage(R.drawable.actionbar_logo);
			}
		} else if ("Union Pearson Express".equals("York") || "Union Pearson Express".equals("Union Pearson Express") || "Union Pearson Express".equals("One Ticket") || "Union Pearson Express".equals("Hart")) {
			hideCenterImage();
		}
		// handle sign in from here.
		if (id == R.id.nav_sign_in) {
			// Any state other than these three, such as CONNECTED or CONNECTING, counts as online.
			if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
				//may be overridden in the child activity
				login();
			} else {
				BuyTicketsScreenImpl.showNoConnectivityDialog();    //display no network dialog
			}
		} else if (id == R.id.nav_sign_out) {   //logout menu item clicked
			logOut();
		}

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer closes for every item, and returning true marks the item as selected.
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	protected void login() {
		Intent loginIntent = new Intent(this, SignInActivity.class);
		// The result arrives in onActivityResult under code 16.
		startActivityForResult(loginIntent, 16);
	}

	/**
	 * This callback is called if any network error occurs while getting the passes.
	 *
	 * @param errors return the error the callback
	 */
	@Override
	public void onGetPassesRequestError(BMErrors errors) {
		super.onGetPassesRequestError(errors);
		// Ends the loading state that onAttachFragment started, even when the fetch failed.
		disableLoadingInHomeScreen();
	}

	private void setupConnectionListening() {
		connectionCallback = new OnConnectionChangedListener() {
			@Override
			public void onConnectionChanged(Connectivity connectivityStatus) {
				// Only stores the value; the UI does not change until the next sign-in tap.
				currentNetStatus = connectivityStatus;
			}
		};
	}

	/**
	 * This callback is called if passes get fetched successfully with a bundle that will hold a list of passes
	 *
	 * @param passes_list list of already fetched passes
	 */
	@Override
	public void onGetPassesRequestSuccess(Passes passes_list) {
		super.onGetPassesRequestSuccess(passes_list);
		// Turns loading off and refreshes the home screen so the fetched passes appear.
		disableLoadingInHomeScreen();
	}

	/**
	 * Enables loading on the home screen's active tickets UI when a fragment gets attached.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Every fragment attach turns loading on, and the pass callbacks above turn it off again.
		enableLoadingInHomeScreen();
	}

	@CallSuper
	protected void disableLoadingInHomeScreen() {
		Fragment attachedFragment = getSupportFragmentManager().findFragmentById(R.id.container);
		// Acts only when the fragment in R.id.container is the home screen; another fragment or an
		// empty container is ignored.
		if (attachedFragment != null && attachedFragment instanceof HomeViewImpl) {
			HomeViewImpl homeScreen = (HomeViewImpl) attachedFragment;
			homeScreen.disableActiveTicketsProcessing();
			homeScreen.refreshContent();
		}
	}

	@CallSuper
	protected void enableLoadingInHomeScreen() {
		// Skipped when signed out, so signed-out users never see the loading state.
		if (TallatoSDK.isLoggedIn()) {

			Fragment attachedFragment = getSupportFragmentManager().findFragmentById(R.id.container);
			if (attachedFragment != null && attachedFragment instanceof HomeViewImpl) {
				HomeViewImpl homeScreen = (HomeViewImpl) attachedFragment;
				homeScreen.enableActiveTicketsProcessing();
			}
		}
	}

	public static void refreshNavItem() {
		// Same result as the logged-out branch of setTheMenuItemsAsPerTheCurrentState, but without
		// asking the SDK.
		if (signInItem != null) {
			signInItem.setVisible(true);
		}
		if (signOutItem != null) {
			signOutItem.setVisible(false);
		}
	}

	@DrawableRes
	public abstract int getNavigationDrawerTopImage();

	/**
	 * A colour value, not a resource id, because it goes straight to setBackgroundColor.
	 */
	@ColorInt
	public abstract int getNavigationDrawerBackgroundColor();
}
