/*
 * Contract for objects identified by a UUID, read through getUuid.
 */
package com.aldato.model;

import java.util.UUID;

public interface UUIDObject {

    UUID getUuid();

}
