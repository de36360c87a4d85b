/*
 * Holds the process-wide dependency graph and builds the repositories on demand. onCreate creates
 * the REST client before it builds the graph, because AldatoModule's providers read the client
 * back through getRestTemplate when screens are injected. getRepository creates each repository
 * class once, links it back to this factory and caches it by class, so every later request for
 * that class returns the same instance. The event bus and the REST client are shared through
 * getters and can be replaced through setters.
 */
package com.aldato.appv2;

import android.app.Application;
import android.content.Context;

import com.aldato.model.RepositoryFactory;
import com.aldato.model.SimpleRepository;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.HashMap;
import java.util.Map;

import dagger.ObjectGraph;
import de.greenrobot.event.EventBus;

/**
 * The application: holds the object graph the screens inject from, and is the factory of the
 * repositories, one of each kind, sharing the bus and the REST client.
 */
public class AldatoApplication extends Application implements RepositoryFactory {

    private ObjectGraph objectGraph;
    /**
     * The default bus is used until setEventBus replaces it; AldatoModule reads this field again
     * at each injection.
     */
    private EventBus eventBus = EventBus.getDefault();
    private ApiV2RestTemplate restTemplate;
    private final Map<Class<?>, SimpleRepository> repositories = new HashMap<Class<?>, SimpleRepository>();

    @Override
    public void onCreate() {
        super.onCreate();
        restTemplate = new ApiV2RestTemplate(this);
        objectGraph = ObjectGraph.create(new AldatoModule(this));
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <R extends SimpleRepository> R getRepository(Class<R> repositoryClass) {
        R repository = (R) repositories.get(repositoryClass);
        if (repository == null) {
            try {
                repository = repositoryClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(repositoryClass.getName(), e);
            }
            repository.setFactory(this);
            repositories.put(repositoryClass, repository);
        }
        return repository;
    }

    @Override
    public ApiV2RestTemplate getRestTemplate() {
        return restTemplate;
    }

    @Override
    public void setRestTemplate(ApiV2RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }
}
