/*
 * Stand-in for the PrettyDialog library, which no registry serves here: a dialog button's or
 * icon's action.
 */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
