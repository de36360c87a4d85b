package com.aldato.model.network;

import com.aldato.model.BaseObject;

/**
 * A network of devices on the box.
 */
public class Network extends BaseObject {
}
