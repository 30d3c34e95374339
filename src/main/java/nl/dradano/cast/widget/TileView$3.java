package nl.dradano.cast.widget;

import android.view.View;
import android.view.animation.Animation;

class TileView$3 implements Animation.AnimationListener {
    final TileView view;
    final boolean visible;

    TileView$3(TileView view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides the view only after a fade-out. For a fade-in, fadePause already made it visible.
        if (!visible) {
            view.pause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
