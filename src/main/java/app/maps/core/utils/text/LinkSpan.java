package app.maps.core.utils.text;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a text that hands the click to its listener.
 */
public class LinkSpan extends ClickableSpan {

    public interface OnLinkClickListener {
        void onLinkClick();
    }

    private final OnLinkClickListener listener;

    public LinkSpan(OnLinkClickListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called on every click and must not be null; the clicked widget is not passed
     * on.
     */
    @Override
    public void onClick(View widget) {
        listener.onLinkClick();
    }
}
