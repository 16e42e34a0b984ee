package app.di;

import java.lang.reflect.Constructor;

/**
 * Builds the activity and service components by class name, so the application component compiles
 * before the activities and the messaging service those components inject. Once they are in the
 * build, the builders construct their components directly again.
 */
final class ComponentClasses {
  private ComponentClasses() {}

  /** A new [name] from the constructor that takes [args]. */
  @SuppressWarnings("unchecked")
  static <T> T create(String name, Object... args) {
    try {
      for (Constructor<?> constructor : Class.forName(name).getConstructors()) {
        if (constructor.getParameterCount() == args.length) {
          return (T) constructor.newInstance(args);
        }
      }
      throw new IllegalStateException("No constructor of " + name + " takes " + args.length + " arguments");
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(name + " is not in the build", e);
    }
  }
}
