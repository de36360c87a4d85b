/*
 * Tells Dagger's ObjectGraph how to build each dependency and which activities, fragments and
 * adapters ObjectGraph.inject accepts; in Dagger 1, injecting a class missing from the injects
 * list fails. Providers marked @Singleton (language manager, connection helper, typeface,
 * executor) build one object per graph, and every injected screen shares it. The other providers
 * call back into AldatoApplication on each injection. So the bus and the REST client are whatever
 * the application holds at that moment, and each repository comes from the application's per-class
 * cache.
 */
package com.aldato.appv2;

import android.graphics.Typeface;

import com.aldato.appv2.activities.BrowserManagerActivity;
import com.aldato.appv2.activities.LogInActivity;
import com.aldato.appv2.ui.fragments.bm.ItemsAdapter;
import com.aldato.appv2.ui.fragments.bm.ItemsFragment;
import com.aldato.appv2.ui.fragments.bm.ItemsFragmentLand;
import com.aldato.appv2.ui.fragments.bm.WeahterAdapter;
import com.aldato.appv2.ui.fragments.bm.WeatherItems;
import com.aldato.appv2.ui.fragments.bm.WeatherItemsLand;
import com.aldato.appv2.ui.fragments.cameras.ArchiveFragment;
import com.aldato.appv2.ui.fragments.cameras.CamItemsFragment;
import com.aldato.appv2.ui.fragments.cameras.CamItemsFragmentLand;
import com.aldato.appv2.ui.fragments.cameras.CamLFragment;
import com.aldato.appv2.ui.fragments.cameras.CamMFragment;
import com.aldato.appv2.ui.fragments.cameras.CameraAdapter;
import com.aldato.appv2.ui.fragments.controllers.BlinderFragment;
import com.aldato.appv2.ui.fragments.controllers.CMFragment;
import com.aldato.appv2.ui.fragments.controllers.ConfigFragment;
import com.aldato.appv2.ui.fragments.controllers.DefaultFragment;
import com.aldato.appv2.ui.fragments.controllers.EnumButtonFragment;
import com.aldato.appv2.ui.fragments.controllers.IconConfigFragment;
import com.aldato.appv2.ui.fragments.controllers.LCFragment;
import com.aldato.appv2.ui.fragments.controllers.RGBCFragment;
import com.aldato.appv2.ui.fragments.controllers.RemotecFragment;
import com.aldato.appv2.ui.fragments.controllers.RollerFragment;
import com.aldato.appv2.ui.fragments.controllers.StatesFragment;
import com.aldato.appv2.ui.fragments.controllers.ThermosFragment;
import com.aldato.appv2.ui.fragments.controllers.WeatherFragment;
import com.aldato.appv2.ui.fragments.scene.ColorIconFragment;
import com.aldato.appv2.ui.fragments.scene.RootFragment;
import com.aldato.appv2.ui.fragments.scene.SceneAddEditFragment;
import com.aldato.appv2.ui.fragments.scene.SceneBlindController;
import com.aldato.appv2.ui.fragments.scene.SceneDSFragment;
import com.aldato.appv2.ui.fragments.scene.SceneLCFragment;
import com.aldato.appv2.ui.fragments.scene.SceneRGBController;
import com.aldato.appv2.ui.fragments.scene.SceneRollerController;
import com.aldato.appv2.ui.fragments.scene.SceneRunFragment;
import com.aldato.appv2.ui.fragments.scene.SceneStateCFragment;
import com.aldato.appv2.ui.fragments.scene.SceneThermoController;
import com.aldato.appv2.ui.fragments.security.SControllerFragment;
import com.aldato.appv2.ui.fragments.security.SMFragment;
import com.aldato.appv2.ui.fragments.security.ZonesFragment;
import com.aldato.helper.InternetConnectionHelper;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.attribute.AttributeValueRepository;
import com.aldato.model.camera.CameraRepository;
import com.aldato.model.device.DeviceStateRepository;
import com.aldato.model.endpoint.ClusterEndpointRepository;
import com.aldato.model.endpoint.EndpointRepository;
import com.aldato.model.scene.SceneRepository;
import com.aldato.model.thermostat.ThermostatRepository;
import com.aldato.model.typereport.TypeReportRepository;
import com.aldato.model.alarm.PartitionRepository;
import com.aldato.model.alarm.ZonesRepository;
import com.aldato.translation.LanguageManager;
import com.aldato.util.TypefaceManager;
import com.aldato.v2.client.ApiV2RestTemplate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

/**
 * What the screens inject: one shared instance of each.
 */
