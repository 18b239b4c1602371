package com.cyvotia.app370717.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.cache.ResultCodes;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.image.cache.ImageCacheRef;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.ui.ViewHolder;
import com.cyvotia.app370717.util.IntPair;
import com.cyvotia.app370717.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provides base for all other adapters that bind entities, or other objects, to views.
 */
public abstract class AbstractFeedAdapter extends BaseAdapter {

	private ResultCallback listener;

	protected Context context;

	private LayoutInflater inflater;

	private List items;

	private Feed feed;

	private String feedUrl;

	/**
	 * Whether the list is at rest (not scrolling).
	 */
	private boolean idle = true;

	/**
	 * Set when a refresh is pending; the scroll listener refreshes once scrolling stops.
	 */
	private boolean paused = false;

	/**
	 * Used to keep track of image URLs that are being downloaded, so that we don't make requests
	 * for the same image multiple times. 
	 */
	private Set pendingImageUrls = null;

	/**
	 * Pending URLs are kept in a TreeSet, so lookups compare the strings. Only non-empty URLs are
	 * ever added to it.
	 */
	public AbstractFeedAdapter(Context context, ResultCallback listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.pendingImageUrls = new TreeSet();
		this.context = context;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before setItems.
		return (this.items == null) ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return (this.items == null ? null : this.items.get(position));
	}

	@Override
	public long getItemId(int position) {
		// IDs are positions, so they change whenever the list is replaced or reordered.
		return position;
	}

	/**
	 * Clearing the pending URLs lets the next getView request each missing image again.
	 */
	public final void reset() {
		EventModule.getEventLogger().info("Adapter reset");
		if (this.pendingImageUrls != null) {
			this.pendingImageUrls.clear();
		}
	}

	/**
	 * Provides a view for an entry in the adapter's list view. If the view has not been
	 * created, this call will compose it using this adapter's createView methods. For all views,
	 * given, a binding is performed using bindEntity. The bindEntity method should be implemented
	 * by subclasses, allowing for variation in the contents of an entry view.
	 * 
	 * @param position int
	 * @param convertView View
	 * @param parent ViewGroup
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Requires a non-null items list. getCount reports 0 otherwise.
		Entity ent = (Entity) this.items.get(position);

		if (convertView == null) {
			convertView = this.createView(inflater);
			holder = new ViewHolder();
			this.bindHolder(convertView, holder);
			holder.icon = this.findIcon(convertView);
			// A new row starts with its icon hidden until an image is known.
			holder.icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.entity = ent;
		
		// A failing subclass binding is reported, not thrown. The row is still returned and its
		// icon still handled.
		try {
			this.bindEntity(holder, ent);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		// use the thumbnail, or the full image if there is none
		String iconUrl = ent.getThumbnailUrl();
		if (StringUtils.isNullString(iconUrl)) {
			iconUrl = ent.getImageUrl();
		}
		if (!StringUtils.isNullString(iconUrl)) {
			EventModule.getEventLogger().debug("Feed entry has image [" + iconUrl + "]");
			// get image from cache
			ImageCacheRef imageRef = (ImageCacheRef) AppManager.getInstance()
					.getImageCacheModule().getImageCache().get(iconUrl);
			boolean hasRef = false;
			if (imageRef != null && imageRef.getDrawable() != null) {
				// A recycled bitmap cannot be drawn. Dropping its URL from the pending set lets
				// the request below fetch it again in this same call.
				if (imageRef.getDrawable().isRecycled()) {
					this.pendingImageUrls.remove(iconUrl);
				} else {
					hasRef = true;
				}
			}
			if (hasRef) {
				IntPair size = imageRef.getSize();
				// Images whose two size values sum below 100 are hidden. For example, 40 and 50
				// give 90, so the icon stays gone.
				if (size.first + size.second < 100) {
					hasRef = false;
					EventModule.getEventLogger().debug(
							"image is too small [" + (size.first + size.second)
									+ "], ");
				}
			}
			// Views are reused, so the previous row's image is cleared before anything is shown.
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
			if (hasRef) {
				holder.icon.setImageDrawable(imageRef.getDrawable());
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				// Each URL is requested once. It stays pending until reset() runs or its cached
				// bitmap is found recycled, so a failed download is not requested again before
				// then.
				if (imageRef != null
						&& !this.pendingImageUrls.contains(iconUrl)) {
					EventModule.getEventLogger().debug(
							"No image for [" + iconUrl + "], last result was ["
									+ ResultCodes.lookupName(imageRef.getResult())
									+ "]. Requesting...");
					this.pendingImageUrls.add(iconUrl);
					AppManager.getInstance().getImageCacheModule().getImageCache().load(
							iconUrl, listener);
				} else if (imageRef == null) {
					// With no cache record nothing is requested, and the icon stays hidden.
					EventModule.getEventLogger()
							.warn("No cache record for ["
									+ iconUrl
									+ "].  This should not happen. Check the cache factory for this type.");
				}
			}

		} else {
			EventModule.getEventLogger().debug("Feed entry has NO image");
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final synchronized boolean isIdle() {
		return this.idle;
	}

	protected final synchronized void setIdle(boolean idle) {
		this.idle = idle;
	}

	/**
	 * Marks a refresh as pending. FeedScrollListener clears the flag and redraws once the list
	 * comes to rest.
	 */
	public final synchronized void pause() {
		this.paused = true;
	}

	public final synchronized void resume() {
		this.paused = false;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getFeedUrl() {
		return feedUrl;
	}

	public final void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	/**
	 * Creates a view used to map fields of a bound view object. For instance, using a ListView,
	 * this method would be used to create the view that is replicated for displaying each data
	 * field "row".
	 * 
	 * @param inflater LayoutInflater
	 * @return View
	 */
	public abstract View createView(LayoutInflater inflater);

	/**
	 * Returns an optional icon view for inclusion within a bound entity's listed set of elements.
	 * 
	 * @param vw View
	 * @return ImageView
	 */
	public abstract ImageView findIcon(View vw);

	/**
	 * Fills a {@link ViewHolder} with the element views of the given view.
	 * 
	 * @param vw View
	 * @param holder {@link ViewHolder}
	 */
	public abstract void bindHolder(View vw, ViewHolder holder);

	/**
	 * Provides logic to bind data from an entity object, to views in a "holder".  A "holder" is the 
	 * structure that provides access to all views instantiated from a common XML layout. 
	 * 
	 * If listing all data in the holder structure, implementation should check each view to determine  
	 * whether or not it exists for a give holder (some views and data will exist, others will not). 
	 * 
	 * @param holder
	 * @param ent
	 */
	public abstract void bindEntity(ViewHolder holder, Entity ent);
}
