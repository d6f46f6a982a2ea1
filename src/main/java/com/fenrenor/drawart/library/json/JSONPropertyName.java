package com.fenrenor.drawart.library.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>JSONPropertyName</code> annotation indicates that the
 * annotated value method's property should be output with an alternate
 * name by the bean indexer mechanism.
 * The alternate name is specified with the {@code value} element of
 * the annotation.
 * <p>
 * It's typically used in an entity/model class in order to output a
 * property with the alternate name by bean indexers.
 * </p>
 */
@Documented
@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface JSONPropertyName {
    // The name written in place of the one taken from the getter.
    String value();
}