@Module(injects = {
        LogInActivity.class,
        BrowserManagerActivity.class,
        ItemsFragment.class,
        ItemsFragmentLand.class,
        WeatherItems.class,
        WeatherItemsLand.class,
        ItemsAdapter.class,
        WeahterAdapter.class,
        CMFragment.class,
        DefaultFragment.class,
        BlinderFragment.class,
        RollerFragment.class,
        LCFragment.class,
        StatesFragment.class,
        RGBCFragment.class,
        RemotecFragment.class,
        EnumButtonFragment.class,
        ThermosFragment.class,
        WeatherFragment.class,
        IconConfigFragment.class,
        ConfigFragment.class,
        com.aldato.appv2.ui.fragments.controllers.EventFragment.class,
        SceneRunFragment.class,
        SceneAddEditFragment.class,
        SceneDSFragment.class,
        RootFragment.class,
        ColorIconFragment.class,
        SceneLCFragment.class,
        SceneStateCFragment.class,
        SceneRGBController.class,
        SceneThermoController.class,
        SceneRollerController.class,
        SceneBlindController.class,
        CamItemsFragment.class,
        CamItemsFragmentLand.class,
        CamMFragment.class,
        CamLFragment.class,
        ArchiveFragment.class,
        CameraAdapter.class,
        com.aldato.appv2.activities.CameraActivity.class,
        com.aldato.appv2.activities.MjpegStreamActivity.class,
        SMFragment.class,
        SControllerFragment.class,
        ZonesFragment.class,
        com.aldato.appv2.ui.fragments.security.EventFragment.class,
        com.aldato.appv2.ui.fragments.security.KeyPadFragment.class,
})
public class AldatoModule {

    // Providers call into the application only when a screen is injected, not when the module is
    // built.
    private final AldatoApplication application;

    public AldatoModule(AldatoApplication application) {
        this.application = application;
    }

    // Built once per graph from the application context and shared by every screen injected from
    // it.
    @Provides @Singleton LanguageManager provideLanguageManager() {
        return new LanguageManager(application);
    }

    // Built once per graph from the application context and shared by every screen injected from
    // it.
    @Provides @Singleton InternetConnectionHelper provideInternetConnectionHelper() {
        return new InternetConnectionHelper(application);
    }

    // Not @Singleton: each injection reads the application's current bus, so a bus set through
    // setEventBus reaches screens injected afterwards, while screens injected earlier keep the old
    // one.
    @Provides EventBus provideEventBus() {
        return application.getEventBus();
    }

    // TypefaceManager is created only to load the typeface; after that, the same Typeface object
    // is injected everywhere.
    @Provides @Singleton Typeface provideTypeface() {
        return new TypefaceManager(application).getTypeface();
    }

    // One cached pool per graph. It starts threads when needed and reuses idle ones, and it runs
    // both the browser's periodic reloads and the sign-in work.
    @Provides @Singleton ExecutorService provideExecutorService() {
        return Executors.newCachedThreadPool();
    }

    // Not @Singleton, so a client replaced through setRestTemplate is what later injections
    // receive.
    @Provides ApiV2RestTemplate provideRestTemplate() {
        return application.getRestTemplate();
    }

    // The repository providers need no @Singleton, because getRepository already caches one
    // instance per class; every injection of a repository type gets the same object.
    @Provides PartitionRepository providePartitionRepository() {
        return application.getRepository(PartitionRepository.class);
    }

    @Provides ZonesRepository provideZonesRepository() {
        return application.getRepository(ZonesRepository.class);
    }

    @Provides TypeReportRepository provideTypeReportRepository() {
        return application.getRepository(TypeReportRepository.class);
    }

    @Provides AttributeRepository provideAttributeRepository() {
        return application.getRepository(AttributeRepository.class);
    }

    @Provides AttributeValueRepository provideAttributeValueRepository() {
        return application.getRepository(AttributeValueRepository.class);
    }

    @Provides DeviceStateRepository provideDeviceStateRepository() {
        return application.getRepository(DeviceStateRepository.class);
    }

    @Provides EndpointRepository provideEndpointRepository() {
        return application.getRepository(EndpointRepository.class);
    }

    @Provides ClusterEndpointRepository provideClusterEndpointRepository() {
        return application.getRepository(ClusterEndpointRepository.class);
    }

    @Provides CameraRepository provideCameraRepository() {
        return application.getRepository(CameraRepository.class);
    }

    @Provides ThermostatRepository provideThermostatRepository() {
        return application.getRepository(ThermostatRepository.class);
    }

    @Provides SceneRepository provideSceneRepository() {
        return application.getRepository(SceneRepository.class);
    }
}
