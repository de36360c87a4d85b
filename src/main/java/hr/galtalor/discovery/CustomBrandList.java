package hr.galtalor.discovery;

import java.util.List;

/**
 * Static configuration only; the private constructor keeps it from being instantiated.
 */
public final class CustomBrandList {

    /*
     * This field should contain the "brandId"s of brands the user is allowed to access.
     * If this field is set, make sure the field isCustomList is set appropriately.
     */
    public static final List<String> brandList = null;
    /*
     * This field should be true if the user can access a subset of the brands available on discovery:
     * brandList contains the subset of brands allowed.
     * In other words, set this field to true if the brandList field is set.
     */
    public static boolean isCustomList = false;

    /**
     * No instances are needed because every member is static.
     */
    private CustomBrandList() {
    }
}
