/*
 * Attribute value types: BOOLEAN, INTEGER, DOUBLE, STRING and NUMBER.
 */
package com.aldato.model.attribute;

public enum AttributeType {

    BOOLEAN, INTEGER, DOUBLE, STRING, NUMBER

}
