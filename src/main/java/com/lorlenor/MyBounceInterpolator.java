/*
 * Damped-cosine interpolator that overshoots 1 and settles back to it.
 */
package com.lorlenor;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
	private double mAmplitude = 1;
	private double mFrequency = 10; 

	public MyBounceInterpolator(double amplitude, double frequency) {
		mAmplitude = amplitude;
		mFrequency = frequency;
	}

	@Override
	public float getInterpolation(float time) {
		// Computes 1 - e^(-t/a)·cos(f·t). At t = 0 this gives 0; with a = 0.2, f = 3 and t = 1 it
		// gives about 1.0066.
		return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) * Math.cos(mFrequency * time) + 1);
	}
}
