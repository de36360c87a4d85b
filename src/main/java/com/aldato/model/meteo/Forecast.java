package com.aldato.model.meteo;

import com.aldato.model.BaseObject;
import com.aldato.model.attribute.Attribute;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One day of a weather item's forecast: attributes like the weather item's (high 150, low 151,
 * icon 254...), whose values are kept in AttributeValueRepository. The map (attribute id to
 * position) and the date are set by the app.
 */
public class Forecast extends BaseObject {

    private Attribute[] attributes;

    /**
     * Kept out of JSON because the app fills it. It is final, so every forecast has a map, and it
     * is empty until the app fills it.
     */
    @JsonIgnore
    private final Map<Integer, Integer> map = new HashMap<Integer, Integer>();

    /**
     * Set by the app after loading. JSON neither reads nor writes it.
     */
    @JsonIgnore
    private Date date;

    public Attribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    /**
     * The ignore on the getter keeps the map out of JSON that is written back.
     */
    @JsonIgnore
    public Map<Integer, Integer> getMap() {
        return map;
    }

    @JsonIgnore
    public Date getDate() {
        return date;
    }

    @JsonIgnore
    public void setDate(Date date) {
        this.date = date;
    }
}
