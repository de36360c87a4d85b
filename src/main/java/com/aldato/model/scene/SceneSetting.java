package com.aldato.model.scene;

import java.util.UUID;

/**
 * One attribute value a scene sets. A boolean or number the box sends is read as its text.
 */
public class SceneSetting {

    /**
     * Its value is kept in AttributeValueRepository under this same uuid.
     */
    private UUID attributeUuid;
    private String value;

    public UUID getAttributeUuid() {
        return attributeUuid;
    }

    public void setAttributeUuid(UUID attributeUuid) {
        this.attributeUuid = attributeUuid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
