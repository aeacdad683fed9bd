/*
 * Stand-in for JBoss Seam's @Name, which registers a class as a Seam component
 * under the given name. Seam is the host container and is not served by the
 * package registries; this plain annotation only lets the entities compile and run.
 */
package org.jboss.seam.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Name {

	String value();
}
