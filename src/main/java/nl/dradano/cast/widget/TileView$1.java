package nl.dradano.cast.widget;

import android.view.View;
import android.view.animation.Animation;

class TileView$1 implements Animation.AnimationListener {
    final TileView view;

    TileView$1(TileView view) {
        this.view = view;
    }

    /**
     * titleVisible stays true until this runs, so the text stays shown while it slides out.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        view.titleVisible = false;
        view.textGroup.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
