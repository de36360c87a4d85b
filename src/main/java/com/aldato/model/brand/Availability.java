/*
 * BaseObject subclass with no members beyond those it inherits.
 */
package com.aldato.model.brand;

import com.aldato.model.BaseObject;

public class Availability extends BaseObject {
}
