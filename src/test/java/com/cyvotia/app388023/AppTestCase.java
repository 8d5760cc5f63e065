/*
 * Base for Robolectric tests of the app. JUnit runs bootHost before every test and shutdownHost
 * after it, so each test starts with a fresh host. Both are final so a subclass cannot skip them.
 */
package com.cyvotia.app388023;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app with the host's part done around it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public final void bootHost() throws Exception {
        Host.boot();
    }

    @After
    public final void shutdownHost() throws Exception {
        Host.shutdown();
    }
}
