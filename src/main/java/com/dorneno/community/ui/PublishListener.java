/*
 * Handles the publish reply and reaches the editor activity through the task that made it. Loading
 * is dismissed first on both paths. On success it posts a NEIGHBOUR_PUBLISHED event carrying the
 * chosen tag id and closes the editor; a failure shows a timeout or publish-failed toast.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.event.EventMessages;

class PublishListener implements BaseData.Listener {

    final NeighbourPublishTask task;

    PublishListener(NeighbourPublishTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Object response) {
        // The cast expects a BaseData.ResultInfo; any other type throws ClassCastException.
        handleResult((BaseData.ResultInfo) response);
    }

    public void handleResult(BaseData.ResultInfo result) {
        task.activity.dismissLoading();

        if (result != null) {
            task.activity.showToast(result.message);

            // The editor closes only on success, so a rejected post keeps it open with the
            // server's message shown.
            if (result.isSuccess()) {
                final EventMessages.EventMessage message = new EventMessages.EventMessage();
                message.type = EventMessages.EventType.NEIGHBOUR_PUBLISHED;
                message.data = task.item.id;
                task.activity.postEvent(message);
                task.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        task.activity.dismissLoading();

        // The timeout flag from the request layer chooses which of the two messages appears.
        if (timeout) {
            task.activity.showToast(R.string.sky_load_timeout);
        } else {
            task.activity.showToast(R.string.neighbour_publish_failed);
        }
    }
}
