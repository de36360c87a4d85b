package com.aldato.model.typereport;

import com.aldato.model.BaseObject;
import com.aldato.model.attribute.Attribute;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One item the browser lists: a device part, an attribute, a camera or an alarm partition, with
 * its attributes, the index of its master attribute, its icon and its room.
 */
public class TypeReportItem extends BaseObject {

    private EntityType entityType;
    private String endpointType;
    private String templateId;
    /**
     * Position in attributes of the master attribute. It is 0 when the box sends none, so check it
     * against attributes.length before use.
     */
    private int masterIndex;
    /**
     * Null when the item carries no attributes. TypeReportRepository.fetchAll skips such items.
     */
    private Attribute[] attributes;
    private Icon userIcon;
    private UiType uiType;
    private String location;
    /**
     * 0 when the box sends no room.
     */
    private int roomId;

    /**
     * Built on each call and kept out of JSON. TypeReportRepository keys items by it, so two items
     * with the same uuid but different entity types are both kept.
     */
    @JsonIgnore
    public TypeReportKey getKey() {
        return new TypeReportKey(getUuid(), entityType);
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public String getEndpointType() {
        return endpointType;
    }

    public void setEndpointType(String endpointType) {
        this.endpointType = endpointType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getMasterIndex() {
        return masterIndex;
    }

    public void setMasterIndex(int masterIndex) {
        this.masterIndex = masterIndex;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    public Icon getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(Icon userIcon) {
        this.userIcon = userIcon;
    }

    public UiType getUiType() {
        return uiType;
    }

    public void setUiType(UiType uiType) {
        this.uiType = uiType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * An icon the user chose: a picture on the box, or a glyph of the icon font when its url
     * holds "font" and ends with the glyph's code.
     */
    public static class Icon {
        private String name;
        /**
         * Relative to the box. The font check reads this field.
         */
        private String relativeUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelativeUrl() {
            return relativeUrl;
        }

        public void setRelativeUrl(String relativeUrl) {
            this.relativeUrl = relativeUrl;
        }
    }

    /**
     * The kind of item shown to the user: its category name and its default icon.
     */
    public static class UiType {
        /**
         * The category and endpoint type the user sees. These can differ from the item's own
         * endpointType field.
         */
        private String name;
        private String endpointType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEndpointType() {
            return endpointType;
        }

        public void setEndpointType(String endpointType) {
            this.endpointType = endpointType;
        }
    }
}
