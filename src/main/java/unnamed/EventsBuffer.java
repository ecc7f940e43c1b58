package unnamed;

import com.forter.mobile.fortersdk.api.ForterClient;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;
import com.forter.mobile.fortersdk.interfaces.IForterEvent;
import com.forter.mobile.fortersdk.models.ForterSDKConfiguration;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * Buffers events from callers' threads and hands them to one worker thread, which expires, sends
 * or keeps them.
 */
public final class EventsBuffer {

    public final ConcurrentLinkedQueue<IForterEvent> pendingEvents;
    /**
     * There is one thread, so purge and send tasks never overlap and run in the order they were
     * submitted.
     */
    public final ExecutorService sendExecutor;

    public EventsBuffer() {
        pendingEvents = new ConcurrentLinkedQueue<>();
        // Single worker thread that processes the buffered events
        sendExecutor = Executors.newSingleThreadExecutor(new EventsThreadFactory());
    }

    /**
     * A null event or a missing configuration counts as expired, so nothing is buffered without a
     * configuration. Example: with a max age of 60 s, an event 61000 ms old is expired.
     */
    public static boolean isExpired(IForterEvent event) {
        final ForterSDKConfiguration configuration = ForterClient.getInstance().getCurrentConfiguration();
        return (event == null || configuration == null)
                ||
                (event.getTimestamp() + (configuration.getEventMaxAgeSeconds() * 1000)) < System.currentTimeMillis();
    }

    public final void enqueue(IForterEvent event) {
        try {
            if (!ForterClient.getInstance().hasValidState()) {
                return;
            }

            try {
                if (isExpired(event)) {
                    return;
                }

                final ForterSDKConfiguration configuration = ForterClient.getInstance().getCurrentConfiguration();
                final String eventJsonString;
                // The event is non-null here because isExpired returns true for null. A null JSON
                // or any exception in this block drops the event.
                final JSONObject jsonObject = event.toJSON();

                if (jsonObject == null) {
                    eventJsonString = null;
                } else {
                    eventJsonString = jsonObject.toString();
                }

                if (eventJsonString == null) {
                    return;
                }

                // Check the size of the event data
                long eventSize = eventJsonString.getBytes(Charset.forName("UTF-8")).length;
                Long.toString(eventSize);
                // The size is measured in UTF-8 bytes, not chars, and a size equal to the limit is
                // also rejected.
                if (eventSize >= configuration.getMaxEventSize()) {
                    return;
                }
            } catch (Exception e) {
                e.getMessage();
                return;
            }

            final ForterSDKConfiguration configuration = ForterClient.getInstance().getCurrentConfiguration();
            int maxBufferSize = configuration.getBufferMaxEvents();

            final ConcurrentLinkedQueue<IForterEvent> queue = pendingEvents;

            // size() walks the whole queue. Capacity is checked before the duplicate filter
            // because isDuplicate records the event in its cache. Reversing the order would let an
            // event dropped here mark its identical successors as duplicates.
            if (queue.size() >= maxBufferSize) {
                return;
            }

            // Check if the event is a duplicate and should be skipped
            if (configuration.shouldCacheEvents() &&
                    event instanceof IForterCacheableEvent &&
                    EventCacheFilter.isDuplicate((IForterCacheableEvent) event)) {
                return; // Skip the duplicate event
            }

            queue.add(event);
        } catch (Exception e) {
            // A failure here only means the event is not buffered
        }
    }

