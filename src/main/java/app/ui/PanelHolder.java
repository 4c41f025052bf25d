/*
 * Holds one SessionState reference in a public, reassignable field.
 */
package app.ui;

public final class PanelHolder {
	public SessionState panel;
}
