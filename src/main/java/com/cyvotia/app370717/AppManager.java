/*
 * Keeps the app's lifecycle modules in one process-wide instance and passes each lifecycle call on
 * to them. getInstance builds every module on first use, and again after destroy has reset the
 * instance. It registers each module under a fixed integer id and appends it to startOrder.
 * initialize, start, stop, pause and resume walk startOrder, while destroy walks stopOrder, the
 * reversed copy taken by the last initialize call. Each module call sits in its own try block, so
 * one module's exception goes to ErrorReporter and the remaining modules still run. Modules whose
 * isEnabled returns false are skipped in every pass.
 */
package com.cyvotia.app370717;

import android.content.Context;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.AdModule;
import com.cyvotia.app370717.lifecycle.ApiLevelModule;
import com.cyvotia.app370717.lifecycle.ConfigModule;
import com.cyvotia.app370717.lifecycle.DatabaseModule;
import com.cyvotia.app370717.lifecycle.DisplayModule;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.lifecycle.FeedModule;
import com.cyvotia.app370717.lifecycle.FlurryModule;
import com.cyvotia.app370717.lifecycle.ImageCacheModule;
import com.cyvotia.app370717.lifecycle.Lifecycle;
import com.cyvotia.app370717.lifecycle.MessageModule;
import com.cyvotia.app370717.lifecycle.NavigationModule;
import com.cyvotia.app370717.lifecycle.NetworkStateModule;
import com.cyvotia.app370717.lifecycle.SessionModule;
import com.cyvotia.app370717.lifecycle.ViewFlipperModule;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AppManager implements Lifecycle {
	/**
	 * Created eagerly when the class loads; its modules are registered later, by getInstance.
	 */
	private static AppManager instance = new AppManager();

	/**
	 * Registry keys read by getInstance and the typed getters; none are final, so changing one
	 * moves both the slot getInstance fills and the one the getter reads.
	 */
	public static int eventModuleId = 10;
	private static int displayModuleId = 20;
	private static int configModuleId = 30;
	private static int apiLevelModuleId = 40;
	private static int imageCacheModuleId = 50;
	private static int messageModuleId = 60;
	private static int navigationModuleId = 70;
	private static int adModuleId = 80;
	private static int flurryModuleId = 90;
	private static int viewFlipperModuleId = 100;
	private static int sessionModuleId = 110;
	private static int networkStateModuleId = 120;
	private static int databaseModuleId = 130;
	private static int feedModuleId = 140;
	
	/**
	 * Id-to-module lookup for getComponent only; lifecycle order never comes from this map but
	 * from startOrder.
	 */
	private Map componentsById = new TreeMap(); // Tree for sort
	/**
	 * Modules in registration order, which initialize, start, stop, pause and resume follow; the
	 * database module is registered sixth though its id is 130, so this order differs from id
	 * order.
	 */
	private List startOrder = Collections.synchronizedList(new LinkedList());
	/**
	 * Reverse of startOrder, rebuilt only in initialize, so destroy tears modules down in the
	 * opposite order to the one they were created in.
	 */
	private List stopOrder = Collections.synchronizedList(new LinkedList());
	
	/**
	 * Tells getInstance whether the modules still need registering; destroy sets it back to false
	 * so a later getInstance builds a fresh set of module objects.
	 */
	private boolean initialized = false;

	// Singleton interface
	private AppManager(){}

	/**
	 * Registers all fourteen modules only while initialized is false, then returns the same
	 * instance on every later call until destroy resets the flag.
	 */
	public static AppManager getInstance(){
		if(!instance.initialized) {
			instance.registerComponent(eventModuleId, new EventModule());
			instance.registerComponent(displayModuleId, new DisplayModule());
			instance.registerComponent(configModuleId, new ConfigModule());
			instance.registerComponent(apiLevelModuleId, new ApiLevelModule());
			instance.registerComponent(imageCacheModuleId, new ImageCacheModule());
			instance.registerComponent(databaseModuleId, new DatabaseModule());

			instance.registerComponent(messageModuleId, new MessageModule());
			instance.registerComponent(navigationModuleId, new NavigationModule());
			instance.registerComponent(adModuleId, new AdModule());
			instance.registerComponent(flurryModuleId, new FlurryModule());
			instance.registerComponent(viewFlipperModuleId, new ViewFlipperModule());
			instance.registerComponent(sessionModuleId, new SessionModule());
			instance.registerComponent(networkStateModuleId, new NetworkStateModule());
			instance.registerComponent(feedModuleId, new FeedModule());


			instance.initialized = true;
		}
		return instance;
	}

	/**
	 * AppManager itself always reports enabled.
	 */
	@Override
	public final boolean isEnabled() {
		return true;
	}

	// Getters
	public final EventModule getEventModule() { return (EventModule) getComponent(eventModuleId); }
	public final DisplayModule getDisplayModule() { return (DisplayModule) getComponent(displayModuleId); }
	public final ConfigModule getConfigModule() { return (ConfigModule) getComponent(configModuleId); }
	public final ApiLevelModule getApiLevelModule() { return (ApiLevelModule) getComponent(apiLevelModuleId); }
	public final ImageCacheModule getImageCacheModule() { return (ImageCacheModule) getComponent(imageCacheModuleId); }
	public final MessageModule getMessageModule() { return (MessageModule) getComponent(messageModuleId); }
	public final NavigationModule getNavigationModule() { return (NavigationModule) getComponent(navigationModuleId); }
	public final AdModule getAdModule() { return (AdModule) getComponent(adModuleId); }
	public final FlurryModule getFlurryModule() { return (FlurryModule) getComponent(flurryModuleId); }
	public final ViewFlipperModule getViewFlipperModule() { return (ViewFlipperModule) getComponent(viewFlipperModuleId); }
	public final NetworkStateModule getNetworkStateModule() { return (NetworkStateModule) getComponent(networkStateModuleId); }
	public final DatabaseModule getDatabaseModule() { return (DatabaseModule) getComponent(databaseModuleId); }
	public final FeedModule getFeedModule() { return (FeedModule) getComponent(feedModuleId); }
	public final SessionModule getSessionModule() { return (SessionModule) getComponent(sessionModuleId); }



	/**
	 * Stores the same object in both the id map and startOrder; a repeated id replaces the map
	 * entry but appends a second copy to startOrder, so that module would be driven twice per
	 * pass.
	 */
	private void registerComponent(int id, Lifecycle component) {
		componentsById.put(id, component);
		startOrder.add(component);
	}
	
	/**
	 * Returns null for an id with no module, and the typed getters then return null too; after
	 * destroy the map stays empty until getInstance runs again.
	 */
	public final Lifecycle getComponent(int id) {
		return (Lifecycle) componentsById.get(id);
	}

	// Lifecycle interface
	@Override
	public final synchronized void initialize(Context context){
		// Copying and reversing startOrder gives the teardown order: the event module, first to be
		// created, is the last to be destroyed.
		stopOrder.clear();
		stopOrder.addAll(startOrder);
		Collections.reverse(stopOrder);
		
		Iterator i = startOrder.iterator();
		
		while(i.hasNext()){
			// A failing module is reported and the loop moves on to the next one instead of
			// aborting the pass.
			try{
				Lifecycle component = (Lifecycle) i.next();
				// isEnabled is asked again on every pass, so a module whose answer changes can run
				// in one phase and be skipped in another.
				if (component.isEnabled()) {
					EventModule.getEventLogger().info("Creating " + component.getClass().getSimpleName());
					component.initialize(context);
				}
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
		EventModule.getEventLogger().info("System Manager Created");
	}

	@Override
	public final synchronized void destroy(Context context){
		// Walks the order captured by the last initialize; if initialize never ran, stopOrder is
		// empty and no module is destroyed.
		Iterator i = stopOrder.iterator();
		
		while(i.hasNext()){
			try{
				Lifecycle component = (Lifecycle) i.next();
				if (component.isEnabled()) {
					EventModule.getEventLogger().info("Destroying " + component.getClass().getSimpleName());
					component.destroy(context);
				}
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
		
		// Clearing the map and startOrder and resetting initialized makes the next getInstance
		// register new module objects.
		componentsById.clear();
		startOrder.clear();
		initialized = false;
		EventModule.getEventLogger().info("System Manager Destroyed");
	}


	@Override
	public final synchronized void start(Context context){
		Iterator i = startOrder.iterator();
		
		while(i.hasNext()){
			try{
				Lifecycle component = (Lifecycle) i.next();
				if (component.isEnabled()) {
					component.start(context);
				}
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void stop(Context context){
		// Stops modules in the same order that start used.
		Iterator i = startOrder.iterator();
		
		while(i.hasNext()){
			try{
				Lifecycle component = (Lifecycle) i.next();
				if (component.isEnabled()) {
					component.stop(context);
				}
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
	}
	
	@Override
	public final synchronized void pause(Context context){
		Iterator i = startOrder.iterator();
		
		while(i.hasNext()){
			try{
				Lifecycle component = (Lifecycle) i.next();
				if (component.isEnabled()) {
                    component.pause(context);
                }
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void resume(Context context){
		Iterator i = startOrder.iterator();
		
		while(i.hasNext()){
			try{
				Lifecycle component = (Lifecycle) i.next();
				if (component.isEnabled()) {
					component.resume(context);
				}
			}catch(Exception e){
				ErrorReporter.report(e);
			}
		}
	}
	
}
