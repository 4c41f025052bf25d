package app.ui;

import java.util.Objects;

/**
 * Row of L2GroupRegisterLocal (GroupTable): the group's local settings (goto place, SMS texts,
 * refresh times). The Long fields with defaults keep them when the column is null.
 */
public final class GroupRegisterRow {
    public Long rowId;
    public Long taskId;
    public String groupName;
    public String vehicleName;
    public Long lastTesterCloseMs;
    public Long startTime;
    public Long endTime;
    public Long eta;
    public Long distance;
    public Long retryCount;
    public String status;
    public String notes;
    public String driverName;
    public String customerName;
    public String location;
    public Long lateThreshold;
    public Long repeatCount = 0L;
    public Long lastRunTime;
    public String lateMessageTemplate;
    public String lateMessageExample;
    public Long lateDelaySeconds = 120L;
    public Long snoozeCount = 0L;
    public String message;
    public String subject;
    public Long notifyLevel = 0L;
    public Long notifyTime;
    public String untilMessageTemplate;
    public String arrivingMessageTemplate;
    public String arrivingMessageExample;
    public Long nearDistanceKm = 0L;
    public Long nearTime;
    public String nearMessageTemplate;
    public String nearMessageExample;
    public Long nearRadiusMetres = 2000L;
    public Long arrivedCount = 0L;
    public Long arrivedTime;
    public String finishedMessageTemplate;
    public String arrivedMessageTemplate;
    public String arrivedMessageExample;
    public String signingKey;
    public String themeName;
    public Long sortOrder = 0L;

    // The goto-place settings as the goto-place dialog (Dialog_GotoPlace) and the journey dialog
    // (Dialog_JourneyZZZ) name them, column by column in the same order as the names above.
    // readAliases() fills them when the row is read; writeAliases() takes back the ones changed.
    public Long placeId, mode, arrivalTime, goToLastRuntime, notifyEnabled, useStaticInterval;
    public Long notifySentTime, activeTimeStart, notifyIntervalSeconds, goToDelaySeconds, sharingEnabled, notifyAlerts;
    public Long destinationEnabled, goToLate, destinationSentTime, goToLateTime, etaEnabled, arrivalTimesFired;
    public Long etaSentTime, dueTime, distanceThresholdMeters, delayCount, distanceEnabled, isPhoneNumber;
    public Long distanceSentTime, dueAddressTime;
    public String placeName, placeAddress, placeMoreInfo, placeCity, placeMoreInfoFull, placeState;
    public String placeZip, goToAddress, arrivingSmsTemplate, goToTemplate, smsText, goToPreview;
    public String contactName, notifyPhone, destinationName, notifyMessage, etaSmsTemplate, arrivalTemplate;
    public String lateSmsTemplate, goToLateTemplate, etaText, arrivalPreview, finishedSmsTemplate, dueAddressNotify;
    public String arrivedText, dueAddressTemplate, willArriveText, arrivedTemplate, lessThanDistanceText, finishedTemplate;
    public String distanceText, radiusPreview;
    // the goto place as the place section (GroupPlacesSection) shows it: its label and its free text
    public String description, details;
    // the newest story event of the group the user has seen (its story section acknowledges the newer ones first)
    public long lastSeenEventId;

