/*
 * Pull indicator that holds back small vertical moves until they add up to MIN_MOVE pixels.
 */
package cn.velmeria.lmkit.widget.ultraptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 去抖的下拉指示器：竖直方向累计不足MIN_MOVE像素的移动先攒着，不带动头部，避免手指停住时头部抖动
 */
public class DebouncePtrIndicator extends PtrIndicator {
    private static final float MIN_MOVE = 2;
    private float mPendingOffsetY;

    @Override
    public void onPressDown(float x, float y) {
        super.onPressDown(x, y);
        // Each new touch starts with nothing pending.
        mPendingOffsetY = 0;
    }

    @Override
    protected void processOnMove(float currentX, float currentY, float offsetX, float offsetY) {
        mPendingOffsetY += offsetY;
        // For example, moves of 0.8 and then 0.9 stay pending at 1.7. A further 0.5 makes 2.2,
        // which is passed on in one step and then reset.
        if (Math.abs(mPendingOffsetY) < MIN_MOVE) {
            // The horizontal offset is still recorded, and the vertical offset is reported as
            // zero.
            setOffset(offsetX, 0);
            return;
        }
        super.processOnMove(currentX, currentY, offsetX, mPendingOffsetY);
        mPendingOffsetY = 0;
    }
}
