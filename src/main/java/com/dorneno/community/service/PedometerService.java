package com.dorneno.community.service;

import android.content.Context;
import android.content.Intent;

import com.dorneno.community.data.SportData;
import com.dorneno.community.db.PedometerDao;
import com.dorneno.community.db.bean.PedometerBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.DateUtils;
import com.lorravel.pedometer.RootPedometerService;
import com.lorravel.pedometer.StepCounter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts steps in the background and keeps them as PedometerDao rows, one row per stretch between
 * saves; a stretch never crosses midnight, so each row belongs to one day. PEDOMETER_SAVE stores
 * the current stretch; PEDOMETER_SYNC also sends every row the server lacks with
 * SportData.addStepList. StepCounter's totals (today's steps and all steps, which the sport
 * screen shows offline) start from the stored rows and restart today's count at midnight.
 */
public class PedometerService extends RootPedometerService {

    private static boolean running = false;

    /**
     * Steps and time span of the stretch not yet stored.
     */
    private int pendingSteps = 0;
    private long pendingStart = 0;
    private long pendingEnd = 0;
    /**
     * Last value StepCounter reported; its count restarts from 0 on a reset.
     */
    private int lastSteps = 0;
    /**
     * Start of the day the last step was counted in.
     */
    private long countedDay = 0;
    /**
     * True while an upload is under way, so the same rows are not sent twice.
     */
    boolean syncing = false;

    public static boolean isRunning(Context context) {
        return running;
    }

    public static void start(Context context) {
        context.startService(new Intent(context, PedometerService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PedometerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        PedometerDao dao = new PedometerDao(context);
        stepCounter.configure(dao.getTodayStep(false), dao.getTotalStep(false));
        lastSteps = stepCounter.getSteps();
        countedDay = DateUtils.getDayBoundaryMillis(false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        saveSteps();
        running = false;
        super.onDestroy();
    }

    @Override
    public void onStep(StepCounter stepCounter, int steps) {
        // A 0 comes from configure or reset. The accelerometer count then starts again from 0,
        // while after configure the step counter sensor's goes on from its base, so lastSteps is
        // kept for both.
        if (steps <= 0) {
            return;
        }
        int added = steps >= lastSteps ? steps - lastSteps : steps;
        lastSteps = steps;
        if (added > 0) {
            long now = System.currentTimeMillis();
            long today = DateUtils.getDayBoundaryMillis(false);
            if (today != countedDay) {
                // The stretch so far belongs to the day before; today's count starts with this step.
                countedDay = today;
                saveSteps();
                stepCounter.configure(added, new PedometerDao(context).getTotalStep(false) + added);
            }
            if (pendingSteps == 0) {
                pendingStart = now;
            }
            pendingSteps += added;
            pendingEnd = now;
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        if (event == EventMessages.EventType.PEDOMETER_SAVE) {
            saveSteps();
        } else if (event == EventMessages.EventType.PEDOMETER_SYNC) {
            saveSteps();
            syncSteps();
        }
    }

    private void saveSteps() {
        if (pendingSteps > 0) {
            PedometerBean bean = new PedometerBean();
            bean.setStep(pendingSteps);
            bean.setStartTime(pendingStart);
            bean.setEndTime(pendingEnd);
            bean.setSync(false);
            new PedometerDao(context).createBean(bean);
            pendingSteps = 0;
        }
    }

    private void syncSteps() {
        List<PedometerBean> beans = new PedometerDao(context).getBeanList(false);
        if (syncing || beans.isEmpty()) {
            return;
        }
        syncing = true;
        ArrayList<SportData.StepItem> items = new ArrayList<>();
        for (PedometerBean bean : beans) {
            SportData.StepItem item = new SportData.StepItem();
            item.step = bean.getStep();
            item.startTime = bean.getStartTime();
            item.endTime = bean.getEndTime();
            items.add(item);
        }
        SportData.addStepList(context, items, new StepSyncListener(this, beans));
    }
}
