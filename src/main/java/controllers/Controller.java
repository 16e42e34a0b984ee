/*
 * Declares a settable, readable text label plus a reset operation.
 */
package controllers;

public interface Controller {
    public void setLabel(String text);
    public String getLabel();
    public void reset();
}
