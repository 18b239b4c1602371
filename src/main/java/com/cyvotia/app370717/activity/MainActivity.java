/*
 * Main screen that shows sections as either an album grid or a feed list. onCreate initializes
 * AppManager and the database module, titles the header and wires the section drawer and refresh
 * button through listeners that share one Rect. It optionally attaches an ad view and sets the
 * click listeners. It then navigates to the navigation module's current entry, or else to the
 * first configured module. Each Activity lifecycle callback calls the matching AppManager method
 * and then the database module's, reporting exceptions instead of letting them escape.
 * handleMessage shows status text for message 10099 and hands every other message to the message
 * module; refreshContent reloads the section that is current.
 */
package com.cyvotia.app370717.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.album.listener.AlbumItemClickListener;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.FeedManager;
import com.cyvotia.app370717.feed.display.FeedLoadCallback;
import com.cyvotia.app370717.feed.listeners.FeedItemClickListener;
import com.cyvotia.app370717.history.HistoryEntry;
import com.cyvotia.app370717.lifecycle.NavigationModule;
import com.cyvotia.app370717.section.SectionClickListener;
import com.cyvotia.app370717.section.SectionListBinder;
import com.cyvotia.app370717.ui.CustomImageView;
import com.cyvotia.app370717.util.ErrorDialogs;
import com.cyvotia.app370717.util.NetworkUtils;
import com.cyvotia.app370717.util.StringUtils;

/**
 * Main screen Activity
 */
public class MainActivity extends BaseActivity {
	/**
	 * Stays null when ads are disabled; refreshContent and onDestroy check for null before using
	 * it.
	 */
	View adView;
	/**
	 * Set from the slider_text view in onCreate; handleMessage writes status text into it.
	 */
	private TextView statusText;

	/**
	 * Stores the refresh button's on-screen bounds, grown by 4 pixels on each side
	 */
	static void updateRefreshHitRect(CustomImageView view, Rect rect) {
		// getGlobalVisibleRect writes into the passed Rect, so every holder of that same Rect sees
		// the new bounds.
		view.getGlobalVisibleRect(rect);
		// Negative insets grow the rect: bounds (100,200)-(140,240) become (96,196)-(144,244).
		rect.inset(-4, -4);
	}
	
	/**
	 * Called when this activity is first setup
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A failure anywhere in setup is reported and the rest of onCreate is skipped, leaving the
        // screen partly wired.
        try {
	        setContentView(R.layout.main);
            // Runs on every onCreate; AppManager.initialize reruns each enabled module's
            // initialize and rebuilds its stopOrder.
            AppManager.getInstance().initialize(this);
            AppManager.getInstance().getDatabaseModule().initialize(this);

			AppData appData = AppManager.getInstance().getConfigModule().getConfig();
			appData.getHeaderStyle().applyTitle(this, appData.getDisplayName());

			LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);
			View slideText = findViewById(R.id.slider_text);
			CustomImageView buttonRefresh = (CustomImageView)findViewById(R.id.slider_refresh);
			SlidingDrawer mDrawer = (SlidingDrawer)findViewById(R.id.slider);
			// One Rect instance goes to all four listeners below, so they share whatever bounds
			// any of them stores in it.
			final Rect rect = new Rect();
			buttonRefresh.setListener(new ImageLayoutListener(this, buttonRefresh, rect));
			mDrawer.setOnTouchListener(new RefreshTouchListener(this, rect));
			mDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, buttonRefresh, rect));
			mDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, buttonRefresh, rect));

			statusText = (TextView)slideText;
			// When ads are off, no ad view is created and adView stays null.
			if(AppManager.getInstance().getAdModule().isAdsEnabled()) {
				this.adView = AppManager.getInstance().getAdModule().createAdView(this);

				// BannerAttachListener is given the ad_marker layout and passed to showAd as the
				// ad's listener.
				BannerAttachListener bannerListener = new BannerAttachListener(this, adMarker);
				AppManager.getInstance().getAdModule().showAd(this.adView, bannerListener);
			}

	        ((GridView) this.findViewById( R.id.albumview )).setOnItemClickListener(new AlbumItemClickListener(this));

	        ((ListView)findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
	        
			// The section listener receives adView, which is null when ads are disabled.
			SectionListBinder.bind(this, new SectionClickListener(this, this.adView));
			
			//show the loading progress bars
			showProgressIndicator();
			
			//load more content
			if(AppManager.getInstance().getNavigationModule().getCurrentEntry() != null) {
				NavigationModule navigation = AppManager.getInstance().getNavigationModule();
				HistoryEntry lastEntry = AppManager.getInstance().getNavigationModule().getCurrentEntry();
				navigation.navigate(
						this,
						lastEntry.key,
						lastEntry.label,
						lastEntry.index);
			} else {
				ModuleConfig md = AppManager.getInstance().getConfigModule().getConfig().getFirstModule();
				int index = AppManager.getInstance().getViewFlipperModule().getViewId(md.getType());
				
				AppManager.getInstance().getNavigationModule().navigate(this, md.getUrl(), md.getName(), index);
			}
        } catch (Exception e) {
        	ErrorReporter.report( e );
        }
    }    
    
    @Override
    protected final void handleMessage(Message m) {
    	// status text update
    	if(m.what == 10099) {
    		String text = m.getData().getString("text");
    		if(!StringUtils.isBlank(text)) {
	    		statusText.setText(text);
    		}
    	} else {
    		AppManager.getInstance().getMessageModule().dispatchMessage(this, m);
    	}
    }

	/**
	 * Proxies to AppManager lifecycle methods
	 */
    @Override
    protected void onDestroy() {
    	// The database module is destroyed first; AppManager.destroy then tears down the
    	// registered modules in reverse start order and clears the registry, so the next
    	// getInstance builds new modules.
    	try {    
            AppManager.getInstance().getDatabaseModule().destroy(this);
		    AppManager.getInstance().destroy(this);
        } catch(Exception e) {
        	ErrorReporter.report( e );
        }

        if (adView != null) {
            // The ad view is detached from its parent, if its ad has loaded, before a web ad view is
            // destroyed; the debug ad is an ImageView.
            ViewGroup parent = (ViewGroup)adView.getParent();
            if (parent != null) parent.removeView(adView);
            if (adView instanceof WebView) ((WebView)adView).destroy();
            // Cleared so no later code touches the destroyed view.
            adView = null;
        }
        
    	super.onDestroy();
    }

