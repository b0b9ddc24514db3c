// Stand-in for Realm Java (io.realm:realm-annotations 6.0.2): @PrimaryKey. Read at run time by the
// stand-in's store: a row with a key already stored is updated or refused.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
