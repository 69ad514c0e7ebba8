/*
 * Single-method contract for tearing down a shown campaign view.
 */
package app.campaign;

public interface Dismissible {
    void dismiss();
}
