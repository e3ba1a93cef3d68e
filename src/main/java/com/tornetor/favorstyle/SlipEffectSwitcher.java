/*
 * Animates the pages of a PagedView as it scrolls, with several interchangeable page-transition
 * effects. Each effect's applySlip walks every child page, asks the PagedView for that page's
 * scroll progress at the given scroll x, and turns progress inside the open range (-1, 1) into
 * rotation, pivot, translation, scale and alpha values on the page's View. Pages whose progress
 * falls outside that range are put back toward their resting values. Sizes come from
 * getMeasuredWidth and getMeasuredHeight, so pages must already be measured or every derived
 * offset and pivot becomes zero.
 */
package com.tornetor.favorstyle;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Holds only constants and the nested effect classes; no effect keeps per-scroll state, so each
 * applySlip call recomputes every page's transform from the current progress alone.
 */
public class SlipEffectSwitcher {

    public static final boolean DEBUG = false;
    public static final String  TAG = "SlipEffectSwitcher";

    /**
     * The three constructor values are stored unchanged; none of the transform code here reads
     * them.
     */
    static public class SlipEffect {
        int type;
        String name;
        String resName;

        public SlipEffect(int type, String name, String resName){
            this.type = type ;
            this.name = name;
            this.resName = resName;
        }


        /**
         * Default does nothing, so a plain SlipEffect leaves every page property as the previously
         * used effect last set it.
         */
        void applySlip(PagedView pagedView, int scrollx) {

        }

    }

    //Turn Center
    public static class TurnCenterSlipEffect extends SlipEffect{

        /**
         * CAMERA_DISTANCE is multiplied by pagedView.mDensity before use, and
         * TRANSITION_SCALE_FACTOR is the scale a page reaches at progress 1.
         */
        private static float CAMERA_DISTANCE = 6500;
        private static float TRANSITION_SCALE_FACTOR = 0.50f;
        /**
         * The local float rotation in applySlip hides this constant, which is why the code reads
         * it through the qualified name TurnCenterSlipEffect.rotation.
         */
        static final int rotation = 180;

        private AccelerateInterpolator mInterpolator = new AccelerateInterpolator(0.9f);
        public TurnCenterSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    float rotation = 0.0f ;
                    float translationx = 0 ;
                    float alpha = 1.0f;
                    float scale = 1f;
                    // Only progress strictly between -1 and 1 is animated; exactly -1, 1 or beyond
                    // takes the else branch.
                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    float halfHeight = height / 2.0f;
                    float halfWidth = width / 2.0f;

                    float nViewPivotX = halfWidth;
                    float nViewPivotY = halfHeight;

                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {
                        if (scrollProgress > 0) {
                            // For progress 0.5, rotation is -90, translationx is half the width
                            // and scale is 1 - 0.5 + 0.25 = 0.75.
                            rotation = -TurnCenterSlipEffect.rotation * scrollProgress;
                            translationx = width * scrollProgress ;
                            scale = (1f - scrollProgress + TRANSITION_SCALE_FACTOR * scrollProgress) ;
                        } else {
                            // This reduces to 180 times the absolute progress, and translationx
                            // equals width * scrollProgress just as in the other branch; for
                            // -0.25, rotation is 45, translationx is -0.25 width and scale is
                            // 0.875.
                            rotation = 180 - TurnCenterSlipEffect.rotation * (1 - Math.abs(scrollProgress));
                            translationx = -width + width* (1- Math.abs(scrollProgress)) ;
                            scale = (1f - Math.abs(scrollProgress) + TRANSITION_SCALE_FACTOR * Math.abs(scrollProgress)) ;
                        }

                        nViewPivotX = halfWidth;
                        nViewPivotY = halfHeight;

                        // The camera distance scales with screen density, so the 3D flip looks the
                        // same on screens of different density.
                        v.setCameraDistance(pagedView.mDensity * CAMERA_DISTANCE);
                        // Hide the page while its back side faces the viewer
                        if(rotation < -90 || rotation > 90){
                            alpha = 0 ;
                        }else{
                            alpha = 1f ;
                        }
                    }
                    else {
                        // Scale stays 1 and translationx stays 0 from the initialisers, so a page
                        // outside the window returns to rest.
                        alpha = 1f;
                        rotation = 0.0f;
                    }

