/*
 * Identifies a type report item by its uuid together with its entity type and serves as the key of
 * TypeReportRepository. equals and hashCode both use the two fields, so items with the same uuid
 * but different entity types stay apart. It passes through an Android Parcel as two strings,
 * written and read back in the same order.
 */
package com.aldato.model.typereport;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Names one item of the type report: its uuid and what kind of entity it is.
 */
public class TypeReportKey implements Parcelable {

    private final UUID uuid;
    private final EntityType entityType;

    public TypeReportKey(UUID uuid, EntityType entityType) {
        this.uuid = uuid;
        this.entityType = entityType;
    }

    public UUID getUuid() {
        return uuid;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TypeReportKey)) return false;
        TypeReportKey that = (TypeReportKey) o;
        // uuid must not be null or this throws; a null entityType equals only another null.
        return uuid.equals(that.uuid) && entityType == that.entityType;
    }

    @Override
    public int hashCode() {
        // A null entityType adds 0, so it hashes as the uuid times 31.
        return 31 * uuid.hashCode() + (entityType != null ? entityType.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid.toString());
        // A null type is written as a null string, which createFromParcel turns back into null.
        dest.writeString(entityType == null ? null : entityType.name());
    }

    public static final Creator<TypeReportKey> CREATOR = new Creator<TypeReportKey>() {
        @Override
        public TypeReportKey createFromParcel(Parcel source) {
            // Reads must follow the write order, uuid first and then the type name.
            UUID uuid = UUID.fromString(source.readString());
            String type = source.readString();
            return new TypeReportKey(uuid, type == null ? null : EntityType.valueOf(type));
        }

        @Override
        public TypeReportKey[] newArray(int size) {
            return new TypeReportKey[size];
        }
    };
}
