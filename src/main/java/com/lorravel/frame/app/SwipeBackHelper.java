/*
 * Turns a drag from the left edge into swipe-to-go-back by scrolling the activity's decor view.
 * onTouchEvent moves state from IDLE to PENDING on a down in the left 10% of the screen, to
 * SWIPING once a mostly horizontal move passes touch slop, and to SETTLING on release.
 * animateSwipe then animates the scroll either to -screenWidth, after which the end listener
 * finishes the activity, or back to 0, after which it resets state to IDLE. The update and end
 * listeners read and write decorView, activity and state directly.
 */
package com.lorravel.frame.app;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ValueAnimator;
import com.lorravel.frame.util.DisplayHelper;

/**
 * SwipeBack动画处理类
 */
public class SwipeBackHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SWIPING = 1;
    /**
     * A down landed in the edge zone, but the gesture is not yet judged horizontal.
     */
    public static final int STATE_PENDING = 2;
    /**
     * The finger is up and the settle animation is running; a new down is consumed and not
     * tracked.
     */
    public static final int STATE_SETTLING = 3;

    // 动画执行时间
    private static final int ANIMATION_DURATION = 150;
    // 计算速度参数
    private static final int VELOCITY_UNITS = 1000;
    // 触发复位的速度阀值（方向向左）
    private static final int FLING_LEFT_THRESHOLD = -100;
    // 触发关闭的速度阀值（方向在右边）
    private static final int FLING_RIGHT_THRESHOLD = 1000;
    // 边界区域比例
    private static final float EDGE_RATIO = 0.1f;
    // 触发关闭的距离比例
    private static final float DISTANCE_RATIO = 0.4f;

    /**
     * Package-private so that SwipeBackEndListener can reset it.
     */
    int state = STATE_IDLE;

    /**
     * 滑动距离
     */
    private int dragDistance = 0;

    /**
     * 触摸滑动误差值
     */
    private int touchSlop = 0;

    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    /**
     * 按下的x坐标
     */
    private float downX = 0;

    /**
     * 按下的y坐标
     */
    private float downY = 0;

    /**
     * 是否进入跟踪模式
     */
    private boolean tracking = false;

    View decorView = null;

    Activity activity = null;


    /**
     * Obtained at each edge down and recycled at that gesture's up or cancel.
     */
    private VelocityTracker velocityTracker = null;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        // The width sets both the edge zone and the finish distance; for example, a width of 1080
        // px gives a 108 px edge and a 432 px finish distance.
        screenWidth = DisplayHelper.getScreenWidth(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A true result means the helper consumed the event.
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                if (downX < screenWidth * EDGE_RATIO) {
                    if (state == STATE_IDLE) {
                        state = STATE_PENDING;
                        tracking = true;
                        velocityTracker = VelocityTracker.obtain();
                        // Tracking starts, but the down is not consumed, so views below still
                        // receive it.
                        handled = false;
                    } else {
                        tracking = false;
                        // A down that arrives while a swipe or settle is under way is consumed so
                        // the content does not react.
                        handled = true;
                    }
                } else {
                    tracking = false;
                    handled = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    velocityTracker.addMovement(event);
                    // A move to the left of downX moves downX to that point, so the drag is
                    // measured from the leftmost position reached, and the view is not scrolled.
                    if (event.getRawX() - downX < 0) {
                        downX = (int) event.getRawX();
                    } else {
                        switch (state) {
                            case STATE_PENDING:
                                float moveX = Math.abs(event.getRawX() - downX);
                                float moveY = Math.abs(event.getRawY() - downY);
                                // Below slop on both axes, the gesture is still undecided and
                                // stays PENDING.
                                if (moveX < touchSlop && moveY < touchSlop) {
                                    handled = false;
                                    break;
                                }
                                // A ratio below 1 means the move is more horizontal than vertical;
                                // for example, 20 px across and 5 px down gives 0.25 and starts
                                // swiping. Otherwise state becomes IDLE, and later moves match no
                                // case.
                                if ((moveY / moveX) < 1.0f) {
                                    state = STATE_SWIPING;
                                    // The scroll x is downX minus the current x, which is negative
                                    // for a drag to the right, so the content shifts right.
                                    decorView.scrollTo((int) (downX - event.getRawX()), 0);
                                    // The event object is changed in place, so anything that reads
                                    // it after this call sees ACTION_CANCEL instead of the move.
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                } else {
                                    state = STATE_IDLE;
                                }
                                break;
                            case STATE_SWIPING:
                                decorView.scrollTo((int) (downX - event.getRawX()), 0);
                                handled = true;
                                break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    // A unit of 1000 gives the velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
                    if (state == STATE_SWIPING) {
                        // Negative for a drag to the right; for example, a down at x 10 and an up
                        // at x 300 gives -290.
                        dragDistance = (int) (downX - event.getRawX());
                        state = STATE_SETTLING;
                        // A positive value means the finger ended left of the start. The view
                        // snaps back at once, and every branch below then animates from 0 to 0.
                        if (dragDistance > 0) {
                            dragDistance = 0;
                            state = STATE_IDLE;
                            decorView.scrollTo(0, 0);
                        }
                        float xVelocity = velocityTracker.getXVelocity();
                        // A fast fling to the left, below -100 px/s, always snaps back.
                        if (xVelocity < FLING_LEFT_THRESHOLD) {
                            animateSwipe(false);
                        } else if (xVelocity > FLING_RIGHT_THRESHOLD) {
                            // A fast fling to the right, above 1000 px/s, finishes if the drag
                            // passed touch slop; for example, with a slop of 24, a 50 px drag
                            // finishes.
                            animateSwipe(-dragDistance > touchSlop);
                        } else {
                            // Otherwise the activity finishes only beyond 40% of the width; for
                            // example, more than 432 px on a 1080 px screen.
                            animateSwipe(-dragDistance > (screenWidth * DISTANCE_RATIO));
                        }
                    } else {
                        // A gesture that never reached SWIPING simply returns to idle.
                        state = STATE_IDLE;
                    }
                    velocityTracker.recycle();
                }
                break;
        }
        return handled;
    }


    /**
     * 执行Activity滑动结束动画
     *
     * @param finish true-finish此Activity,false-设置状态并复位滑动距离到0
     */
    private void animateSwipe(boolean finish) {
        // -screenWidth scrolls the content fully off to the right, and 0 restores it.
        int finalDragDistance = finish ? -screenWidth : 0;
        // The animation starts from the release offset, so the view does not jump.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{dragDistance, finalDragDistance});
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new SwipeBackUpdateListener(this));
        animator.addListener(new SwipeBackEndListener(this, finish));
        animator.start();
    }


}