    /**
     A function to call in order to send all buffered events.
     Function will check if max events buffer size is to big, will remove sent events from buffer.

     @return True if a task sending the buffered events was submitted
     */
    public final boolean sendAllEvents() {
        if (!ForterClient.getInstance().hasValidState()) {
            return false;
        }

        final ConcurrentLinkedQueue<IForterEvent> queue = pendingEvents;
        // An empty buffer reports true without submitting a task.
        if (queue.size() == 0) {
            return true;
        }
        int networkQueueSize;
        int bufferSize;
        final boolean removeExpiredAndRetry;
        // A missing configuration throws inside this block; it is reported through sendError and
        // false is returned.
        try {
            // Example: 40 buffered plus 70 in the network queue against a limit of 100 gives 110,
            // so this call only purges expired events and sends nothing.
            networkQueueSize = queue.size() + ForterClient.getInstance().getNetworkQueueSize();
            bufferSize = ForterClient.getInstance().getCurrentConfiguration().getBufferMaxEvents();
            if (networkQueueSize > bufferSize) {
                removeExpiredAndRetry = true;
            } else {
                removeExpiredAndRetry = false;
            }
        } catch (RejectedExecutionException rejectedExecutionException) {
            String errorMsg = "EventsBuffer::internalSendAllEvents() Failed to execute submission, got ex: " + rejectedExecutionException.getMessage();
            ForterClient.getInstance().sendError(errorMsg);
            return false;
        } catch (Exception executionException) {
            executionException.getMessage();
            String errorMsg = "Failed to create a thread that will process all buffered events.";
            ForterClient.getInstance().sendError(errorMsg);
            return false;
        }
        final Executor executor = this.sendExecutor;
        try {
            // Check if the queue is too big or not, if it is we are trying to remove expired events first.
            if (removeExpiredAndRetry) {
                long startTime = System.currentTimeMillis();
                final int size = queue.size();
                // The queue's iterator is weakly consistent, so it can be created here, walked on
                // the worker thread and used for removal while enqueue keeps adding.
                final Iterator<IForterEvent> eventIterator = queue.iterator();
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {

                        int number = 1;

                        // Visits at most size elements, the count taken at submission, so a pass
                        // ends even while new events arrive.
                        while (eventIterator.hasNext() && number <= size) {
                            number++;
                            final IForterEvent event = eventIterator.next();
                            if (isExpired(event)) {
                                eventIterator.remove();
                            }
                        }
                        Long.toString(System.currentTimeMillis() - startTime);
                    }
                });

                Long.toString(System.currentTimeMillis() - startTime);
                // We return false to mark that we didn't really sent the events, just removed the expired ones.
                return false;
            } else {
                long startTime = System.currentTimeMillis();
                final int size = queue.size();
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Created on the worker thread, so an event that an earlier pass
                            // already sent and removed is not handed out again.
                            final Iterator<IForterEvent> eventIterator = queue.iterator();
                            int number = 1;

                            while (eventIterator.hasNext() && number <= size) {
                                number++;
                                final IForterEvent event = eventIterator.next();
                                if (isExpired(event)) {
                                    eventIterator.remove();
                                    continue;
                                }

                                // Checked per event, so losing connectivity mid-pass leaves the
                                // remaining events buffered for a later call.
                                if (ForterClient.getInstance().getCurrentConfiguration().isInternetAvailable()) {
                                    // The event is removed only after this returns. If it throws,
                                    // the catch ends the pass and this event and all later ones
                                    // stay buffered.
                                    ForterClient.getInstance().sendEventToNetwork(event);
                                    eventIterator.remove();
                                } else {
                                    //the internet is unavailable the event will be stuck for a while until we try to send it again, when the network will be working again.
                                }
                            }
                            Long.toString(System.currentTimeMillis() - startTime);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
                Long.toString(System.currentTimeMillis() - startTime);
                // We return true to mark that we sent the events, and we don't want to try again to send them.
                return true;
            }

        } catch (RejectedExecutionException rejectedExecutionException) {
            String errorMsg = "EventsBuffer::internalSendAllEvents() Failed to execute submission, got ex: " + rejectedExecutionException.getMessage();
            ForterClient.getInstance().sendError(errorMsg);
            return false;
        } catch (Exception executionException) {
            executionException.getMessage();
            String errorMsg = "Failed to create a thread that will process all buffered events.";
            ForterClient.getInstance().sendError(errorMsg);
            return false;
        }
    }
}
