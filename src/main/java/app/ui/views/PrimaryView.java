/*
 * Concrete BaseView subtype that adds no fields or methods of its own.
 */
package app.ui.views;

import app.base.BaseView;

public final class PrimaryView extends BaseView {
}
