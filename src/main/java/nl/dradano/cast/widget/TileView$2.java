package nl.dradano.cast.widget;

import android.view.View;
import android.view.animation.Animation;

class TileView$2 implements Animation.AnimationListener {
    final TileView view;

    TileView$2(TileView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Made visible at the start so the slide-in can be seen. titleVisible becomes true only
        // when it ends.
        view.textGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.titleVisible = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
