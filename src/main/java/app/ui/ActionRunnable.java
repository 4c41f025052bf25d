/*
 * Wraps one deferred UI action in a Runnable, so it can be handed to anything that runs Runnables
 * later. The constructor fixes the action kind, the object acted on and one integer argument. Kind
 * 0 moves an activity-report dialog's progress bar. Kind 1 rebuilds a contact search dialog's
 * result rows and kind 2 rebuilds a map settings dialog's place rows, each showing the first value
 * entries of the dialog's list. Any other kind passes value to the target as a handler, and each
 * dialog branch logs its own exceptions through the dialog's app object.
 */
package app.ui;

import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;


import java.util.List;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Arguments come in the order value, target, kind, unlike the field order, so callers pass the
     * count or progress first and the kind last.
     */
    public ActionRunnable(int value, Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // kind selects the deferred action; value is its integer argument
        switch (this.kind) {
            case 0:
                // The target must be the dialog type that matches kind; the cast sits outside the
                // try, so a mismatched target throws ClassCastException that this method does not
                // catch.
                ActivityReportDialog owner = (ActivityReportDialog) this.target;
                try {
                    owner.progressBar.setProgress(this.value);
                } catch (Exception e) {
                    owner.app.logError("Dialog_ActivityReport.setProgressBar.run.post: ", e);
                }
                break;
            case 1:
                SearchContactsDialog search = (SearchContactsDialog) this.target;
                try {
                    // The progress bar is hidden and every earlier row is dropped before
                    // rebuilding, so running this again replaces the rows instead of adding to
                    // them.
                    search.progressBar.setVisibility(View.GONE);
                    LayoutInflater inflater = LayoutInflater.from(search.dialog.contentView.getContext());
                    search.resultsLayout.removeAllViewsInLayout();
                    // value is the number of results to show and must not exceed the size of
                    // contactResults; an out-of-range get throws into the catch below, which logs
                    // it and leaves the rows already added in place.
                    for (int i = 0; i < this.value; i++) {
                        ContactSelection contactResult = (ContactSelection) search.contactResults.get(i);
                        // Each result gets a freshly inflated row with no parent, which is
                        // attached only by the addView at the end of the loop.
                        LinearLayout row = (LinearLayout) inflater.inflate(2131493012, null);
                        LinearLayout rowContent = (LinearLayout) row.findViewById(2131296997);
                        // The row content carries its contact as its tag, and it is handed with
                        // the dialog and the code 5 to the select button's click dispatcher.
                        rowContent.setTag(contactResult);
                        TextView locality = (TextView) row.findViewById(2131298873);
                        TextView name = (TextView) row.findViewById(2131298875);
                        TextView address = (TextView) row.findViewById(2131298876);
                        TextView area = (TextView) row.findViewById(2131298877);
                        TextView phone = (TextView) row.findViewById(2131298879);
                        TextView email = (TextView) row.findViewById(2131298880);
                        TextView house = (TextView) row.findViewById(2131298874);
                        TextView city = (TextView) row.findViewById(2131298878);
                        TableLayout phoneTable = row.findViewById(2131298392);
                        TableLayout emailTable = row.findViewById(2131298393);
                        Button selectButton = (Button) row.findViewById(2131296399);
                        selectButton.setOnClickListener(new ClickDispatcher2(search, 5, rowContent));
                        // The contact's name goes into the view held as phone, which is made
                        // visible below.
                        phone.setText(contactResult.name);
                        StringBuilder addressText = new StringBuilder();
                        String value = contactResult.addressLine1;
                        if (value == null) {
                            value = "";
                        }
                        String house2 = value.trim();
                        if (!house2.isEmpty()) {
                            addressText.append(house2);
                        }
                        value = contactResult.addressLine2;
                        if (value == null) {
                            value = "";
                        }
                        String city2 = value.trim();
                        // The newline is added whenever the first line was kept, even if the
                        // second is blank, and the trim in the setText below removes that trailing
                        // break: first line " 5 High St " and a null second line give "5 High
                        // St\n" in the builder and "5 High St" on screen.
                        if (addressText.length() > 0) {
                            addressText.append("\n");
                        }
                        if (!city2.isEmpty()) {
                            addressText.append(city2);
                        }
                        address.setText(addressText.toString().trim());
                        // mode 0 puts mainDetail in the view held as email and any other mode puts
                        // altDetail there, with null shown as empty text.
                        if (search.mode == 0) {
                            value = contactResult.mainDetail;
                            if (value == null) {
                                value = "";
                            }
                        } else {
                            value = contactResult.altDetail;
                            if (value == null) {
                                value = "";
                            }
                        }
                        email.setText(value.trim());
                        // Each view's visibility is set explicitly, so every row shows only its
                        // name, address, detail, email table and select button, whatever the
                        // layout declares.
                        rowContent.setVisibility(View.VISIBLE);
                        locality.setVisibility(View.GONE);
                        name.setVisibility(View.GONE);
                        // 0 and 8 are View.VISIBLE and View.GONE; the untrimmed builder is
                        // non-empty only when one of the address parts was non-blank, so a blank
                        // address hides the view.
                        address.setVisibility(addressText.length() > 0 ? 0 : 8);
                        area.setVisibility(View.GONE);
                        phone.setVisibility(View.VISIBLE);
                        email.setVisibility(View.VISIBLE);
                        house.setVisibility(View.GONE);
                        city.setVisibility(View.GONE);
                        phoneTable.setVisibility(View.GONE);
                        emailTable.setVisibility(View.VISIBLE);
                        selectButton.setVisibility(View.VISIBLE);
                        search.resultsLayout.addView(row);
                    }
                    // With at least one result the list is shown and the empty-state text hidden;
                    // with none, the list is cleared and hidden and the empty-state text shown
                    // instead.
                    if (this.value > 0) {
                        search.resultsLayout.setVisibility(View.VISIBLE);
                        search.emptyText.setVisibility(View.GONE);
                    } else {
                        search.resultsLayout.removeAllViewsInLayout();
                        search.resultsLayout.setVisibility(View.GONE);
                        search.emptyText.setVisibility(View.VISIBLE);
                    }
                    // Both the results layout and the group layout are invalidated so they redraw
                    // with the new rows.
                    search.resultsLayout.invalidate();
                    search.groupLayout.invalidate();
                } catch (Exception e1) {
                    search.app.logException(e1, "Dialog_SearchContacts.PopulateSearchResults: ", null);
                }
                break;
            case 2:
                MapSettingsDialog map = (MapSettingsDialog) this.target;
                try {
                    LayoutInflater toggleInflater = LayoutInflater.from(map.dialog.contentView.getContext());
                    map.resultsLayout.removeAllViewsInLayout();
                    for (int i = 0; i < this.value; i++) {
                        // toggleIcons is read as a List of Address; value must not exceed its
                        // size, and an overflow is logged by the catch below, as in the contact
                        // branch.
                        Address address2 = (Address) ((List) map.toggleIcons).get(i);
                        LinearLayout resultRow = (LinearLayout) toggleInflater.inflate(2131493011, null);
                        LinearLayout resultButton = (LinearLayout) resultRow.findViewById(2131296983);
                        resultButton.setTag(address2);
                        TextView routeLine = (TextView) resultRow.findViewById(2131298844);
                        TextView routeType = (TextView) resultRow.findViewById(2131298846);
                        TextView routeSummary = (TextView) resultRow.findViewById(2131298847);
                        TextView routeStatus = (TextView) resultRow.findViewById(2131298848);
                        TextView routeHeadline = (TextView) resultRow.findViewById(2131298850);
                        TextView routeDetail = (TextView) resultRow.findViewById(2131298851);
                        TextView routeMetrics = (TextView) resultRow.findViewById(2131298845);
                        TextView routeTags = (TextView) resultRow.findViewById(2131298849);
                        TableLayout routeTimeTable = resultRow.findViewById(2131298387);
                        TableLayout routeDataTable = resultRow.findViewById(2131298388);
                        Button routeSelectButton = (Button) resultRow.findViewById(2131296389);
                        // The tagged result button and the code 6 go to the click dispatcher, as
                        // the code 5 does in the contact branch.
                        routeSelectButton.setOnClickListener(new ClickDispatcher2(map, 6, resultButton));
                        routeHeadline.setText(address2.getAddressLine(0));
                        StringBuilder routeDescription = new StringBuilder();
                        // getAddressLine returns null for an index past the Address's last line,
                        // so these null checks let addresses with fewer lines through.
                        String lineValue = address2.getAddressLine(1);
                        if (lineValue == null) {
                            lineValue = "";
                        }
                        String routeLineValue = lineValue.trim();
                        if (!routeLineValue.isEmpty()) {
                            routeDescription.append(routeLineValue);
                            routeDescription.append("\n");
                        }
                        lineValue = address2.getAddressLine(2);
                        if (lineValue == null) {
                            lineValue = "";
                        }
                        String routeArea = lineValue.trim();
                        if (!routeArea.isEmpty()) {
                            routeDescription.append(routeArea);
                            routeDescription.append("\n");
                        }
                        lineValue = address2.getAddressLine(3);
                        if (lineValue == null) {
                            lineValue = "";
                        }
                        String routeLength = lineValue.trim();
                        if (!routeLength.isEmpty()) {
                            routeDescription.append(routeLength);
                            routeDescription.append("\n");
                        }
                        lineValue = address2.getAddressLine(4);
                        if (lineValue == null) {
                            lineValue = "";
                        }
                        String domain = lineValue.trim();
                        if (!domain.isEmpty()) {
                            routeDescription.append(domain);
                        }
                        routeDetail.setText(routeDescription.toString().trim());
                        resultButton.setVisibility(View.VISIBLE);
                        routeLine.setVisibility(View.GONE);
                        routeType.setVisibility(View.GONE);
                        routeSummary.setVisibility(View.GONE);
                        routeStatus.setVisibility(View.GONE);
                        routeHeadline.setVisibility(View.VISIBLE);
                        routeDetail.setVisibility(View.VISIBLE);
                        routeMetrics.setVisibility(View.GONE);
                        routeTags.setVisibility(View.GONE);
                        routeTimeTable.setVisibility(View.GONE);
                        routeDataTable.setVisibility(View.VISIBLE);
                        routeSelectButton.setVisibility(View.VISIBLE);
                        map.resultsLayout.addView(resultRow);
                    }
                    // With no results the list is hidden and toggleBoth is shown in its place.
                    if (this.value > 0) {
                        map.resultsLayout.setVisibility(View.VISIBLE);
                        map.toggleBoth.setVisibility(View.GONE);
                    } else {
                        map.resultsLayout.removeAllViewsInLayout();
                        map.resultsLayout.setVisibility(View.GONE);
                        map.toggleBoth.setVisibility(View.VISIBLE);
                    }
                    map.resultsLayout.invalidate();
                    ((LinearLayout) map.mapFragment).invalidate();
                } catch (Exception e2) {
                    map.app.logException(e2, "Dialog_SearchPlace.PopulateSearchResults: ", null);
                }
                break;
            // Any kind other than 0, 1 or 2 treats target as a ValueHandler and passes value
            // straight to it, with no catch around the cast or the call.
            default:
                ((handlers.ValueHandler) this.target).handle(this.value);
                break;
        }
    }
}
