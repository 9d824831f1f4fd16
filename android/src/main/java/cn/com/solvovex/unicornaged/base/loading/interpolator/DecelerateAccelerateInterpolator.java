/*
 * Maps animation progress onto a curve that starts fast, runs at a slower steady rate between 0.25
 * and 0.75, then speeds up toward the end.
 */
package cn.com.solvovex.unicornaged.base.loading.interpolator;

import android.view.animation.Interpolator;

/**
 * Description:自定义减速到加速这一过程的插值器
 */
public  class DecelerateAccelerateInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float x) {
		// The pieces meet: 0 gives 0, 0.25 gives 0.375, 0.75 gives 0.625 and 1 gives 1.
		if (x >= 0 && x <= 0.25) {
			return (float) (-Math.pow(2 * x - 1, 2) / 2 + 0.5);
		} else if (x >= 0.75) {
			return (float) (Math.pow(2 * x - 1, 2) / 2 + 0.5);
		} else {
			return (2 * x - 1) / 2 / 2 + 0.5f;
		}
	}
}
