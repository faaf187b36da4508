/*
 * Marker contract that adds nothing to MessageView, for views that only show and dismiss hints.
 */
package app.ui.contract;

public interface SimpleMessageView extends MessageView {

}
