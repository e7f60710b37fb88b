/*
 * Delivers broadcasts within the process through one instance bound to the application context. A
 * Handler on the main looper drains queued BroadcastRecords, each pairing an intent with the
 * receivers it targets. The queue is read and cleared under the receiverFilters lock, and
 * receivers are called outside that lock on the main thread.
 */
package org.bp.bs2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalBroadcastManager {
    /**
     * Guards only the creation of the singleton.
     */
    private static final Object LOCK = new Object();
    private final Context context;
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> receiverFilters = new HashMap<>();
    private final HashMap<String, ArrayList<ReceiverRecord>> actionReceivers = new HashMap<>();
    private final ArrayList<BroadcastRecord> pendingBroadcasts = new ArrayList<>();
    private final Handler handler;
    private static LocalBroadcastManager instance;

    /**
     * Keeps the application context, so the context passed on the first call decides it and later
     * arguments are ignored.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized(LOCK) {
            if(instance == null) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }

            return instance;
        }
    }

    private LocalBroadcastManager(Context context) {
        this.context = context;
        // Tied to the main looper, so each onReceive runs on the main thread. Message code 1
        // triggers delivery; any other code gets the default handling.
        this.handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 1:
                        LocalBroadcastManager.this.deliverBroadcasts();
                        break;
                    default:
                        super.handleMessage(msg);
                }

            }
        };
    }

    /**
     * Repeats until the queue is empty. Each round copies and clears the pending list under the
     * lock, then calls receivers without it. For example, with two records queued, both are
     * delivered. If a receiver queues a third, the next round takes it, finds zero left and
     * returns.
     */
    private void deliverBroadcasts() {
        while(true) {
            BroadcastRecord[] brs;
            synchronized(this.receiverFilters) {
                int N = this.pendingBroadcasts.size();
                if(N <= 0) {
                    return;
                }

                brs = new BroadcastRecord[N];
                this.pendingBroadcasts.toArray(brs);
                this.pendingBroadcasts.clear();
            }

            for(int i = 0; i < brs.length; ++i) {
                BroadcastRecord br = brs[i];
                int nbrReceivers = br.receivers.size();

                for(int j = 0; j < nbrReceivers; ++j) {
                    ReceiverRecord rec = br.receivers.get(j);
                    rec.receiver.onReceive(this.context, br.intent);
                }
            }
        }
    }

    /**
     * One queued broadcast: the intent and the receivers matched for it when it was queued.
     */
    private static class BroadcastRecord {
        Intent intent;
        ArrayList<ReceiverRecord> receivers;
    }

    /**
     * Pairs a receiver with the filter it registered; toString exists for logs.
     */
    private static class ReceiverRecord {
        IntentFilter filter;
        BroadcastReceiver receiver;

        public String toString() {
            StringBuilder builder = new StringBuilder(128);
            builder.append("Receiver{");
            builder.append(this.receiver);
            builder.append(" filter=");
            builder.append(this.filter);
            builder.append("}");
            return builder.toString();
        }
    }
}
