package app.diy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method an {@code EventBusHelper} subscriber has called when the event named by
 * {@link #method()} is posted (the name is also the method's own name, invoked without arguments).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    String method();
}
