/*
 * Puts ComponentRegistrar.getComponents behind an interface; REGISTRAR_PROVIDER just calls the
 * registrar's own method, and other implementations can be passed in its place.
 */
package caldebex.module.iovation.private_;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/** Facilitates injection of the ComponentRegistrar.getComponents method. */
public interface ComponentRegistrarProvider {
  ComponentRegistrarProvider REGISTRAR_PROVIDER = ComponentRegistrar::getComponents;

  List<Component<?>> getComponents(ComponentRegistrar registrar);
}
