/*
 * Checks that handlerException picks its toast by exception kind. A refusal from the box, a
 * failure to reach it and any other exception each show their own text. A real refusal is first
 * obtained from the box through the app's RestTemplate.
 */
package com.aldato.appv2.ui.fragments;

import com.aldato.BoxTest;
import com.aldato.appv2.AldatoApplication;
import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.v2.client.RestObjectClientException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ErrorToastTest extends BoxTest {

    @Test
    public void aRefusedRequestShowsTheMatchingToast() {
        BrowserManagerActivity browser = signIn();
        BaseFragment<?, ?> fragment = (BaseFragment<?, ?>) browser.getSupportFragmentManager().findFragmentById(com.aldato.appv2.R.id.browserContent);
        AldatoApplication application = (AldatoApplication) RuntimeEnvironment.getApplication();
        RestObjectClientException refused = null;
        try {
            // A PUT to an attribute the box does not have must throw rather than return.
            application.getRestTemplate().put("v2/attributes/{uuid}/value", new HashMap<String, Object>(), "00000000-0000-0000-0000-000000000000");
            fail("the box should refuse an unknown attribute");
        } catch (RestObjectClientException e) {
            refused = e;
        }
        // The refusal carries status 404 and the body's error "not_found".
        assertEquals(404, refused.getStatusCode().value());
        assertEquals("not_found", refused.getResponseBody().getError());

        // A refusal with its body maps to "The box refused the request".
        fragment.handlerException(refused, "test", true);
        idle();
        assertEquals("The box refused the request", ShadowToast.getTextOfLatestToast());
        // ResourceAccessException maps to "Cannot reach Home Box".
        fragment.handlerException(new org.springframework.web.client.ResourceAccessException("down"), "test", true);
        idle();
        assertEquals("Cannot reach Home Box", ShadowToast.getTextOfLatestToast());
        // Any other exception falls to "Something went wrong".
        fragment.handlerException(new IllegalStateException(), "test", true);
        idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
