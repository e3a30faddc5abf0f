/*
 * Checks that CollectRequest sends true to the collect endpoint and false to uncollect, with the
 * other arguments the same.
 */
package com.tordero.module.darenshuo.request;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollectRequestTest {

    @Test
    public void collectAndCancelGoToTheirOwnEndpoints() {
        assertTrue(new CollectRequest(true, "7", "12", null).getUrl().endsWith("expert/post/collect"));
        assertTrue(new CollectRequest(false, "7", "12", null).getUrl().endsWith("expert/post/uncollect"));
    }
}