                    {
                        // Every property, pivot included, is written on every call, which
                        // overwrites anything another effect left on the page.
                        v.setScaleX(scale);
                        v.setScaleY(scale);
                        v.setAlpha(alpha);
                        v.setRotationY(rotation);
                        v.setPivotX(nViewPivotX);
                        v.setPivotY(nViewPivotY);
                        v.setTranslationX(translationx);
                    }
                }
            }

        };
    }

    public static class TurnCenterTenSlipEffect extends SlipEffect{

        /**
         * Upper bound in degrees for the Y-axis turn at full progress.
         */
        static final int rotation = 90;
        private AccelerateInterpolator mInterpolator = new AccelerateInterpolator(0.9f);
        public TurnCenterTenSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    float rotation = 0.0f ;
                    float translationx = 0 ;

                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    float halfHeight = height / 2.0f;
                    float halfWidth = width / 2.0f;

                    float nViewPivotX = halfWidth;
                    float nViewPivotY = halfHeight;

                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {
                        if (scrollProgress > 0) {
                            // AccelerateInterpolator with factor 0.9 returns x raised to 1.8, so
                            // progress 0.5 gives about 0.287 and a rotation of about -25.8
                            // degrees.
                            rotation = -TurnCenterTenSlipEffect.rotation * mInterpolator.getInterpolation(Math.abs(scrollProgress));
                            translationx = width * scrollProgress ;
                        } else {
                            // Negative progress turns the page the opposite way by the same eased
                            // amount, and translationx again works out to width * scrollProgress.
                            rotation = TurnCenterTenSlipEffect.rotation * (mInterpolator.getInterpolation(Math.abs(scrollProgress)));
                            translationx = -width + width* (1- Math.abs(scrollProgress)) ;
                        }

                        nViewPivotX = halfWidth;
                        nViewPivotY = halfHeight;

                    }
                    else {
                        rotation = 0.0f;
                    }

                    {
                        // Scale and alpha are never written by this effect, so they keep whatever
                        // values were last set.
                        v.setRotationY(rotation);
                        v.setPivotX(nViewPivotX);
                        v.setPivotY(nViewPivotY);
                        v.setTranslationX(translationx);
                    }
                }
            }

        };
    }


    //Cube
    public static class CubeSlipEffect extends SlipEffect{

        /**
         * A larger camera distance than the turn effects; TRANSITION_SCALE_FACTOR is not read by
         * this effect.
         */
        private static float CAMERA_DISTANCE = 8500;
        private static float TRANSITION_SCALE_FACTOR = 0.95f;
        static final int rotation = 90;

        private AccelerateInterpolator mInterpolator = new AccelerateInterpolator(0.9f);
        public CubeSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        CycleInterpolator mCycleInterpolator = new CycleInterpolator(1);
        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    float rotation = 0.0f ;
                    float translationx = 0.0f ;
                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    float halfHeight = height / 2.0f;
                    float halfWidth = width / 2.0f;

                    float nViewPivotX = halfWidth;
                    float nViewPivotY = halfHeight;

                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {

                        if (scrollProgress > 0) {
                            // The page hinges on its right edge; progress 0.5 gives -45 degrees
                            // with pivot x at the full width.
                            rotation = -CubeSlipEffect.rotation * scrollProgress;
                            translationx = (width * scrollProgress);

                            nViewPivotX = width;
                            nViewPivotY =  height / 2.0f ;
                        } else {
                            // This equals 90 times the absolute progress, hinged on the left edge;
                            // progress -0.5 gives 45 degrees with pivot x at 0.
                            rotation = 90 - CubeSlipEffect.rotation * (1 - Math.abs(scrollProgress));
                            translationx = -width + width* (1- Math.abs(scrollProgress));

                            nViewPivotX = 0 ;
                            nViewPivotY =  height / 2.0f ;
                        }

                        v.setCameraDistance(pagedView.mDensity * CAMERA_DISTANCE);
                    }
                    else {
                        // The pivot stays at the centre from the defaults above.
                        rotation = 0f;
                    }

                    {
                        // Only rotation and pivot are written here; translationX, scale and alpha
                        // keep whatever was last set.
                        v.setRotationY(rotation);
                        v.setPivotX(nViewPivotX);
                        v.setPivotY(nViewPivotY);
                    }
                }
            }

        };
    }

    //Sector
    public static class SectorSlipEffect extends SlipEffect{

        /**
         * Maximum in-plane tilt in degrees at full progress.
         */
        static final int rotation = 30;
        private AccelerateInterpolator mInterpolator = new AccelerateInterpolator(0.9f);
        Workspace.ZInterpolator mZInterpolator = new Workspace.ZInterpolator(0.5f);
        final double radians = Math.toRadians(rotation);
        public SectorSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    float rotation = 0.0f ;
                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    float halfHeight = height / 2.0f;
                    float halfWidth = width / 2.0f;

                    float nViewPivotX = halfWidth;
                    float nViewPivotY = halfHeight;

                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {
                        if (scrollProgress > 0) {
                            // Both directions pivot on the bottom-left corner; progress 0.5 eases
                            // to about 0.287 and tilts the page about -8.6 degrees, while -0.5
                            // tilts it the same amount the other way.
                            rotation = -SectorSlipEffect.rotation * mInterpolator.getInterpolation(Math.abs(scrollProgress));
                           nViewPivotX = 0;
                           nViewPivotY = height ;
                        } else {
                            rotation = SectorSlipEffect.rotation * (mInterpolator.getInterpolation(Math.abs(scrollProgress)));
                            nViewPivotX = 0;
                            nViewPivotY = height ;
                        }

                    }
                    else {
                        rotation = 0.0f;
                    }

                    {
                        // setRotation turns the page within the screen plane, unlike the
                        // setRotationY calls of the other effects.
                        v.setRotation(rotation);
                        v.setPivotX(nViewPivotX);
                        v.setPivotY(nViewPivotY);
                    }
                }
            }

        };
    }


    //FlowRepeat
    public static class FlowRepeatSlipEffect extends SlipEffect{

        /**
         * Being a compile-time true constant, the overscroll branch below is always taken.
         */
        private static final boolean PERFORM_OVERSCROLL_ROTATION = true;
        private static float CAMERA_DISTANCE = 6500;
        private static float TRANSITION_SCALE_FACTOR = 0.74f;
        private static float TRANSITION_PIVOT = 0.65f;
        /**
         * TRANSITION_PIVOT is the fraction of the width used as the hinge when the end pages tilt,
         * up to TRANSITION_MAX_ROTATION degrees.
         */
        private static float TRANSITION_MAX_ROTATION = 22;

        Workspace.ZInterpolator mZInterpolator = new Workspace.ZInterpolator(0.5f);
        private AccelerateInterpolator mAlphaInterpolator = new AccelerateInterpolator(0.9f);
        private DecelerateInterpolator mLeftScreenAlphaInterpolator = new DecelerateInterpolator(4);
        public FlowRepeatSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            boolean isRtl = pagedView.isLayoutRtl();
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {

                        // maxScrollProgress keeps only positive progress and minScrollProgress
                        // only negative, so each layout direction shrinks and shifts pages on just
                        // one side; in left-to-right at progress 0.3, min is 0, giving scale 1 and
                        // no shift.
                        float maxScrollProgress = Math.max(0, scrollProgress);
                        float minScrollProgress = Math.min(0, scrollProgress);

                        float translationX ;
                        float alpha;
                        float scale ;
                        if(isRtl){
                            scale = 1f - mZInterpolator.getInterpolation(Math.abs(maxScrollProgress))
                                    + TRANSITION_SCALE_FACTOR * mZInterpolator.getInterpolation(Math.abs(maxScrollProgress));
                            translationX  = maxScrollProgress * v.getMeasuredWidth();
                        }else{
                            // Scale falls from 1 toward 0.74 as the eased absolute progress grows,
                            // since the expression is 1 - 0.26 times the interpolated value.
                            scale = 1f - mZInterpolator.getInterpolation(Math.abs(minScrollProgress))
                                    + TRANSITION_SCALE_FACTOR * mZInterpolator.getInterpolation(Math.abs(minScrollProgress));
                            translationX  = minScrollProgress * v.getMeasuredWidth();
                        }

                        if(isRtl){
                            if(scrollProgress > 0){
                                alpha = mAlphaInterpolator.getInterpolation(1 - Math.abs(maxScrollProgress));
                            }else{
                                // DecelerateInterpolator with factor 4 returns 1 - (1 - x)^8.
                                alpha = mLeftScreenAlphaInterpolator.getInterpolation(1 - scrollProgress);
                            }
                        }else{
                            if(scrollProgress < 0){
                                // Progress -0.5 gives 0.5 raised to 1.8, an alpha of about 0.287.
                                alpha =  mAlphaInterpolator.getInterpolation(1 - Math.abs(scrollProgress));
                            }else{
                                // Progress 0.5 gives 1 - 0.5^8, about 0.996, so pages on this side
                                // stay almost opaque.
                                alpha = mLeftScreenAlphaInterpolator.getInterpolation(1 - scrollProgress);
                            }
                        }


                        v.setCameraDistance(pagedView.mDensity * CAMERA_DISTANCE);


                        float nViewPivotX = v.getMeasuredWidth() / 2.0f;
                        float nViewPivotY = v.getMeasuredHeight() / 2.0f;

                        if (PERFORM_OVERSCROLL_ROTATION) {
                            float pivotXMultiplier;
                            if(isRtl){
                                // Right-to-left mirrors the hinge to 0.35 of the width.
                                pivotXMultiplier = 1- TRANSITION_PIVOT;
                            }else{
                                pivotXMultiplier = TRANSITION_PIVOT;
                            }

                            boolean overscrollRight = false ;
                            boolean overscrollLeft = false ;
                            if(isRtl){
                                overscrollRight = scrollProgress > 0 ;
                                overscrollLeft =  scrollProgress < 0 ;
                            }else{
                                overscrollRight =  scrollProgress < 0 ;
                                overscrollLeft = scrollProgress > 0 ;
                            }
                            // The first page is tested before the last, so with a single page the
                            // first-page case wins; in left-to-right at progress -0.5 the page
                            // tilts 11 degrees about x = 0.65 width, and scale, alpha and
                            // translation are forced to 1, 1 and 0, discarding the values computed
                            // above.
                            if (offset == 0 && overscrollRight) {
                                v.setPivotX(v.getMeasuredWidth() * pivotXMultiplier);
                                v.setRotationY(-TRANSITION_MAX_ROTATION * scrollProgress);
                                scale = 1f ;
                                alpha = 1f;
                                translationX = 0.0f ;
                            } else if (offset == pagedView.getChildCount() - 1 && overscrollLeft) {
                                // The last page hinges on the opposite side from the first, then
                                // gets the same forced resting scale, alpha and translation.
                                v.setPivotX(v.getMeasuredWidth() * (1 - pivotXMultiplier));
                                v.setRotationY(-TRANSITION_MAX_ROTATION * scrollProgress);
                                scale = 1f ;
                                alpha = 1f;
                                translationX = 0.0f ;
                            } else {
                                // Middle pages get a centred pivot and rotationY 0, which clears
                                // any tilt left from an earlier overscroll.
                                v.setPivotY(nViewPivotY);
                                v.setPivotX(nViewPivotX);
                                v.setRotationY(0);
                            }

                        }


                        {
                            v.setTranslationX(translationX);
                            v.setScaleX(scale);
                            v.setScaleY(scale);
                            v.setAlpha(alpha);
                        }
                    }else{
                        // Pages outside the window get translation, scale and alpha reset, but
                        // rotationY and pivot are left as they were.
                        v.setTranslationX(0.0f);
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);
                        v.setAlpha(1.0f);
                    }
                }
            }

        };
    }


    // AlphaInOut
    public static class AlphaInOutSlipEffect extends SlipEffect{

        private AccelerateInterpolator mAlphaInterpolator = new AccelerateInterpolator(0.9f);

        public AlphaInOutSlipEffect(int type, String name, String resName){
            super(type, name, resName);
        }

        @Override
        void applySlip(PagedView pagedView, int scrollx) {
            // The base applySlip is empty, so this call adds no effect.
            super.applySlip(pagedView, scrollx);
            for(int offset = 0; offset < pagedView.getChildCount(); offset++){
                View v = pagedView.getPageAt(offset);
                if (v != null) {
                    final float scrollProgress = pagedView.getScrollProgress(scrollx, v, offset);
                    float alphaFromScroll = 1.0f;
                    if (scrollProgress > -1.0f && scrollProgress < 1.0f) {
                        // Progress 0 gives full opacity and progress 0.5 gives 0.5 raised to 1.8,
                        // about 0.287.
                        alphaFromScroll = mAlphaInterpolator.getInterpolation(1 - Math.abs(scrollProgress));

                    }
                    // Alpha is written even outside the window, forcing those pages back to fully
                    // opaque.
                    v.setAlpha(alphaFromScroll);
                }
            }

        };
    }

}