    @Override
    protected void onPause() {
    	try {    
	    	// AppManager is paused before the database module; resume, start and stop follow the
	    	// same manager-then-database order.
	    	AppManager.getInstance().pause(this);
            AppManager.getInstance().getDatabaseModule().pause(this);
        } catch(Exception e) {
        	ErrorReporter.report( e );
        }
        
    	// super.onPause still runs when a module threw, because that exception was caught above.
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	try {    
	    	AppManager.getInstance().resume(this);
            AppManager.getInstance().getDatabaseModule().resume(this);
        } catch(Exception e) {
        	ErrorReporter.report( e );
        }
        
    	super.onResume();
    }
    @Override
    protected void onStart() {
    	try {    
	    	AppManager.getInstance().start(this);
            AppManager.getInstance().getDatabaseModule().start(this);
        } catch(Exception e) {
        	ErrorReporter.report( e );
        }
        
    	super.onStart();
    }    
    
    @Override
    protected void onStop() {
    	try {    
	    	AppManager.getInstance().stop(this);
            AppManager.getInstance().getDatabaseModule().stop(this);
        } catch(Exception e) {
        	ErrorReporter.report( e );
        }
        
    	super.onStop();
    }
    
    
    /**
     * Closes the section drawer and shows the previous section before leaving.
     */
	@Override
	public void onBackPressed() {
		SlidingDrawer mDrawer = (SlidingDrawer)findViewById(R.id.slider);
		// The open drawer starts closing either way. Back only proceeds if no previous section was
		// shown.
		if(mDrawer != null && mDrawer.isOpened()) {
			mDrawer.animateClose();
		}

		boolean showing = AppManager.getInstance().getNavigationModule().goBack(this);
		if(!showing) {
			super.onBackPressed();
		}
	}

	/**
	 * Inflates the options menu for this activity
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.context_menu, menu );
        return true;
    }

	/**
	 * Disables transition animations
	 */	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations are requested, zero for both means no transition.
		super.overridePendingTransition(0, 0);
	}
	/**
	 * Handles options menu selections for this screen
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.mnu_sections: {
         		SlidingDrawer mDrawer = (SlidingDrawer)findViewById(R.id.slider);
         		// If the drawer is not found, the item is still consumed but nothing opens.
         		if(mDrawer != null)
         			mDrawer.animateOpen();
            	break;
            }
            case R.id.mnu_refresh: {
            	refreshContent();
            	break;
            }
            // Unhandled items return false so the item stays unconsumed for other handlers.
            default: {
                returnVal = false;
            }
        }
        return returnVal;
    }
    
    final void refreshContent() {
		// Without a network nothing reloads and an error dialog is shown instead.
		if(NetworkUtils.isNetworkAvailable(this)) {
			//show the loading progress bars
			showProgressIndicator();			

			String url;
			String name;
			
			//load current view's url
			if(AppManager.getInstance().getNavigationModule().getCurrentEntry() != null) {
				url = AppManager.getInstance().getNavigationModule().getCurrentEntry().key;
				name = AppManager.getInstance().getNavigationModule().getCurrentEntry().label;
			} else { //load the default section
				ModuleConfig md = AppManager.getInstance().getConfigModule().getConfig().getFirstModule();
				url = md.getUrl();
				name = md.getName();
			}
			
			// The url keys the config's module map; the module found there decides the target view
			// by its type.
			ModuleConfig md = (ModuleConfig) AppManager.getInstance().getConfigModule().getConfig().getModules().get(url);

			FeedLoadCallback feedCallback;
			// Album modules render into the album grid with code 10003; every other type goes to
			// the feed list with 10001, and both pass 10007 and false.
			if (md.getType().equals("album")) {
				feedCallback = new FeedLoadCallback(this, url, name, R.id.albumview, 10003, 10007, false);
			}
			else  {
				feedCallback = new FeedLoadCallback(this, url, name, R.id.feedview, 10001, 10007, false);
			}
			
			FeedManager.getInstance().fetchFeedAsync(
					this,
					url,
					feedCallback);

			// The existing ad view is shown again with no listener.
			if(adView != null) {
				AppManager.getInstance().getAdModule().showAd(
					adView,
					null);            					
			}
        } else {
        	ErrorDialogs.showError(MainActivity.this, "No Internet Connection");
        }    	
    }
    
    private final void showProgressIndicator() {
		//progressbar - init
		View buttonRefresh = findViewById(R.id.slider_refresh);
		View progress = findViewById(R.id.slider_progress);
		
		// GONE hides the refresh button and frees its space while loading.
		progress.setVisibility( View.VISIBLE );
		buttonRefresh.setVisibility( View.GONE );
    }
}
