/*
 * Loads every attribute value from the box and writes single values back.
 */
package com.aldato.model.attribute;

import com.aldato.model.UUIDObjectRepository;

import java.util.UUID;

public class AttributeValueRepository extends UUIDObjectRepository<AttributeValue> {

    public void fetchAll() {
        fetchAll("v2/attributes/values", AttributeValue[].class);
    }

    /**
     * Writes the value on the box, then keeps it here.
     */
    public AttributeValue putAttributesValue(UUID uuid, String value) {
        // The value is built as a String, so after a write the kept value is text even where the
        // box sent a number or boolean.
        AttributeValue attributeValue = new AttributeValue(uuid, value);
        factory.getRestTemplate().put("v2/attributes/{uuid}/value", attributeValue, uuid);
        // add is reached only after put returns, so a failed put throws first and the kept value
        // stays as it was.
        return add(attributeValue);
    }
}
