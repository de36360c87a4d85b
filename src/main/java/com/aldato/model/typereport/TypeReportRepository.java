/*
 * Keeps type report items keyed by TypeReportKey and, after loading them, copies each item's
 * attributes into AttributeRepository.
 */
package com.aldato.model.typereport;

import com.aldato.model.SimpleRepository;
import com.aldato.model.attribute.Attribute;
import com.aldato.model.attribute.AttributeRepository;

public class TypeReportRepository extends SimpleRepository<TypeReportKey, TypeReportItem> {

    @Override
    public TypeReportItem add(TypeReportItem value) {
        // Keyed by uuid plus entity type, so the same uuid with another type is a separate entry.
        return put(value.getKey(), value);
    }

    /**
     * Loads the type report; the attributes it carries fill AttributeRepository.
     */
    public void fetchAll() {
        fetchAll("v2/typeReport", TypeReportItem[].class);
        AttributeRepository attributes = factory.getRepository(AttributeRepository.class);
        // Walks every held item after the load, and items without attributes are skipped.
        for (TypeReportItem item : values()) {
            if (item.getAttributes() != null) {
                for (Attribute attribute : item.getAttributes()) {
                    attributes.add(attribute);
                }
            }
        }
    }
}
