/*
 * Adds nothing to UUIDObjectRepository; TypeReportRepository.fetchAll fills it.
 */
package com.aldato.model.attribute;

import com.aldato.model.UUIDObjectRepository;

public class AttributeRepository extends UUIDObjectRepository<Attribute> {
}
