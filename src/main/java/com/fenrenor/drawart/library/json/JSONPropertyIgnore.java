package com.fenrenor.drawart.library.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The <code>JSONPropertyIgnore</code> annotation indicates that the
 * annotated method's property (a property starts either with
 * "get" or "is" and is followed by a capitalized word; e.g.
 * {@code getValue} is a property with name {@code "value"})
 * should be ignored by the bean indexer mechanism.
 * This annotation can be applied to either the must-have
 * getter or setter in order to ignore the property. Both
 * getter and setter will be ignored in effect.
 * <p>
 * It's typically used in an entity/model class to prevent
 * the getter's derived name to be inserted into the produced
 * JSON output.
 * </p>
 */
@Documented
@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface JSONPropertyIgnore { }
