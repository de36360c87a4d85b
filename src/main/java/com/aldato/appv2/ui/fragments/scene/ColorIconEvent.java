package com.aldato.appv2.ui.fragments.scene;

/**
 * The user chose the scene's colour ("#rrggbb") or icon (hex code point of the icon font, e.g.
 * "e602").
 */
public class ColorIconEvent {

    public enum ColorIcon {
        COLOR, ICON
    }

    private final ColorIcon colorIcon;
    private final String value;

    /**
     * ColorIconFragment posts this with one entry of COLORS or ICONS, and colorIcon says which
     * array the value came from.
     */
    public ColorIconEvent(ColorIcon colorIcon, String value) {
        this.colorIcon = colorIcon;
        this.value = value;
    }

    public ColorIcon getColorIcon() {
        return colorIcon;
    }

    public String getValue() {
        return value;
    }
}
