// Replaces AndBase's com.ab.db.orm.annotation.Relations for this app: a one2many list filled on query by foreign key.
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Relations {
    String name();

    String foreignKey();

    String type();

    String action();
}
