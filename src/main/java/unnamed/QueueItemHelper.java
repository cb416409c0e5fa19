/*
 * Static accessors for API 21 and above that cast an untyped object to MediaSession.QueueItem and
 * return its description or its queue id. Passing any other type throws ClassCastException.
 */
package unnamed;

import android.media.session.MediaSession;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class QueueItemHelper {
    public static class QueueItemApi21 {
        public static Object getDescription(Object queueItem) {
            return ((MediaSession.QueueItem) queueItem).getDescription();
        }

        public static long getQueueId(Object queueItem) {
            return ((MediaSession.QueueItem) queueItem).getQueueId();
        }
    }
}
