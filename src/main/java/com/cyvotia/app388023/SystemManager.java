/*
 * Keeps one shared registry of the app's modules and passes each lifecycle call on to them. The
 * first time getInstance runs, and again after release, it registers fourteen modules under fixed
 * integer keys, and the typed getters look them up by key. initialize, onStart, onStop, onPause
 * and onResume visit the modules in registration order and skip any whose isAvailable is false.
 * release visits, in reverse, the order captured by the last initialize, then empties the registry
 * so the next getInstance builds a fresh set. A module that throws is reported and skipped, so the
 * remaining modules still run, and every lifecycle method runs under the single instance's lock.
 */
package com.cyvotia.app388023;

import android.content.Context;

import com.cyvotia.app388023.log.AdsModule;
import com.cyvotia.app388023.log.AnalyticsModule;
import com.cyvotia.app388023.log.ConfigModule;
import com.cyvotia.app388023.log.DatabaseModule;
import com.cyvotia.app388023.log.DisplayModule;
import com.cyvotia.app388023.log.FeedModule;
import com.cyvotia.app388023.log.ImageModule;
import com.cyvotia.app388023.log.MessageDispatchModule;
import com.cyvotia.app388023.log.Module;
import com.cyvotia.app388023.log.NavigationModule;
import com.cyvotia.app388023.log.NetworkStateModule;
import com.cyvotia.app388023.log.SessionModule;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.log.TransitionModule;
import com.cyvotia.app388023.log.ViewSwitcherModule;
import com.cyvotia.app388023.error.ErrorLogger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The system manager manages all the other managers
 */
public final class SystemManager implements Module {

    /**
     * Created eagerly when the class loads, so getInstance can lock on it without a null check.
     */
    private static SystemManager instance = new SystemManager();

    /**
     * The keys only index the map; call order comes from registration order instead, e.g.
     * DATABASE_KEY 130 is registered sixth, straight after IMAGE_KEY 50, so it is initialized
     * before MESSAGE_DISPATCH_KEY 60.
     */
    public static int TRACKER_KEY = 10;
    private static int DISPLAY_KEY = 20;
    private static int CONFIG_KEY = 30;
    private static int TRANSITION_KEY = 40;
    private static int IMAGE_KEY = 50;
    private static int MESSAGE_DISPATCH_KEY = 60;
    private static int NAVIGATION_KEY = 70;
    private static int ADS_KEY = 80;
    private static int ANALYTICS_KEY = 90;
    private static int VIEW_SWITCHER_KEY = 100;
    private static int SESSION_KEY = 110;
    private static int NETWORK_STATE_KEY = 120;
    private static int DATABASE_KEY = 130;
    private static int FEED_KEY = 140;

    /**
     * Key to module, used only for lookup; int keys are autoboxed to Integer, and the sorted order
     * of the TreeMap is never iterated.
     */
    private Map managersByKey = new TreeMap();
    /**
     * Registration order, which drives initialize and the forward lifecycle calls.
     */
    private List managers = Collections.synchronizedList(new LinkedList());
    /**
     * Reverse copy of managers, built by initialize, so release tears down the last-registered
     * module first: Feed first and Tracker last.
     */
    private List reversedManagers = Collections.synchronizedList(new LinkedList());
    /**
     * Set by getInstance once all modules are registered and cleared by release, so a released
     * registry gets rebuilt.
     */
    private boolean initialized = false;

    /**
     * There can be only one
     */
    private SystemManager() {

    }

    /**
     * Registers all managers on first use
     *
     * @return the instance
     */
    public static SystemManager getInstance() {
        // Runs on first use and again after release resets the flag, creating fresh module
        // instances each time.
        // Under the instance's lock, which release also holds, so a thread asking for the instance
        // while another releases it never registers into a map that is being cleared.
        synchronized (instance) {
            if (!instance.initialized) {
                instance.register(TRACKER_KEY, new TrackerModule());
                instance.register(DISPLAY_KEY, new DisplayModule());
                instance.register(CONFIG_KEY, new ConfigModule());
                instance.register(TRANSITION_KEY, new TransitionModule());
                instance.register(IMAGE_KEY, new ImageModule());
                instance.register(DATABASE_KEY, new DatabaseModule());
                instance.register(MESSAGE_DISPATCH_KEY, new MessageDispatchModule());
                instance.register(NAVIGATION_KEY, new NavigationModule());
                instance.register(ADS_KEY, new AdsModule());
                instance.register(ANALYTICS_KEY, new AnalyticsModule());
                instance.register(VIEW_SWITCHER_KEY, new ViewSwitcherModule());
                instance.register(SESSION_KEY, new SessionModule());
                instance.register(NETWORK_STATE_KEY, new NetworkStateModule());
                instance.register(FEED_KEY, new FeedModule());

                // Set only after all fourteen registrations, and inside the lock, so no caller
                // sees a half-filled registry marked as ready.
                instance.initialized = true;
            }
        }

        return instance;
    }

