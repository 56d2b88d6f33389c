package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the nullness annotation that Play services classes carry (it is in no served jar):
 * marks a value that is never null.
 */
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
