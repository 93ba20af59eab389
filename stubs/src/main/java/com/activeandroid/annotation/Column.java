// Stand-in for ActiveAndroid's @Column (no registry serves the library): a model field stored in a table column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";

    boolean unique() default false;

    boolean index() default false;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    enum ForeignKeyAction {
        NO_ACTION("NO ACTION"), CASCADE("CASCADE");

        public final String sql;

        ForeignKeyAction(String sql) {
            this.sql = sql;
        }
    }
}
