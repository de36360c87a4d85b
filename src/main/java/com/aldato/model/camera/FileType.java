/*
 * Camera file kinds: VIDEO, SNAPSHOT, THUMBNAIL, or UNKNOWN.
 */
package com.aldato.model.camera;

public enum FileType {

    VIDEO, SNAPSHOT, THUMBNAIL, UNKNOWN

}
