package com.aldato.model.scene;

import com.aldato.model.BaseObject;

import java.util.List;

/**
 * A scene of the box: its icon glyph (a hex code point of the icon font), the colour behind it
 * ("#rrggbb") and the attribute values it sets when run. The list answer of the box may leave the
 * settings out; fetchOne loads them.
 */
public class Scene extends BaseObject {

    private String icon;
    private String iconColor;
    /**
     * May be null or empty after SceneRepository.fetchAll until fetchOne loads this scene.
     */
    private List<SceneSetting> settings;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public List<SceneSetting> getSettings() {
        return settings;
    }

    public void setSettings(List<SceneSetting> settings) {
        this.settings = settings;
    }
}
