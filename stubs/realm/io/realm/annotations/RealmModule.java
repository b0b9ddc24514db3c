// Stand-in for Realm Java (io.realm:realm-annotations 6.0.2): @RealmModule. Read at run time by
// RealmConfiguration.Builder.modules: its classes are the schema.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes() default {};
}
