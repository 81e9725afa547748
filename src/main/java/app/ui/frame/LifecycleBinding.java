/*
 * Field annotation kept at runtime so reflection can read it; callLifecycle defaults to true.
 */
package app.ui.frame;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LifecycleBinding {

    boolean callLifecycle() default true;
}
