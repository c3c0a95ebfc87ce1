package android.support.v7.internal.widget;

import android.view.View;

/**
 * Stand-in for the support library's old AdapterViewCompat (android.support.v7.internal.widget,
 * gone from support 28). The app uses only its click listener type, with a null parent.
 */
public final class AdapterViewCompat<T> {

    private AdapterViewCompat() {
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterViewCompat<?> parent, View view, int position, long id);
    }
}
