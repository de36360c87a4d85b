package com.aldato.appv2;

import com.aldato.appv2.ui.fragments.BaseFragment;

/**
 * Asks the activity to open a screen: the launch type, the fragment class to show and the value it
 * opens on (for FRAGMENT_SCENE_EX the scene's UUID, or null for a new scene).
 */
public class LauncherEvent<T> {

    /**
     * Only FRAGMENT_SCENE_EX exists; the browser ignores any event of another type.
     */
    public enum LaunchType {
        FRAGMENT_SCENE_EX
    }

    /**
     * Typed Object, not T. The browser casts it to UUID for FRAGMENT_SCENE_EX, whatever the type
     * parameter says.
     */
    private final Object value;
    private final LaunchType launchType;
    private final Class<? extends BaseFragment> fragmentClass;

    /**
     * The value is an Object: callers typed LauncherEvent&lt;String&gt; pass a java.util.UUID.
     */
    public LauncherEvent(Object value, LaunchType launchType, Class<? extends BaseFragment> fragmentClass) {
        this.value = value;
        this.launchType = launchType;
        this.fragmentClass = fragmentClass;
    }

    public Object getValue() {
        return value;
    }

    public LaunchType getLaunchType() {
        return launchType;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }
}
