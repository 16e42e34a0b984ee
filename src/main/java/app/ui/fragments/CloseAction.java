package app.ui.fragments;

/**
 * Declares one no-argument close operation that returns nothing.
 */
public interface CloseAction {
  void close();
}
