/*
 * Common model base that adds a UUID, name, description, tags, order and link to what it inherits
 * from DynaObject. ORDER_NAME_COMPARATOR sorts by numeric order and then by name, reading the
 * order through getOrder, which turns a missing value into "0". Equality and hashing use only
 * uuid, name and description.
 */
package com.aldato.model;

import com.aldato.util.DynaObject;

import java.util.Comparator;
import java.util.UUID;

public class BaseObject extends DynaObject implements UUIDObject {

    /**
     * Sorts by order parsed as an integer, then by name when orders are equal. For example, orders
     * "2" and "10" give -1 because 2 < 10, whereas a string compare would put "10" first. An order
     * that is not an integer string makes parseInt throw NumberFormatException.
     */
    public static final Comparator<BaseObject> ORDER_NAME_COMPARATOR = new Comparator<BaseObject>() {
        @Override
        public int compare(BaseObject o1, BaseObject o2) {
            int result = -1;
            if (o1.getOrder() != null) {
                if (o2.getOrder() == null) {
                    result = 1;
                } else {
                    result = Integer.parseInt(o1.getOrder()) < Integer.parseInt(o2.getOrder()) ? -1 :
                            Integer.parseInt(o1.getOrder()) > Integer.parseInt(o2.getOrder())
                                    ? 1 : o1.getName().compareTo(o2.getName());
                }
            } else {
                if (o2.getOrder() == null) {
                    result = o1.getName().compareTo(o2.getName());
                }
            }
            return result;
        }
    };

    private UUID uuid;
    private String name;
    private String description;
    private String[] tags;
    private String order;
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * A null or empty order reads as "0", so objects with no order sort together with an explicit
     * order of 0.
     */
    public String getOrder() {
        return order == null ? "0" : "".equals(order) ? "0" : order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Only uuid, name and description are compared, so tags, order, link and inherited DynaObject
     * state don't affect equality. The instanceof check lets subclass instances match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseObject)) return false;

        BaseObject that = (BaseObject) o;

        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;

        return true;
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }
}
