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
     * Created eagerly when the class loads; modules are registered later, on the first getInstance
     * call.
     */
    private static SystemManager instance = new SystemManager();

    /**
     * Keys only address modules in the map; creation order comes from the order of register calls,
     * not from key values.
     */
    public static int KEY_10 = 10;
    private static int KEY_20 = 20;
    private static int KEY_30 = 30;
    private static int KEY_40 = 40;
    private static int KEY_50 = 50;
    private static int KEY_60 = 60;
    private static int KEY_70 = 70;
    private static int KEY_80 = 80;
    private static int KEY_90 = 90;
    private static int KEY_100 = 100;
    private static int KEY_110 = 110;
    private static int KEY_120 = 120;
    private static int KEY_130 = 130;
    private static int KEY_140 = 140;

    /**
     * Key-to-module lookup for the typed getters; release empties it, so getters return null until
     * getInstance registers again.
     */
    private Map managersByKey = new TreeMap();
    /**
     * Registration order; initialize and every lifecycle callback except release walk the modules
     * in this order.
     */
    private List managers = Collections.synchronizedList(new LinkedList());
    /**
     * Reversed snapshot taken by initialize, so release tears modules down in the opposite order
     * to their creation.
     */
    private List reversedManagers = Collections.synchronizedList(new LinkedList());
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
                instance.register(KEY_10, new TrackerModule());
                instance.register(KEY_20, new DisplayModule());
                instance.register(KEY_30, new ConfigModule());
                instance.register(KEY_40, new TransitionModule());
                instance.register(KEY_50, new ImageModule());
                // Registered out of key order: DatabaseModule (130) is created right after ImageModule
                // (50) and before MessageDispatchModule (60).
                instance.register(KEY_130, new DatabaseModule());
                instance.register(KEY_60, new MessageDispatchModule());
                instance.register(KEY_70, new NavigationModule());
                instance.register(KEY_80, new AdsModule());
                instance.register(KEY_90, new AnalyticsModule());
                instance.register(KEY_100, new ViewSwitcherModule());
                // SessionModule under key 110 has no typed getter; it is reached only through
                // getManager.
                instance.register(KEY_110, new SessionModule());
                instance.register(KEY_120, new NetworkStateModule());
                instance.register(KEY_140, new FeedModule());

                instance.initialized = true;
            }
        }

        return instance;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    public final TrackerModule getLogger() {
        // Each typed getter casts the stored module and returns null when nothing is registered
        // under the key.
        return (TrackerModule) getManager(KEY_10);
    }

    public final DisplayModule getPreferencesManager() {
        return (DisplayModule) getManager(KEY_20);
    }

    public final ConfigModule getCacheManager() {
        return (ConfigModule) getManager(KEY_30);
    }

    public final TransitionModule getNetworkManager() {
        return (TransitionModule) getManager(KEY_40);
    }

    public final ImageModule getAssetManager() {
        return (ImageModule) getManager(KEY_50);
    }

    public final MessageDispatchModule getLocationManager() {
        return (MessageDispatchModule) getManager(KEY_60);
    }

    public final NavigationModule getStyleManager() {
        return (NavigationModule) getManager(KEY_70);
    }

    public final AdsModule getThemeManager() {
        return (AdsModule) getManager(KEY_80);
    }

    public final AnalyticsModule getSessionManager() {
        return (AnalyticsModule) getManager(KEY_90);
    }

    public final ViewSwitcherModule getDatabaseManager() {
        return (ViewSwitcherModule) getManager(KEY_100);
    }

    public final NetworkStateModule getListenerManager() {
        return (NetworkStateModule) getManager(KEY_120);
    }

    public final DatabaseModule getActionManager() {
        return (DatabaseModule) getManager(KEY_130);
    }

    public final FeedModule getTrackingManager() {
        return (FeedModule) getManager(KEY_140);
    }

    /**
     * A repeated key replaces the map entry, but the list keeps both modules, so both would
     * receive lifecycle calls.
     */
    private void register(int key, Module manager) {
        managersByKey.put(key, manager);
        managers.add(manager);
    }

    public final Module getManager(int key) {
        return (Module) managersByKey.get(key);
    }

    @Override
    public final synchronized void initialize(Context context) {
        // Rebuilt on each initialize so the teardown order matches the current registration list.
        reversedManagers.clear();
        reversedManagers.addAll(managers);
        Collections.reverse(reversedManagers);

        for (Iterator iterator = managers.iterator(); iterator.hasNext();) {
            Module manager = (Module) iterator.next();

            // Each module is isolated: a failure is reported and the remaining modules still get
            // initialized.
            try {
                // Availability is asked at every phase, so a module can opt out of individual
                // callbacks.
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

        // Clearing the map, the list and the flag makes the next getInstance register new module
        // instances.
        managersByKey.clear();
        managers.clear();
        initialized = false;

        TrackerModule.getTracker().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onStart(Context context) {
        // Start, stop, pause and resume all run in registration order; a failing module is
        // reported and skipped.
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
