/*
 * Tile widget showing an image with a headline, an optional subtitle and a pause indicator, with a
 * state-aware tile drawable painted over its children. The constructor inflates the layout, then
 * binds the child fields, then reads the text attribute. setTitleVisible and fadePause animate the
 * text group and the pause view, and the listener classes set visibility and the titleVisible flag
 * when those animations start or end. setDimmed adds a custom dimmed state that flows through
 * onCreateDrawableState and drawableStateChanged to the tile drawable.
 */
package nl.dradano.cast.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.dradano.cast.R;
import nl.dradano.cast.util.FontUtil;

public class TileView extends RelativeLayout {

    /**
     * Custom drawable state added while dimmed, so state-list resources can match it.
     */
    private static final int[] stateDimmed = { R.attr.state_dimmed };

    ImageView visual;

    TextView headline;

    TextView subtitle;

    ViewGroup textGroup;

    View pause;

    private Drawable tileDrawable;

    private boolean dimmed;

    /**
     * True once the text group has finished sliding in and false once it has finished sliding out;
     * while a slide runs it keeps its old value.
     */
    boolean titleVisible;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before injection, since injection throws if the child views are not
        // yet present.
        LayoutInflater.from(context).inflate(R.layout.image_tile, this, true);
        ButterKnife.inject(this, this);

        /* Headline */
        int headlineAttrs[] = new int[]{android.R.attr.text};
        TypedArray headlineArray = context.obtainStyledAttributes(attrs, headlineAttrs);

        // Headline text comes from the android:text attribute in the layout XML; the subtitle
        // starts hidden until setSubtitle gets non-empty text.
        headline.setText(headlineArray.getString(0));
        subtitle.setVisibility(GONE);

        headlineArray.recycle();

        // The asset font is applied only below API 16 and never in the layout editor preview.
        if(!isInEditMode() && Build.VERSION.SDK_INT < 16) {
            FontUtil.applyFont(headline);
            FontUtil.applyFont(subtitle);
        }

        /* Background */
        tileDrawable = getResources().getDrawable(R.drawable.tile);
        // Because verifyDrawable accepts this drawable, its own invalidations redraw this view.
        tileDrawable.setCallback(this);


        setClickable(true);
        setWillNotDraw(false);
        titleVisible = true;

        if (!isInEditMode()) {
            // setAnimation only attaches the slide-in, so it plays when the group is next drawn;
            // its listener sets titleVisible true at the end.
            textGroup.setAnimation(getSlideInAnimation());
        }
    }


    private Animation getSlideOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out);
        animation.setAnimationListener(new SlideOutListener(this));
        return animation;
    }


    private Animation getSlideInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
        animation.setAnimationListener(new SlideInListener(this));
        return animation;
    }


    /**
     * Animates only on a real change, and the titleVisible flag then changes when the animation
     * ends. Otherwise any running slide is ended and the flag and visibility are set at once.
     */
    public void setTitleVisible(boolean visible) {
        if (visible && !titleVisible) {
            // Made visible first so the slide-in can be seen.
            textGroup.setVisibility(VISIBLE);
            textGroup.setAnimation(getSlideInAnimation());
        } else if (!visible && titleVisible) {
            // The group stays visible during the slide-out; SlideOutListener hides it and clears
            // titleVisible at the end.
            textGroup.setAnimation(getSlideOutAnimation());
        } else {
            // A slide that is still running is ended first, so its end can't undo this.
            textGroup.clearAnimation();
            titleVisible = visible;
            textGroup.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void fadePause(boolean show) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), show ? R.anim.fade_in :
                R.anim.fade_out);
        animation.setAnimationListener(new PauseFadeListener(this, show));
        pause.setAnimation(animation);

        // Showing sets VISIBLE now so the fade-in can be seen; hiding leaves the view visible
        // until PauseFadeListener sets GONE after the fade-out.
        if (show) {
            pause.setVisibility(VISIBLE);
        }
    }

    public void setSubtitle(String text) {
        // Null or empty text changes nothing and leaves any earlier subtitle in place.
        if (!TextUtils.isEmpty(text)) {
            subtitle.setVisibility(VISIBLE);
            subtitle.setText(text);
        }
    }

    public void setVisual(int resourceId) {
        visual.setImageResource(resourceId);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies this view's state, including dimmed and pressed, to the tile drawable.
        tileDrawable.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tile drawable always covers the full view area.
        tileDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the tile lies on top of them.
        tileDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == tileDrawable;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        tileDrawable.jumpToCurrentState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates needs room for the dimmed state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (dimmed) {
            mergeDrawableStates(drawableState, stateDimmed);
        }
        return drawableState;
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        // Rebuilds the drawable state, which calls onCreateDrawableState and then
        // drawableStateChanged.
        refreshDrawableState();
    }

    private static class SlideOutListener implements Animation.AnimationListener {
        final TileView view;

        SlideOutListener(TileView view) {
            this.view = view;
        }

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

    private static class SlideInListener implements Animation.AnimationListener {
        final TileView view;

        SlideInListener(TileView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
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

    private static class PauseFadeListener implements Animation.AnimationListener {
        final TileView view;
        final boolean visible;

        PauseFadeListener(TileView view, boolean visible) {
            this.view = view;
            this.visible = visible;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!visible) {
                view.pause.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

}
