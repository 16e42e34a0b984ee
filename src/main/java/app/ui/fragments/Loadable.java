/*
 * HiltSearchFragment casts its component to this and calls load on first attach.
 */
package app.ui.fragments;

public interface Loadable {
  void load();
}
