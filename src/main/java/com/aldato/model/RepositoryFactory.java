/*
 * Shared access point for the model layer, supplying the Android Context, a settable EventBus and
 * ApiV2RestTemplate, and repositories looked up by class.
 */
package com.aldato.model;

import android.content.Context;

import com.aldato.v2.client.ApiV2RestTemplate;

import de.greenrobot.event.EventBus;

public interface RepositoryFactory {

    Context getContext();

    EventBus getEventBus();

    void setEventBus(EventBus eventBus);

    <R extends SimpleRepository> R getRepository(Class<R> repositoryClass);

    ApiV2RestTemplate getRestTemplate();

    void setRestTemplate(ApiV2RestTemplate restTemplate);

}
