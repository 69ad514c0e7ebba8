/*
 * Animation listener for the web campaign fade-in; it acts only when the animation ends.
 */
package app.campaign.content.web;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

public final class RevealListener implements Animator.AnimatorListener {
    public final WebCampaignView owner;

    public RevealListener(WebCampaignView webCampaignView) {
        this.owner = webCampaignView;
    }

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        // The container stays unclickable during the fade and accepts taps only once it is fully
        // revealed.
        this.owner.webContainer.setClickable(true);
        // Clears the listener from the view's animator so later animations on the container do not
        // re-run this callback.
        this.owner.webContainer.animate().setListener(null);
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
    }
}