    public final void readAliases() {
        placeId = mode = retryCount;
        placeName = status;
        placeAddress = placeMoreInfo = notes;
        placeCity = placeMoreInfoFull = driverName;
        placeState = customerName;
        placeZip = goToAddress = location;
        arrivalTime = goToLastRuntime = lateThreshold;
        notifyEnabled = useStaticInterval = repeatCount;
        notifySentTime = activeTimeStart = lastRunTime;
        arrivingSmsTemplate = goToTemplate = lateMessageTemplate;
        smsText = goToPreview = lateMessageExample;
        notifyIntervalSeconds = goToDelaySeconds = lateDelaySeconds;
        sharingEnabled = notifyAlerts = snoozeCount;
        contactName = notifyPhone = message;
        destinationName = notifyMessage = subject;
        destinationEnabled = goToLate = notifyLevel;
        destinationSentTime = goToLateTime = notifyTime;
        etaSmsTemplate = arrivalTemplate = untilMessageTemplate;
        lateSmsTemplate = goToLateTemplate = arrivingMessageTemplate;
        etaText = arrivalPreview = arrivingMessageExample;
        etaEnabled = arrivalTimesFired = nearDistanceKm;
        etaSentTime = dueTime = nearTime;
        finishedSmsTemplate = dueAddressNotify = nearMessageTemplate;
        arrivedText = dueAddressTemplate = nearMessageExample;
        distanceThresholdMeters = delayCount = nearRadiusMetres;
        distanceEnabled = isPhoneNumber = arrivedCount;
        distanceSentTime = dueAddressTime = arrivedTime;
        willArriveText = arrivedTemplate = finishedMessageTemplate;
        lessThanDistanceText = finishedTemplate = arrivedMessageTemplate;
        distanceText = radiusPreview = arrivedMessageExample;
        description = status;
        details = location;
    }

    // a value set under one of the dialogs' names wins over the column's own name
    private static <T> T changed(T value, T first, T second) {
        return !Objects.equals(first, value) ? first : second;
    }

    public final void writeAliases() {
        retryCount = changed(retryCount, placeId, mode);
        status = changed(status, placeName, placeName);
        notes = changed(notes, placeAddress, placeMoreInfo);
        driverName = changed(driverName, placeCity, placeMoreInfoFull);
        customerName = changed(customerName, placeState, customerName);
        location = changed(location, placeZip, goToAddress);
        lateThreshold = changed(lateThreshold, arrivalTime, goToLastRuntime);
        repeatCount = changed(repeatCount, notifyEnabled, useStaticInterval);
        lastRunTime = changed(lastRunTime, notifySentTime, activeTimeStart);
        lateMessageTemplate = changed(lateMessageTemplate, arrivingSmsTemplate, goToTemplate);
        lateMessageExample = changed(lateMessageExample, smsText, goToPreview);
        lateDelaySeconds = changed(lateDelaySeconds, notifyIntervalSeconds, goToDelaySeconds);
        snoozeCount = changed(snoozeCount, sharingEnabled, notifyAlerts);
        message = changed(message, contactName, notifyPhone);
        subject = changed(subject, destinationName, notifyMessage);
        notifyLevel = changed(notifyLevel, destinationEnabled, goToLate);
        notifyTime = changed(notifyTime, destinationSentTime, goToLateTime);
        untilMessageTemplate = changed(untilMessageTemplate, etaSmsTemplate, arrivalTemplate);
        arrivingMessageTemplate = changed(arrivingMessageTemplate, lateSmsTemplate, goToLateTemplate);
        arrivingMessageExample = changed(arrivingMessageExample, etaText, arrivalPreview);
        nearDistanceKm = changed(nearDistanceKm, etaEnabled, arrivalTimesFired);
        nearTime = changed(nearTime, etaSentTime, dueTime);
        nearMessageTemplate = changed(nearMessageTemplate, finishedSmsTemplate, dueAddressNotify);
        nearMessageExample = changed(nearMessageExample, arrivedText, dueAddressTemplate);
        nearRadiusMetres = changed(nearRadiusMetres, distanceThresholdMeters, delayCount);
        arrivedCount = changed(arrivedCount, distanceEnabled, isPhoneNumber);
        arrivedTime = changed(arrivedTime, distanceSentTime, dueAddressTime);
        finishedMessageTemplate = changed(finishedMessageTemplate, willArriveText, arrivedTemplate);
        arrivedMessageTemplate = changed(arrivedMessageTemplate, lessThanDistanceText, finishedTemplate);
        arrivedMessageExample = changed(arrivedMessageExample, distanceText, radiusPreview);
        readAliases();
    }
}
