/*
 * Broadcast receiver whose behaviour is chosen by kind. Kind 0 turns an audio-becoming-noisy
 * broadcast into a becoming_noisy command for every PlayerNotification in the service's task list.
 * Any other kind posts a MultiTask carrying the intent, service and context to the service
 * handler.
 */
package app.media;

import app.dispatch.MultiTask;

import checks.Check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.service.AppService;

public final class AudioNoisyReceiver extends BroadcastReceiver {

    /**
     * 0 selects the noisy-audio path; any other value selects the handler-posting path.
     */
    public final int kind;

    public final AppService service;

    public AudioNoisyReceiver(AppService svc, int i) {
        super();
        this.kind = i;
        this.service = svc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                Check.checkNotNullParameter(context, "context");
                Check.checkNotNullParameter(intent, "intent");
                // In kind 0 other actions are ignored, and each task receives a fresh empty Intent
                // rather than the broadcast one.
                if (Check.areEqual(intent.getAction(), "android.media.AUDIO_BECOMING_NOISY")) {
                    for (PlayerNotification instance : (ArrayList<PlayerNotification>) this.service.taskList) {
                        instance.handleCommand(new Intent(), "becoming_noisy");
                    }
                }
                break;
            default:
                Check.checkNotNullParameter(context, "context");
                Check.checkNotNullParameter(intent, "intent");
                AppService service2 = this.service;
                service2.handler.post(new MultiTask(intent, service2, context, 15));
                break;
        }
    }
}
