/*
 * Runs the app's main screen. It loads a HomeFragment into the fmContainer frame, starts Siren
 * version checks, initializes mobile ads, and builds the toolbar and navigation drawer.
 * setMP28ToolBar is the shared setup path: onCreate, every onResume and a sign-out from this
 * screen all call it, so the drawer menu is rebuilt from the current login state each time. A
 * drawer tap is turned into the item's title and passed to onNavigationItemSelected, which opens
 * the matching screen, share chooser or store page, or clears the session. Search mode swaps the
 * toolbar's inner views and locks the drawer until the back arrow or the back key leaves it.
 */
package com.evdabex.localreporterpune.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.fragments.HomeFragment;
import com.evdabex.localreporterpune.navigation.FragmentDrawer;
import com.evdabex.localreporterpune.navigation.NavDrawerItem;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;
import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenVersionCheckType;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * These are static, so every instance shares them. Each setMP28ToolBar call overwrites them
	 * with views from whichever activity ran it last.
	 */
	public static Toolbar toolbar;
	public static ImageView imgSearch;
	public static LinearLayout llPlus;
	private static final String FRAGMENT_NAME = "fragment_name";
	private static final String SIREN_JSON_DOCUMENT_URL = "http://versions.example/app_version/localreporter_pune_version.json";

	public static final String POST_TYPE = "POST_TYPE";
	private FragmentDrawer drawerFragment;
	/**
	 * Only onBackPressed assigns this static field; every other method here looks the drawer up
	 * locally with findViewById.
	 */
	public static DrawerLayout drawer;
	private boolean isSearchOpened = false;
	private SearchView.OnQueryTextListener queryTextListener;
	private TextView tvTitle;
	private boolean dailyVersionCheckPending = true;
	/**
	 * This is read from the runtime class when the instance is built, so a subclass gets its own
	 * simple name and onCreate then skips the daily check.
	 */
	private String strClassName = getClass().getSimpleName();
	private RelativeLayout rlSerach, defaultToolBarView;
	private LinearLayout llimagSearch;
	/**
	 * This holds the application context and is set in onCreate. getVersionInfo reads it, so that
	 * method must not run before onCreate.
	 */
	private Context context;
	private Dialog progressBar;
    private static final String packageName = "com.evdabex.mp28";


	public MainActivity()
	{
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = getApplicationContext();

        Log.d("CLAPCLAP", "MainActivity onCreate");

		// The toolbar and drawer are built before the fragment is added. On a first launch,
		// onResume repeats this setup right afterwards.
		setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer);

		if (strClassName.equalsIgnoreCase("MainActivity"))
		{

            Siren siren = Siren.getInstance(getApplicationContext());
            // The daily check runs only when the simple class name matches. The document URL is
            // first passed through BaseUrls before Siren gets it.
            siren.checkVersion(this, SirenVersionCheckType.DAILY, BaseUrls.getInstance().getSirenUrl(SIREN_JSON_DOCUMENT_URL));

            dailyVersionCheckPending = false;
		}
		// This runs on every creation, subclasses included, with the IMMEDIATELY check type on the
		// same document URL.
		checkCurrentAppVersion();

		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ads_app_id));

		Fragment fragment = null;
		@SuppressWarnings("rawtypes")
		Class fragmentClass;
		fragmentClass = HomeFragment.class;
		try
		{
			// HomeFragment is created by reflection. Its arguments ask it to refresh and forward
			// the launching intent's POST_TYPE extra, which defaults to 0 when absent.
			fragment = (Fragment) fragmentClass.newInstance();
			Bundle bundle = new Bundle();
			 bundle.putBoolean("SHOULD_REFRESH", true);
			bundle.putInt(POST_TYPE, getIntent().getIntExtra(POST_TYPE, 0));
			fragment.setArguments(bundle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The transaction replaces whatever fmContainer holds, then detaches and reattaches that
		// same fragment within one commit.
		fragmentManager.beginTransaction().replace(R.id.fmContainer, fragment).detach(fragment).attach(fragment).commit();
	}


	/**
	 * Repeating the setup here rebuilds the drawer menu from the login state at resume time. A
	 * login or logout finished in another screen then shows up on return.
	 */
	protected void onResume()
	{
		super.onResume();
		setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer);
	}

	public void setMP28ToolBar(DrawerLayout drawerLayout, int fragmentId)
	{
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		imgSearch = (ImageView) toolbar.findViewById(R.id.imgSearch);
		tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/TCB_____.TTF");
		tvTitle.setTypeface(custom_font);
		llPlus = (LinearLayout) toolbar.findViewById(R.id.llPlus);
		llPlus.setOnClickListener(this);

		llimagSearch = (LinearLayout) toolbar.findViewById(R.id.llimagSearch);
		llimagSearch.setOnClickListener(this);
		rlSerach = (RelativeLayout) toolbar.findViewById(R.id.rlSerach);
		// Every setup call leaves search mode: the search bar is hidden and the default title view
		// is shown, even if search was open before.
		rlSerach.setVisibility(View.GONE);

		defaultToolBarView = (RelativeLayout) toolbar.findViewById(R.id.defaultToolBarView);
		defaultToolBarView.setVisibility(View.VISIBLE);
		tvTitle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping the title only does something outside MainActivity itself. It then
				// restarts MainActivity in a fresh task, clearing the current one.
				if (!isMainActivity())
				{
					startActivity(new Intent(MainActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}

			}
		});
		setUpSearch();
		drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(fragmentId);
		List<NavDrawerItem> menuList = new ArrayList<NavDrawerItem>();
		// The menu list is chosen from the login state now. The logged-in list has eleven entries
		// and the logged-out list ten.
		if (UserSharePreferences.getInstance(this).isLogin())
		{
			menuList = getLoginNavigationData();
		}
		else
		{
			menuList = getLogoutNavigationData();
		}
		// The drawer fragment is looked up with the same id passed to setUp, so the caller's
		// fragmentId must name a FragmentDrawer in this layout.
		drawerFragment.setUp(fragmentId, drawerLayout, toolbar, menuList);
		final List<NavDrawerItem> finalMenuList = menuList;
		drawerFragment.setDrawerListener(new FragmentDrawer.FragmentDrawerListener()
		{
			@Override
			public void onDrawerItemSelected(View view, int position)
			{
				// Dispatch goes by title, not position. The position indexes the list captured
				// when this listener was set, e.g. position 10 in the logged-in list gives the
				// sign-out title, which onNavigationItemSelected then matches.
				onNavigationItemSelected(finalMenuList.get(position).getTitle());
			}
		});
		// This local variable shadows the static drawer field and leaves that field untouched.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		toolbar.setNavigationIcon(R.drawable.ic_menu);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		TextView tvNavTitle = (TextView) findViewById(R.id.tvNavTitle);
		tvNavTitle.setTypeface(custom_font);
	}
	
	/**
	 * These positions must stay in line with the logged-in list: home at 0, the account entry at
	 * 1, shared items through 9.
	 */
	public  List<NavDrawerItem> getLogoutNavigationData()
	{
		ArrayList<NavDrawerItem> menuList = new ArrayList<NavDrawerItem>();
		menuList.add(0, new NavDrawerItem(getString(R.string.home), R.drawable.ic_nav_home));
		menuList.add(1, new NavDrawerItem(getString(R.string.login_small), R.drawable.ic_nav_login));
		menuList.add(2, new NavDrawerItem(getString(R.string.my_bookmark), R.drawable.ic_nav_my_bookmark));
		menuList.add(3, new NavDrawerItem(getString(R.string.notification), R.drawable.ic_nav_help));
		menuList.add(4, new NavDrawerItem(getString(R.string.my_poll), R.drawable.ic_poll));
		menuList.add(5, new NavDrawerItem(getString(R.string.refer_freind), R.drawable.ic_nav_refre_frnd));
		menuList.add(6, new NavDrawerItem(getString(R.string.rate_us), R.drawable.ic_nav_rate_us));
		menuList.add(7, new NavDrawerItem(getString(R.string.help), R.drawable.ic_nav_notification));
		menuList.add(8, new NavDrawerItem(getString(R.string.contact_us), R.drawable.ic_nav_contact_us));
		menuList.add(9, new NavDrawerItem(getString(R.string.add_business), R.drawable.ic_nav_add_business));
		return menuList;
	}

	/**
	 * This matches the logged-out list except that My Profile replaces Login at 1 and Sign Out is
	 * appended at 10.
	 */
	public  List<NavDrawerItem> getLoginNavigationData()
	{
		ArrayList<NavDrawerItem> menuList = new ArrayList<NavDrawerItem>();
		menuList.add(0, new NavDrawerItem(getString(R.string.home), R.drawable.ic_nav_home));
		menuList.add(1, new NavDrawerItem(getString(R.string.my_profile), R.drawable.ic_nav_login));
		menuList.add(2, new NavDrawerItem(getString(R.string.my_bookmark), R.drawable.ic_nav_my_bookmark));
		menuList.add(3, new NavDrawerItem(getString(R.string.notification), R.drawable.ic_nav_help));
		menuList.add(4, new NavDrawerItem(getString(R.string.my_poll), R.drawable.ic_poll));
		menuList.add(5, new NavDrawerItem(getString(R.string.refer_freind), R.drawable.ic_nav_refre_frnd));
		menuList.add(6, new NavDrawerItem(getString(R.string.rate_us), R.drawable.ic_nav_rate_us));
		menuList.add(7, new NavDrawerItem(getString(R.string.help), R.drawable.ic_nav_notification));
		menuList.add(8, new NavDrawerItem(getString(R.string.contact_us), R.drawable.ic_nav_contact_us));
		menuList.add(9, new NavDrawerItem(getString(R.string.add_business), R.drawable.ic_nav_add_business));
		menuList.add(10, new NavDrawerItem(getString(R.string.sign_out), R.drawable.ic_nav_sign_out));
		return menuList;
	}

	@SuppressLint("NewApi")
	private void setUpSearch()
	{
		final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	}

	@Override
	public void onBackPressed()
	{
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Back is handled in priority order: an open drawer closes first, then open search mode,
		// then finishing MainActivity, then the default back for other classes.
		if (drawer.isDrawerOpen(Gravity.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else if (rlSerach.getVisibility() == View.VISIBLE)
		{
			// Leaving search mode unlocks the drawer and restores the default view and menu icon.
			// It also replaces the back-arrow listener with one that opens the drawer.
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			rlSerach.setVisibility(View.GONE);
			defaultToolBarView.setVisibility(View.VISIBLE);
			toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu));
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
					drawer.openDrawer(Gravity.START);
					drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
			});
		}
		else if (isMainActivity())
		{
			// On MainActivity itself, back finishes directly instead of calling super, so no
			// slide-right transition is applied.
			finish();
		}
		else
		{
			// Every other class gets the default back behaviour, followed by the slide-right
			// animation pair.
			super.onBackPressed();
			overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public boolean onNavigationItemSelected(String itemName)
	{
		// Every menu action requires connectivity. Offline, only the no-connectivity dialog
		// appears, and the drawer still closes below.
		if (Utility.isConnected(this))
		{
			// Titles are compared case-insensitively with the same resource strings that build the
			// drawer lists. A title matching no branch does nothing except close the drawer.
			if (itemName.equalsIgnoreCase(getString(R.string.my_profile)))
			{
				final Intent intent = new Intent(this, MyProfileActivity.class).putExtra(FRAGMENT_NAME, getString(R.string.my_profile));
				// The profile screen receives the stored user id and a fragment name equal to the
				// my_profile title.
				intent.putExtra("KEY_USER_ID", UserSharePreferences.getInstance(this).getUSerId());
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.refer_freind)))
			{
				final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
				// The shared text ends with a store details link built from this app's own package
				// name.
				String shareBody = "https://play.google.com/store/apps/details?id=" + appPackageName;
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, download" + "\n" + "the Local Reporter mobile app to stay connected with Pune and" + "\n" + "become the part of digital Pune" + "\n" + shareBody);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Local Reporter");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.rate_us)))
			{
				final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
				try
				{
					// The market scheme is tried first. If no activity can handle it, the catch
					// opens the same details page over https instead.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}
				catch (android.content.ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.help)))
			{
				Intent intent = new Intent(this, IntroductoryDrawerActivity.class);
				// The flag is passed as false, so the introductory screen opens as a help page
				// from here.
				intent.putExtra("SHOULD_NAVIGATE_TO_MAIN_ACT", false);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.notification)))
			{
				// Notifications, add business, bookmarks and polls each need a login. Otherwise
				// the same "You need to login" alert is shown and nothing is started.
				if (UserSharePreferences.getInstance(this).isLogin())
				{
					startActivity(new Intent(this, NotificationActivity.class));
					overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
				}
				else
				{
					Utility.showAlertClickDialog(this, null, "You need to login", null);
				}
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.sign_out)))
			{
				// Facebook is logged out only when it holds a current access token. The stored
				// preferences are cleared in either case.
				if (AccessToken.getCurrentAccessToken() != null)
				{
					LoginManager.getInstance().logOut();
				}
				UserSharePreferences.getInstance(this).clearSharepreferences();
				// On MainActivity the toolbar is rebuilt in place; since the preferences were just
				// cleared, the drawer switches to the logged-out list. Other classes instead go
				// back to MainActivity with CLEAR_TOP.
				if (isMainActivity())
				{
					setMP28ToolBar((DrawerLayout) findViewById(R.id.drawer_layout), R.id.fragment_navigation_drawer);
				}
				else
				{
					startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}

				// Both notification topic subscriptions are dropped on sign-out, whichever branch
				// ran above.
				FirebaseMessaging.getInstance().unsubscribeFromTopic("localreporternotificationsall");
				FirebaseMessaging.getInstance().unsubscribeFromTopic("localreporternotificationsnews");
				Toast.makeText(this, "Signout Successfully", Toast.LENGTH_SHORT).show();
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.contact_us)))
			{
				Intent intent = new Intent(this, AboutUs.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.add_business)))
			{
				if (UserSharePreferences.getInstance(this).isLogin())
				{
					Intent intent = new Intent(this, AddBusiness.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
				}
				else
				{
					Utility.showAlertClickDialog(this, null, "You need to login", null);
				}

			}
			else if (itemName.equalsIgnoreCase(getString(R.string.my_bookmark)))
			{
				if (UserSharePreferences.getInstance(this).isLogin())
				{
					Intent intent = new Intent(this, MyBookMarkActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
				}
				else
				{
					Utility.showAlertClickDialog(this, null, "You need to login", null);
				}

			}
			else if (itemName.equalsIgnoreCase(getString(R.string.my_poll)))
			{
				if (UserSharePreferences.getInstance(this).isLogin())
				{
					Intent intent = new Intent(this, PollQuestionActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
				}
				else
				{
					Utility.showAlertClickDialog(this, null, "You need to login", null);
				}

			}
			else if (itemName.equalsIgnoreCase(getString(R.string.home)))
			{
				if (isMainActivity())
				{
					// This reloads HomeFragment with SHOULD_REFRESH but no POST_TYPE argument,
					// unlike the one built in onCreate.
					Fragment fragment = null;
					@SuppressWarnings("rawtypes")
					Class fragmentClass;
					fragmentClass = HomeFragment.class;
					try
					{
						fragment = (Fragment) fragmentClass.newInstance();
						Bundle bundle = new Bundle();
						bundle.putBoolean("SHOULD_REFRESH", true);
						fragment.setArguments(bundle);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fmContainer, fragment).detach(fragment).attach(fragment).commit();

				}
				else
				{
					startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}
			}
			else if (itemName.equalsIgnoreCase(getString(R.string.login_small)))
			{
				// Login starts at the mobile confirmation screen, launched with CLEAR_TOP.
				startActivity(new Intent(this, MobileConfirmationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
			}
		}
		else
		{
			Utility.showNoConnectivityDialog(this);
		}

		// The drawer closes after every selection, whether or not an action ran, and the method
		// always returns true.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;
	}
	
	private boolean isMainActivity()
	{
		// This compares full class names, so only the exact MainActivity class passes and
		// subclasses fail.
		if (getClass().getName().equalsIgnoreCase(MainActivity.class.getName()))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.llPlus:
				// The plus button needs connectivity first and then a login before AddPostActivity
				// opens.
				if (Utility.isConnected(this))
				{
					if (UserSharePreferences.getInstance(this).isLogin())
					{
						startActivity(new Intent(this, AddPostActivity.class));
						overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
					}
					else
					{
						Utility.showAlertClickDialog(this, null, "You need to login", null);
					}
				}
				else
				{
					Utility.showNoConnectivityDialog(this);
				}
				break;
			case R.id.llimagSearch:
			{

				Log.d("CLCLCLCC", "llimagSearch CLICKED");

				// Entering search mode hides the default title view, shows the search bar and
				// locks the drawer closed. The navigation icon becomes a back arrow.
				defaultToolBarView.setVisibility(View.GONE);
				rlSerach.setVisibility(View.VISIBLE);
				DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
				toolbar.setNavigationOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Log.d("CLCLCLCC", "ic_action_back CLICKED");

						// The back arrow reverses what entering search did, then installs a
						// listener so the next navigation tap opens the drawer.
						DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
						drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
						rlSerach.setVisibility(View.GONE);
						defaultToolBarView.setVisibility(View.VISIBLE);
						toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu));
						toolbar.setNavigationOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// The keyboard is hidden before the drawer opens.
								Utility.hideKeyboard(MainActivity.this);
								DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
								drawer.openDrawer(Gravity.START);
								drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
							}
						});
					}
				});
				break;
			}
			case R.id.toolbarTitle:
				// This repeats the home reload used for the Home menu entry: a refreshed
				// HomeFragment on MainActivity, or a fresh MainActivity task from any other class.
				if (getClass().getName().equalsIgnoreCase(MainActivity.class.getName()))
				{
					Fragment fragment = null;
					@SuppressWarnings("rawtypes")
					Class fragmentClass;
					fragmentClass = HomeFragment.class;
					try
					{
						fragment = (Fragment) fragmentClass.newInstance();
						Bundle bundle = new Bundle();
						bundle.putBoolean("SHOULD_REFRESH", true);
						fragment.setArguments(bundle);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.fmContainer, fragment).detach(fragment).attach(fragment).commit();
				}
				else
				{
					startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
				}
				break;
			default:
				break;
		}
	}

	private void getVersionInfo()
	{

		// These defaults remain if the package lookup fails, so the toast would then read
		// "VersionVersion name =  " followed by "Version code = -1".
		String versionName = "";
		int versionCode = -1;
		try
		{
			// Version details are read from this app's own package through the application context
			// set in onCreate.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		Toast.makeText(context, "Version" + String.format("Version name = %s \nVersion code = %d", versionName, versionCode), Toast.LENGTH_SHORT).show();
	}

	private void checkCurrentAppVersion()
	{
		final Siren siren = Siren.getInstance(getApplicationContext());
		// Unlike the DAILY call in onCreate, this requests the IMMEDIATELY check type, using the
		// same document URL passed through BaseUrls.
		siren.checkVersion(this, SirenVersionCheckType.IMMEDIATELY, BaseUrls.getInstance().getSirenUrl(SIREN_JSON_DOCUMENT_URL));
	}
}
