/*
 * Maps an input kind to a factory for a fresh metadata field, INTEGER giving an IntegerField and
 * DATE a DateField; each createField call returns a new instance.
 */
package kd.ebg.aqap.formplugin.util;

import java.util.function.Supplier;

import kd.bos.metadata.entity.commonfield.DateField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.IntegerField;

public enum FieldType {
    INTEGER(IntegerField::new),
    DATE(DateField::new);

    private final Supplier<Field> creator;

    FieldType(Supplier<Field> creator) {
        this.creator = creator;
    }

    Field createField() {
        return creator.get();
    }
}
