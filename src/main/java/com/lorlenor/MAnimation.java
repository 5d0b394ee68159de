/*
 * Static helpers that play bounce animations from anim resources on a view, each with a
 * MyBounceInterpolator. bounce and bounceAnim load resources through the static context, so
 * setContext must be called first. animationbounce uses the activity it is passed instead.
 */
package com.lorlenor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class MAnimation {

	/**
	 * Until this is called, context is null and bounce and bounceAnim cannot load their
	 * animations.
	 */
	public static void setContext(Context context) {
		MAnimation.context = context;
	}

	private static Context context;
	
	public static void bounce(View view) {
		final Animation myAnim = AnimationUtils.loadAnimation(context,
				R.anim.bounce);
		
		MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 3);
		myAnim.setInterpolator(interpolator);

		view.startAnimation(myAnim);
	}
	
	public static void bounceAnim(View v){
		Animation myAnimation =AnimationUtils.loadAnimation(context, R.anim.bounce1);
		MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 3);
		myAnimation.setInterpolator(interpolator);

		v.startAnimation(myAnimation);
	}

	public static void animationbounce(Activity activity, View v, Animation.AnimationListener animationListener, int fromonly) {
		final Animation myAnim;
        // When fromonly is 1, bounce1 is used with amplitude 0.9 and frequency 1. Any other value
        // uses bounce with 0.8 and 2.
        if(fromonly==1){
            myAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.bounce1);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.9, 1);
            myAnim.setInterpolator(interpolator);
        }else {
            myAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.8, 2);
            myAnim.setInterpolator(interpolator);
        }
		// The listener is optional; passing null just plays the animation.
		if(animationListener!=null)
		myAnim.setAnimationListener(animationListener);
		v.startAnimation(myAnim);

	}
}
