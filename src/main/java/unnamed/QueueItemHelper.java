package unnamed;

import android.media.session.MediaSession;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class QueueItemHelper {
    public static class QueueItemApi21 {
        public static Object getDescription2(Object obj) {
            return ((MediaSession.QueueItem) obj).getDescription();
        }

        public static long getQueueId2(Object obj) {
            return ((MediaSession.QueueItem) obj).getQueueId();
        }
    }
}
