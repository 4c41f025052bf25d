/*
 * One class serves three callback interfaces. It chooses its behaviour from the source and
 * argument objects given at construction and, for Job, also from the mode. As a purchase listener
 * it checks a billing result and posts UI work to the in-app billing screen. As a transaction body
 * it loads a batch of stored events and attaches their metadata rows. As a job it either deletes
 * events by id or records each invalid payload as a dropped event. Each entry point casts source
 * and argument to the types its use requires.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.billingclient.api.Purchase;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

import app.billing.BillingConnection;
import app.billing.PurchaseResultListener;
import app.builders.EventDataBuilder;
import app.common.MetadataBuilder;
import app.device.Column;
import app.eventkinds.EventKind;
import app.events.EventData;
import app.events.EventPayload;
import app.metrics.PayloadError;
import app.persistence.EventConfig;
import app.persistence.EventMetadata;
import app.persistence.EventRecord;
import app.persistence.EventStore;
import app.persistence.Job;
import app.sync.TransactionBody;
import app.upload.EventHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class EventTask implements PurchaseResultListener, TransactionBody, Job {
    public final Object source;
    public final Object argument;
    public final int mode;

    /**
     * Each method casts source and argument differently, so the task must be built with the pair
     * that the interface being called expects.
     */
    public EventTask(Object o, int i, Object o2) {
        this.mode = i;
        this.source = o;
        this.argument = o2;
    }

    @Override // PurchaseResultListener
    public void onPurchaseResult(Column currentResult) {

        LevActivityFrag_Iab iabActivity = (LevActivityFrag_Iab) source;
        Purchase gQuery = (Purchase) argument;

        // response code 0 means OK
        if (currentResult.responseCode == 0) {
            // The connection is read from the activity's billing helper, and only state 2 lets the
            // handling continue.
            BillingConnection iabIS = (BillingConnection) iabActivity.billingHelper.connection;

            // only go on while the billing client is connected
            if (iabIS.state != 2)
            {
                return;
            }

            if (currentResult.responseCode != 0) {
                return;
            }

            // When a purchase is present, a PurchaseCheckTask is filled with the response code,
            // debug message and success flag, and IabUiRunnable mode 1 is posted.
            if (gQuery != null) {
                PurchaseCheckTask checkTask = new PurchaseCheckTask(iabActivity, gQuery);
                checkTask.responseCode = (long) currentResult.responseCode;
                checkTask.debugMessage = currentResult.debugMessage;
                checkTask.succeeded = currentResult.responseCode == 0;
                if (currentResult.responseCode == 0) {
                    iabActivity.handler.post(new IabUiRunnable(iabActivity, 1));
                } else {
                    iabActivity.showMessage(iabActivity.resources.getString(2131886641) + ": " + currentResult.debugMessage);
                }
            }

            // Runs for every OK result that passed the connection check, whether or not a purchase
            // was given.
            iabActivity.handler.post(new IabUiRunnable(iabActivity, 0));
        }
    }

    @Override // TransactionBody
    public Object loadEventsWithMetadata(Object text) {
        // Runs inside a transaction that supplies the database; source is the EventStore and
        // argument is the requested event key.
        SQLiteDatabase db = (SQLiteDatabase) text;
        EventStore eventStore = (EventStore) source;
        EventConfig _config = eventStore.config;
        EventData eventKey = (EventData) argument;

        // events with the requested priority first
        ArrayList eventList = eventStore.loadEvents(db, eventKey, _config.loadBatchSize);

        // fill the remaining room with events of the other priorities
        for (EventKind et : EventKind.values()) {
            // Skips the requested priority, which was already loaded above.
            if (et == eventKey.priority)
                continue;

            // Computes the room left in the batch. For example, with a batch size of 100 and 70
            // events loaded, the next priority may add up to 30, and once the batch is full the
            // loop stops.
            int newLimit = _config.loadBatchSize - eventList.size();
            if (newLimit <= 0)
                break;

            // same backend and extras, other priority
            EventDataBuilder anyTypeKey = EventData.builder();
            anyTypeKey.setBackendName(eventKey.backendName);
            anyTypeKey.setPriority(et);
            anyTypeKey.extras = eventKey.extras;

            // save data to list
            eventList.addAll(eventStore.loadEvents(db, anyTypeKey.build(), newLimit));
        }

        // Maps each event id to its set of metadata name and value pairs.
        Map idToMetadata = new HashMap();
        // Builds a where clause such as event_id IN (3,7,9) from the loaded ids, with commas
        // between ids and none after the last.
        StringBuilder eventIds = new StringBuilder("event_id IN (");

        for (int i = 0; i < eventList.size(); i++) {
            eventIds.append(((EventRecord) eventList.get(i)).id);
            if (i < eventList.size() - 1)
                eventIds.append(',');
        }
        eventIds.append(')');

        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, eventIds.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long event_id = cursor.getLong(0);

                // Creates an event's set on the first metadata row seen for that event.
                Set metadataSet = (Set) idToMetadata.get(event_id);
                if (metadataSet == null) {
                    metadataSet = new HashSet();
                    idToMetadata.put(event_id, metadataSet);
                }
                metadataSet.add(new EventMetadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        // Replaces each event that has metadata with a new record whose payload carries all of its
        // pairs. Events without rows are left as loaded. ListIterator.set swaps the element in
        // place without changing the list size.
        ListIterator iterator = eventList.listIterator();
        while (iterator.hasNext()) {
            EventRecord event = (EventRecord) iterator.next();
            if (!idToMetadata.containsKey(event.id))
                continue;

            MetadataBuilder metadataBuilder = event.payload.toBuilder();
            long event_id = event.id;
            for (Iterator iterator1 = ((Set) idToMetadata.get(event_id)).iterator(); iterator1.hasNext();) {
                EventMetadata md = (EventMetadata) iterator1.next();
                metadataBuilder.addMetadata(md.name, md.value);
            }

            EventPayload eventPayload = metadataBuilder.build();
            iterator.set(new EventRecord(event_id, event.context, eventPayload));
        }

        // The list keeps its load order: the requested priority first, then the other priorities
        // in EventKind order.
        return eventList;
    }

    @Override // Job
    public Object runTask() {
        // Mode 1 deletes events; any other mode records payload errors.
        switch (mode)
        {
            case 1:
            {
                // delete
                EventStore evEvent;
                Iterable Ids;

                evEvent = (EventStore) ((EventHolder) source).eventStore;
                Ids = (Iterable) argument;
                // An empty id collection skips the statement and returns null.
                if (Ids.iterator().hasNext())
                {
                    // Builds a DELETE FROM events WHERE _id in statement, followed by the id list
                    // from EventStore.toIdList.
                    StringBuilder _sqlID = new StringBuilder("DELETE FROM ");
                    _sqlID.append("events");
                    _sqlID.append(" WHERE _id in ");
                    _sqlID.append(EventStore.toIdList(Ids));
                    SQLiteDatabase db = evEvent.getDatabase();
                    SQLiteStatement statement = db.compileStatement(_sqlID.toString());
                    statement.execute();
                    return null;
                }
                else
                {
                    return null;
                }
            }

            default:
                EventHolder eventHolder = (EventHolder) source;
                // The argument maps a note string to an event id boxed as Integer. Each entry is
                // recorded on the metrics store as a dropped event with the INVALID_PAYLOD reason,
                // and the id is widened to long.
                Map payloadValidationIssues = (Map) argument;
                Iterator i = payloadValidationIssues.entrySet().iterator();

                EventStore evEvent;
                long evId;

                Entry entry;
                while(i.hasNext())
                {
                    entry = (Entry)i.next();
                    evId = ((Integer) entry.getValue()).intValue();
                    PayloadError hci = PayloadError.INVALID_PAYLOD;
                    String evNote = (String) entry.getKey();
                    evEvent = (EventStore) eventHolder.metricsStore;
                    evEvent.recordLogEventDropped(evId, hci, evNote);

                }
                // The job returns null in both modes.
                return null;


        }
    }
}
