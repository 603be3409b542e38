/*
 * Storage is installed before launch so that folder methods can resolve document URIs. The test
 * asserts nothing and passes whatever the reply is.
 */
package com.pellevo.mobs.mobs_maker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric, sends the channel call named by -Dmethod
 * (with -Dargument as its string argument, if given) and prints the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        Device.installStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String method = System.getProperty("method");
        // The printed line reads method, an arrow, then the reply, which prints as null if none
        // arrives within the wait.
        System.out.println(method + " -> "
                + Channel.send(activity, method, System.getProperty("argument")).reply());
    }
}
