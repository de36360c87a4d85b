package com.aldato.appv2.ui.fragments.scene;

import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aldato.appv2.ui.fragments.BaseFragment;
import com.aldato.model.attribute.AttributeRepository;
import com.aldato.model.scene.SceneRepository;

import de.greenrobot.event.EventBus;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

/**
 * Base of the scene editor's screens: the scene's uuid from the "UUID_KEY" argument (null for a
 * new scene), the layout of getResourceView() with its views bound before onPostViewCreate(), and
 * the event bus while resumed.
 */
public abstract class BaseSceneFragment extends BaseFragment {

    /**
     * Written from a worker thread once a new scene is created.
     */
    protected volatile UUID uuid;

    @Inject
    protected SceneRepository sceneRepository;

    @Inject
    protected ExecutorService executor;

    @Inject
    protected AttributeRepository attributeRepository;

    @Inject
    protected EventBus eventBus;

    protected abstract int getResourceView();

    protected abstract void onPostViewCreate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ParcelUuid parcelUuid = getArguments().getParcelable("UUID_KEY");
            if (parcelUuid != null) {
                // With no arguments, no "UUID_KEY" or a null value, uuid stays null, which the
                // scene screens treat as a new scene.
                uuid = parcelUuid.getUuid();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceView(), container, false);
        // Views are bound before onPostViewCreate() because subclasses use their injected view
        // fields there, for example to set adapters.
        ButterKnife.inject(this, view);
        onPostViewCreate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus callbacks reach the screen only between onResume and onPause. Register and
        // unregister must stay paired, because EventBus rejects a second registration of the same
        // subscriber.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in onPause, so events posted while the screen is hidden are not delivered
        // to it.
        eventBus.unregister(this);
    }

    /**
     * The box's update codes; a screen that reloads on one overrides this.
     */
    public void onEventMainThread(Integer onUpdate) {
    }
}
