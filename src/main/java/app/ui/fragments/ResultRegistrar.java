/*
 * A single method that takes a HelpAndDisclosuresFragment to register.
 */
package app.ui.fragments;

public interface ResultRegistrar {
    void register(HelpAndDisclosuresFragment launcher);
}
