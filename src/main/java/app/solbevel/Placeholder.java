/*
 * Empty final class with no members or behavior.
 */
package app.solbevel;

public final class Placeholder {}
