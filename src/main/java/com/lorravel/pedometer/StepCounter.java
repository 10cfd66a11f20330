/*
 * Turns raw sensor events into a step count and pushes each new count to registered listeners. A
 * hardware step counter is read as an offset from its first reading. Accelerometer data takes one
 * of two detectors chosen by mode: a direction-change detector on a filtered axis average, or a
 * peak/valley detector on the vector magnitude with an adaptive amplitude threshold. The counters
 * are static, so they are shared by every caller of the single instance.
 */
package com.lorravel.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.lorravel.frame.util.LogUtils;

import java.util.ArrayList;

/**
 * Implements SensorEventListener so the service can register this object directly with the
 * SensorManager.
 */
public class StepCounter implements SensorEventListener {

    public interface StepListener {
        void onStep(StepCounter stepCounter, int steps);
    }

    // ----------------------------------------------------------------
    private static StepCounter instance = null;
    // ----------------------------------------------------------------
    private static int stepCounterBase = 0;
    /**
     * Raised by either accelerometer detector, or rebuilt from the hardware sensor as the distance
     * from stepCounterBase.
     */
    private static int stepCount = 0;
    /**
     * Both totalSteps and stepLimit go up by one on every notifyStep call, including
     * hardware-sensor updates that did not add a step.
     */
    private static int totalSteps = 0;
    private static int stepLimit = 0;
    // ----------------------------------------------------------------
    private static  float stepThreshold = 10f;
    private static  long eventTimeMillis = 0;
    private static  long lastStepTimeMillis = 0;
    // ----------------------------------------------------------------
    private float gravityBias;
    /**
     * Only index 0 of these arrays is used: it holds the previous filtered average for the
     * direction detector.
     */
    private float[] historyAverages = new float[6];
    private float[] filterCoefficients = new float[2];
    float[] accelValues = new float[3];
    final int historyLength = 4;
    float[] magnitudeHistory = new float[historyLength];
    int historyCount = 0;
    boolean wasAbove = false;
    int aboveCount = 0;
    int lastAboveCount = 0;
    float peakValue = 0;
    float valleyValue = 0;
    long lastTriggerTime = 0;
    long previousTriggerTime = 0;
    long nowMillis = 0;
    float accelMagnitude = 0;
    float lastMagnitude = 0;
    /**
     * Minimum peak-to-valley amplitude a peak must reach before it may retune stepLength.
     */
    final float baseStepLength = 5.3f;
    /**
     * Current amplitude threshold for counting a magnitude step; it starts at 2 and is later
     * replaced by computeStepLength values.
     */
    float stepLength = 2f;
    boolean wasAboveFlag = true;
    // ----------------------------------------------------------------
    private float[] stateHistory = new float[6];
    private float[][] directionHistory = new float[][]{new float[6], new float[6]};
    private float[] amplitudeHistory = new float[6];
    private int lastDirection = -1;
    // ----------------------------------------------------------------
    private int mode = 1;
    // ----------------------------------------------------------------
    private ArrayList<StepListener> listeners = null;

    //----------------------------------------------------------
    //Singleton
    private StepCounter(Context context) {
        super();
        this.initState();
    }

    //----------------------------------------------------------
    // 获取实例
    public static StepCounter getInstance(Context context) {
        // The Context is only passed through to the constructor, and a later call with another
        // Context still returns the first instance.
        if (instance == null) {
            instance = new StepCounter(context);
        }
        return instance;
    }