    /**
     * The manager itself always reports itself as available.
     */
    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Each typed getter casts the map entry; it returns null between release and the next
     * getInstance, when the map is empty.
     */
    public final TrackerModule getTrackerModule() {
        return (TrackerModule) getManager(TRACKER_KEY);
    }

    public final DisplayModule getDisplayModule() {
        return (DisplayModule) getManager(DISPLAY_KEY);
    }

    public final ConfigModule getConfigModule() {
        return (ConfigModule) getManager(CONFIG_KEY);
    }

    public final TransitionModule getTransitionModule() {
        return (TransitionModule) getManager(TRANSITION_KEY);
    }

    public final ImageModule getImageModule() {
        return (ImageModule) getManager(IMAGE_KEY);
    }

    public final MessageDispatchModule getMessageDispatchModule() {
        return (MessageDispatchModule) getManager(MESSAGE_DISPATCH_KEY);
    }

    public final NavigationModule getNavigationModule() {
        return (NavigationModule) getManager(NAVIGATION_KEY);
    }

    public final AdsModule getAdsModule() {
        return (AdsModule) getManager(ADS_KEY);
    }

    public final AnalyticsModule getAnalyticsModule() {
        return (AnalyticsModule) getManager(ANALYTICS_KEY);
    }

    public final ViewSwitcherModule getViewSwitcherModule() {
        return (ViewSwitcherModule) getManager(VIEW_SWITCHER_KEY);
    }

    public final NetworkStateModule getNetworkStateModule() {
        return (NetworkStateModule) getManager(NETWORK_STATE_KEY);
    }

    public final DatabaseModule getDatabaseModule() {
        return (DatabaseModule) getManager(DATABASE_KEY);
    }

    public final FeedModule getFeedModule() {
        return (FeedModule) getManager(FEED_KEY);
    }

    /**
     * The map and the list are filled together; the initialized flag in getInstance stops a second
     * pass from adding duplicates to the list.
     */
    private void register(int key, Module manager) {
        managersByKey.put(key, manager);
        managers.add(manager);
    }

    /**
     * Null for a key that was never registered or was cleared by release.
     */
    public final Module getManager(int key) {
        return (Module) managersByKey.get(key);
    }

    @Override
    public final synchronized void initialize(Context context) {
        // Rebuilt from scratch on every initialize; clearing it first keeps a repeated initialize
        // from doubling the teardown list.
        reversedManagers.clear();
        reversedManagers.addAll(managers);
        Collections.reverse(reversedManagers);

        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            // One module's failure is reported and the loop moves on to the next module.
            try {
                if (manager.isAvailable()) {
                    TrackerModule.getTracker().info("Creating " + manager.getClass().getSimpleName());
                    manager.initialize(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }

        TrackerModule.getTracker().info("System Manager Created");
    }

    @Override
    public final synchronized void release(Context context) {
        // Only modules captured by the last initialize are visited, so release needs initialize to
        // have run first.
        for (Iterator iterator = reversedManagers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            try {
                if (manager.isAvailable()) {
                    TrackerModule.getTracker().info("Destroying " + manager.getClass().getSimpleName());
                    manager.release(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }

        // Emptying the map and list and clearing the flag lets the next getInstance register new
        // module instances; reversedManagers is rebuilt by the next initialize.
        managersByKey.clear();
        managers.clear();
        initialized = false;

        TrackerModule.getTracker().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onStart(Context context) {
        // onStart, onStop, onPause and onResume all follow the same pattern: registration order,
        // an availability check, and per-module error reporting.
        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            try {
                if (manager.isAvailable()) {
                    manager.onStart(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    @Override
    public final synchronized void onStop(Context context) {
        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            try {
                if (manager.isAvailable()) {
                    manager.onStop(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    @Override
    public final synchronized void onPause(Context context) {
        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            try {
                if (manager.isAvailable()) {
                    manager.onPause(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    @Override
    public final synchronized void onResume(Context context) {
        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            try {
                if (manager.isAvailable()) {
                    manager.onResume(context);
                }
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }
}