    //----------------------------------------------------------
    // 感应器状态改变
    @Override public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor != null) {
            // Sensor callbacks and the counter updates below run under the instance lock, so the
            // step state changes one event at a time.
            synchronized (this) {
                if (sensor.getType() == 19 /*Sensor.TYPE_STEP_COUNTER*/) {
                    if (stepCounterBase == 0) {
                        // The first reading only sets the baseline. A reading of 0 leaves the
                        // baseline at 0, so the next reading becomes the baseline instead.
                        stepCounterBase = (int) event.values[0];
                    } else {
                        stepCount = Math.abs((int) event.values[0] - stepCounterBase);
                        this.notifyStep(stepCount);
                    }
                } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    if (mode == Sensor.TYPE_ACCELEROMETER) {
                        float vSum = 0;
                        for (int i = 0; i < 3; i++) {
                            // With the coefficients from initFilter this is about 240 - 4 * value,
                            // so a larger acceleration gives a smaller v.
                            final float v = gravityBias + event.values[i] * filterCoefficients[1];
                            vSum += v;
                        }
                        float v = vSum / 3;
                        // The sign of the change from the previous average: 1 rising, -1 falling,
                        // 0 flat.
                        float direction = (v > historyAverages[0] ? 1 : (v < historyAverages[0] ? -1 : 0));
                        // A sign flip means the previous average was an extreme: extType 0 marks a
                        // minimum (now rising), 1 a maximum (now falling).
                        if (direction == -stateHistory[0]) {
                            // Direction changed
                            int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
                            directionHistory[extType][0] = historyAverages[0];
                            float diff = Math.abs(directionHistory[extType][0] - directionHistory[1 - extType][0]);
                            // For example, a swing of 12 after a previous swing of 15 passes: 12 >
                            // 10, 12 > 10 (two thirds of 15), and 15 > 4.
                            if (diff > stepThreshold) {
                                // Step
                                boolean isAlmostAsLargeAsPrevious = diff > (amplitudeHistory[0] * 2 / 3);
                                boolean isPreviousLargeEnough = amplitudeHistory[0] > (diff / 3);
                                // Rejects a swing whose extreme is the opposite kind of the one
                                // that ended the last counted step.
                                boolean isNotContra = (lastDirection != 1 - extType);
                                if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
                                    eventTimeMillis = System.currentTimeMillis();
                                    // Steps must be 200–2000 ms apart. The timestamp is stored
                                    // even when the gap is rejected, so the first swing after a
                                    // long pause only starts the timer.
                                    if ((eventTimeMillis - lastStepTimeMillis) > 200 && (eventTimeMillis - lastStepTimeMillis) < 2000) {
                                        stepCount++;
                                        lastDirection = extType;
                                        this.notifyStep(stepCount);
                                    }
                                    lastStepTimeMillis = eventTimeMillis;
                                } else {
                                    lastDirection = -1;
                                }
                            }
                            // Every direction change records its swing, whether or not it was
                            // counted, so the next comparison uses the latest swing.
                            amplitudeHistory[0] = diff;
                        }
                        stateHistory[0] = direction;
                        historyAverages[0] = v;
                    } else if (mode == 2) {
                        for (int i = 0; i < 3; i++)
                            accelValues[i] = event.values[i];

                        // The magnitude combines all three axes, so the detector does not depend
                        // on how the phone is held.
                        accelMagnitude = (float) Math.sqrt(accelValues[0] * accelValues[0] + accelValues[1] * accelValues[1] + accelValues[2] * accelValues[2]);

                        this.onMagnitude(accelMagnitude);
                    }
                }
            }
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度改变
    }

    //-----------------------------------------------------------
    // 添加监听
    public void addListener(StepListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    // 移除监听
    public void removeListener(StepListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    // 通知步数改变
    private void notifyStep(int steps) {
        // Multiples of 30 are logged, including a hardware update that reports 0 steps.
        if (steps % 30 == 0) {
            LogUtils.log(this, Log.INFO, "Current step: " + steps);
        }
        totalSteps++;
        stepLimit++;
        if (listeners != null) {
            for (StepListener listener : listeners) {
                listener.onStep(this, steps);
            }
        }
    }

    // 处理加速度幅值
    public void onMagnitude(float currentMagnitude) {
        // The first sample only primes lastMagnitude, because a peak needs a previous value.
        if (lastMagnitude == 0) {
            lastMagnitude = currentMagnitude;
        } else {
            if (this.detectPeak(currentMagnitude, lastMagnitude)) {
                // Both checks below compare against the trigger time from before this peak, so
                // setting lastTriggerTime in the first block does not stop the second.
                previousTriggerTime = lastTriggerTime;
                nowMillis = System.currentTimeMillis();

                // Try to trigger a step?
                if (nowMillis - previousTriggerTime >= 250) {
                    // For example, a peak of 15 and a valley of 8 give 7, which passes the
                    // starting threshold of 2 and, being at least 5.3, also feeds
                    // updateStepLength.
                    if (peakValue - valleyValue >= stepLength) {
                        lastTriggerTime = nowMillis;

                        ++stepCount;// 步数

                        this.notifyStep(stepCount);
                    }
                }

                if (nowMillis - previousTriggerTime >= 250) {
                    if (peakValue - valleyValue >= baseStepLength) {
                        lastTriggerTime = nowMillis;

                        stepLength = updateStepLength(peakValue - valleyValue);
                    }
                }
            }
        }

        lastMagnitude = currentMagnitude;
    }

    // Detect a peak in the magnitude
    public boolean detectPeak(float currentMagnitude, float originalDirection) {
        // The second argument is the previous magnitude: a peak is found on the first falling
        // sample after a rise.
        boolean isPeakFound = false;

        // Save previous state
        wasAboveFlag = wasAbove;

        // Is magnitude rising?
        if (currentMagnitude >= originalDirection) {
            wasAbove = true;
            ++aboveCount;
        } else {
            lastAboveCount = aboveCount;
            aboveCount = 0;
            wasAbove = false;
        }

        // Did it rise long enough before this fall,
        // or is the previous magnitude over threshold?
        if (!wasAbove && wasAboveFlag && (lastAboveCount >= 2 || originalDirection >= 20)) {

            // Record peak value
            peakValue = originalDirection;
            isPeakFound = true;
        } else if (!wasAboveFlag && wasAbove) {

            // Record valley value
            valleyValue = originalDirection;
        }
        return isPeakFound;
    }

    // Compute step length
    public float updateStepLength(float value) {
        float length = stepLength;

        // Add to array
        if (historyCount < historyLength) {
            magnitudeHistory[historyCount] = value;
            ++historyCount;
        } else {
            // Compute step length from last 4
            length = computeStepLength(magnitudeHistory, historyLength);

            // Shift array down
            for (int i = 1; i < historyLength; ++i) {
                magnitudeHistory[i - 1] = magnitudeHistory[i];
            }

            // Put in the newest at the end
            magnitudeHistory[historyLength - 1] = value;
        }

        return length;
    }

    // 计算步长度
    public float computeStepLength(float[] mArray, int length) {
        // Get running stepLength average
        float sumVal = 0;
        for (int i = 0; i < length; ++i)
            sumVal += mArray[i];

        // The sum is divided by historyLength, not by the length argument, so callers should pass
        // historyLength.
        float average = sumVal / historyLength;

        float high = 8, middle = 7, low = 4, minimum = 3;
        // For example, an average of 7.5 falls in [7, 8) and gives 3.3; an average below 3 gives
        // 1.3.
        if (average >= high) {
            return 4.3f;
        } else if (average >= middle && average < high) {
            return 3.3f;
        } else if (average >= low && average < middle) {
            return 2.3f;
        } else if (average >= minimum && average < low) {
            return 2.0f;
        } else {
            return 1.3f;
        }
    }

    //-----------------------------------------------
    // 初始
    private void initState() {
        this.initFilter();
        // Only the current count and hardware baseline are cleared here; the other static totals
        // keep their values.
        stepCounterBase = 0;
        stepCount = 0;
    }

    // 初始化过滤器
    private void initFilter() {
        // With 480 the midpoint x is 240, giving gravityBias 240 and filterCoefficients[1] about
        // -4.0.
        int sampleRate = 480;
        float x = sampleRate * 0.5f;
        gravityBias = x;
        filterCoefficients[0] = -(x * 0.05098581f);
        filterCoefficients[1] = -(x * 0.016666668f);
    }

    //-----------------------------------------------
    // 重置步数
    public void resetSteps() {
        // The hardware baseline is kept, so the next hardware update recomputes stepCount from it
        // and undoes this reset.
        stepCount = 0;
    }

    //-----------------------------------------------
    // 当前步数
    public int getSteps() {
        return stepCount;
    }

    // 运行总的步数
    public int getTotalSteps() {
        return totalSteps;
    }

    // 运行的限制步数
    public int getStepLimit() {
        return stepLimit;
    }

    //-----------------------------------------------
    // 重置步数
    public void reset() {
        // Clearing the baseline makes the next hardware reading a new baseline. Listeners are told
        // 0 directly, bypassing notifyStep, so totalSteps and stepLimit are not incremented.
        stepCounterBase = 0;
        stepCount = 0;
        totalSteps = 0;
        if (listeners != null) {
            for (StepListener listener : listeners) {
                listener.onStep(this, stepCount);
            }
        }
    }

    // 配置
    public void configure(int stepCounted, int stepLimit) {
        stepCount = 0;
        this.totalSteps = stepCounted;
        this.stepLimit = stepLimit;

        // stepLimit is raised to at least the restored total, e.g. configure(100, 50) leaves
        // stepLimit at 100; a total of 0 or less keeps the given limit.
        if (totalSteps > 0 && this.stepLimit < totalSteps) {
            this.stepLimit = totalSteps;
        }

        if (listeners != null) {
            for (StepListener listener : listeners) {
                listener.onStep(this, stepCount);
            }
        }
    }
}
