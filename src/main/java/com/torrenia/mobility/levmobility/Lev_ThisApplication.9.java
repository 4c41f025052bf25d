package com.torrenia.mobility.levmobility;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import com.torrenia.mobility.trustedtransport.R;
import core.AppBase;
import icons.ViewIcon;
import java.util.ArrayList;
import logging.DebugLog;
import model.event.EventRecord;
import model.group.GroupInfo;

public class Lev_ThisApplication extends AppBase {

	public int activeCount;
	public int pendingCount;
	public ArrayList<GroupInfo> groups;
	public FabStyles fabStyles;
	public AppComponent component;
	public boolean enabled;
	public Long lastId;
	public boolean initialised;
	public boolean loaded;
	public boolean started;
	// Reference to the application instance
	public final Lev_ThisApplication app;


	public void updateGroupNotification(GroupInfo group) {
        String methodTag = String.format("%s.GetMyStoryNotificationsForGroup: ", "Lev_ThisApplication");
        Context context = DebugLog.context;
		Resources resources = context.getResources();
		
        long ms, expiry;
        Long GroupID;
        String sql, selectionClause, limit, s;
        Cursor cursor;
        int rowCount;
        boolean big;
        EventRecord eventRecord;

        big = app.subscription.isLocked();

        try {
            expiry = group.expiry;
            ms = TimeUtils.currentTimeMillis();
            if (expiry < ms) {
                group.totalAlerts = 0;
                group.newAlerts = 0;
                refreshGroupNotification(group.id);
            }
            else {
                DebugLog.info(methodTag);
                GroupID = group.id;

                //Count the total number of alerts in the group
                group.totalAlerts = app.database.events.countAlerts(GroupID).intValue();

                //Get the top 5 recent alerts
                ms = TimeUtils.currentTimeMillis();
                long interval = TimeUtils.hoursToMillis(12L);
                ms -= interval;
                StringBuilder notificationAlertsStr = new StringBuilder();
                selectionClause = " (IsAlert <> 0)";
                selectionClause += String.format(app.locale, " AND (RegGroupID = %d)", GroupID);
                selectionClause += String.format(app.locale, " AND (CreateTimestamp_ms >= %d)", ms);
                sql = "CreateTimestamp_ms DESC";
                limit = "5"; //Check only the top 5 recent alerts
                cursor = app.database.events.query(selectionClause, sql, limit);
                cursor.moveToFirst();
                rowCount = cursor.getCount();

                group.newAlerts = 0;
                if (rowCount > 0) {
                    if (cursor.moveToFirst()) {

                    final float scale = app.displayMetrics != null ? app.displayMetrics.density : (app.displayMetrics = new DisplayMetrics()).density;
                    int EventIconSize = (int) (26 * scale);

                    RemoteViews container = new RemoteViews(
                            packageName,
                            R.layout.story_notification_container
                    );

                    View notificationContainer = LayoutInflater.from(context).inflate(container.getLayoutId(), null);
                    container.setInt(notificationContainer.getId(), "setBackgroundColor", fabStyles.groupColour(group.colourId));

                    container.setViewVisibility(R.id.txtGroupTitle, View.GONE);
                    container.setViewVisibility(R.id.txtGroupDetail, View.GONE);
                    container.setTextViewText(R.id.txtGroupTitle, group.title);
                    container.removeAllViews(R.id.llStoryNotificationList);

					Long iMaxAlertID = group.lastAlertId, eventID;
					final LayoutInflater inflater = LayoutInflater.from(context);
                    final int[] notificationTile = new int[] { R.drawable.tile_map_green_48, R.drawable.tile_map_blue_48, R.drawable.tile_map_orange_48, R.drawable.tile_map_red_48 };
					fabStyles.iconCache.clear();
					fabStyles.photoCache.clear();
                    //Also get the attributes for last alert
                    String lastAlertText = null;
                    for (int i = 0; i < rowCount; i++) {
                    	eventRecord = app.database.events.fromCursor(cursor);
						//Count the number of unread alerts
                        if (eventRecord.acknowledged == null) {
                        	group.newAlerts++;
                        	//And update the latest alert ID and time
                            eventID = eventRecord.id;
							if (iMaxAlertID < eventID)
								iMaxAlertID = eventID;
							if (group.lastAlertTime < eventRecord.createdAt)
								group.lastAlertTime = eventRecord.createdAt;
						}

                        RemoteViews notice = new RemoteViews(
                                packageName,
                                (eventRecord.acknowledged == null ? R.layout.story_notification : R.layout.story_notification_acked)
                        );

                        boolean blnSetEventIcon = true;
                        notice.setViewVisibility(R.id.llStoryEvent, View.VISIBLE);
                        notice.setTextViewText(R.id.txtEventTime, String.format("%s", TimeUtils.formatTime(eventRecord.createdAt, "HH:mm\nEEE")));
                        if (Build.VERSION.SDK_INT >= 16) {
                            notice.setTextViewCompoundDrawables(R.id.txtEventTime, 0, 0, 0, 0);
                        }
                        else {
							CharSequence legacy;
                            if (notificationAlertsStr.length() > 0)
                                notificationAlertsStr.append("\n");
                            notificationAlertsStr.append(TimeUtils.formatTime(eventRecord.createdAt.longValue(), "HH:mm EEE"));
                            notificationAlertsStr.append(" : ");
                            legacy = formatStoryEventText(eventRecord);
                            notificationAlertsStr.append(legacy);
                            if (group.lastAlertTime < eventRecord.createdAt)
                                group.lastAlertTime = eventRecord.createdAt;
                            if (lastAlertText == null)
                                lastAlertText = String.format("%s : %s", TimeUtils.formatTime(eventRecord.createdAt.longValue(), "HH:mm EEE"), formatStoryEventText(eventRecord));
                        }
                        if (eventRecord.senderId == null) {
                            // The event has no sender ID: hide the group image and arrows
                            notice.setViewVisibility(R.id.rlGroupImage, View.GONE);
							notice.setViewVisibility(R.id.txtGroupArrowTo, View.GONE);
							notice.setViewVisibility(R.id.txtGroupArrowFrom, View.GONE);
                        }
                        else if (eventRecord.recipientId != null) {
                            if (eventRecord.recipientId.equals(eventRecord.originId)) {
                                //The recipient is the origin of the event .. show the arrow to the group
                                notice.setImageViewBitmap(R.id.imgGroupImage, fabStyles.groupImage(eventRecord, EventIconSize, R.drawable.blank24));
                                notice.setViewVisibility(R.id.rlGroupImage, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowTo, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowFrom, View.GONE);
                            }
                            else {
                                //Otherwise show the arrow from the group and no event icon
                                blnSetEventIcon = false;
                                notice.setImageViewBitmap(R.id.imgGroupImage, fabStyles.groupImage(eventRecord, EventIconSize, R.drawable.blank24));
                                notice.setViewVisibility(R.id.rlGroupImage, View.VISIBLE);
                                notice.setViewVisibility(R.id.txtGroupArrowTo, View.GONE);
                                notice.setViewVisibility(R.id.txtGroupArrowFrom, View.VISIBLE);
                            }
                        }

                        if (blnSetEventIcon) {
                            if (eventRecord.photo == null) {
								//Choose the member icon by the event type
								s = null;
								if (eventRecord.type == 191) {
									if (eventRecord.subjectId != null) {
										s = app.fabStyles.iconName(eventRecord.subjectId);
									}
									else {
										s = "user_32";
									}
								}
								else {
									if (eventRecord.memberId != null) {
										s = app.fabStyles.iconName(eventRecord.memberId);
									}
									else if (eventRecord.type >= 200 && eventRecord.type <= 299) {
										s = "group32";
									}
									else if (eventRecord.type == 121) {
										s = app.fabStyles.messageIcon;
									}
									else {
										s = "user_32";
									}
								}
                                notice.setViewVisibility(R.id.imgMemberPhoto, View.GONE);
								ViewIcon icon = fabStyles.memberIcon(eventRecord, s);
								notice.setImageViewBitmap(R.id.imgMember, icon.bitmap());
								notice.setViewVisibility(R.id.imgMember, View.VISIBLE);
                            }
                            else {
                                notice.setViewVisibility(R.id.imgMember, View.GONE);
								ViewIcon icon = fabStyles.memberPhoto(eventRecord);
								notice.setImageViewBitmap(R.id.imgMemberPhoto, icon.bitmap());
                                notice.setViewVisibility(R.id.imgMemberPhoto, View.VISIBLE);
                            }
                        }
                        else {
                            notice.setViewVisibility(R.id.imgMember, View.GONE);
                            notice.setViewVisibility(R.id.imgMemberPhoto, View.GONE);
                        }

                        notice.setViewVisibility(R.id.txtEventType, View.GONE);
                        switch (eventRecord.type.intValue()) {
							case 121:
							case 251:
							case 191:
								String messageText = (eventRecord.type == 251) ? eventRecord.statusText : eventRecord.text;
								if (messageText != null && messageText.length() > 100)
								{
									ViewIcon icon = fabStyles.messageImage(fabStyles.decodeImage(messageText));
									//The message could be long .. so display it in a separate image
									notice.setViewVisibility(R.id.imgMessagePhoto, View.VISIBLE);
									notice.setImageViewBitmap(R.id.imgMessagePhoto, icon.bitmap());
								}
								else {
									notice.setViewVisibility(R.id.imgMessagePhoto, View.GONE);
								}
								break;

							default:
								notice.setViewVisibility(R.id.imgMessagePhoto, View.GONE);
								break;
						}

						notice.setTextViewText(R.id.txtEventText, formatStoryEventText(eventRecord));

                        //Set the icon of the event
                        if (Build.VERSION.SDK_INT >= 16) {
                            boolean blnAutoProcess = false;
                            boolean blnTile = false;
                            boolean blnEmoji = false;

                            if (eventRecord.type == null) {
                                //No event type .. so hide the event icons
                                notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                            }
                            else {
                                final int drawableID = getEventTextDrawableId(eventRecord);
                                if (eventRecord.type == 117 || eventRecord.type == 116) {
                                    //Show the event icon in the tile
                                    blnEmoji = true;
                                }
                                if (eventRecord.type == 120) {
                                    blnTile = true;
                                }
                                else if (eventRecord.type >= 200 && eventRecord.type <= 299) {
                                    //Summaries ... show the Emoji and also fill a colour tile
                                    blnAutoProcess = true;
                                }

                                if (blnTile) {
                                    if (drawableID > 0) {
                                        notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, app.fabStyles.emojiTileDrawable(eventRecord.text)));
                                        notice.setImageViewBitmap(R.id.imgEmoji, BitmapFactory.decodeResource(resources, drawableID));
                                    } else {
                                        notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                    }
                                    notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                }
                                else if (blnAutoProcess) {
                                    if (drawableID > 0) {
                                        notice.setImageViewBitmap(R.id.imgEventTextR,  BitmapFactory.decodeResource(resources, drawableID));
                                    } else {
                                        notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                    }
									int emoji = fabStyles.emojiDrawable(eventRecord.text);
									if (emoji <= 0) {
										notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
										notice.setViewVisibility(R.id.imgEmoji, View.GONE);
									}
									else {
										notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, app.fabStyles.emojiTileDrawable(eventRecord.text)));
										notice.setImageViewBitmap(R.id.imgEmoji, BitmapFactory.decodeResource(resources, emoji));
									}
                                }
                                else {
                                    notice.setViewVisibility(R.id.imgEmoji, View.GONE);
                                    if (blnEmoji) {
                                        notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                        if (drawableID <= 0) {
                                            notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        } else {
                                            notice.setImageViewBitmap(R.id.imgEmojiTile, BitmapFactory.decodeResource(resources, drawableID));
                                        }
                                    }
                                    else {
                                        notice.setViewVisibility(R.id.imgEmojiTile, View.GONE);
                                        if (drawableID <= 0) {
                                            notice.setViewVisibility(R.id.imgEventTextR, View.GONE);
                                        } else {
                                            notice.setImageViewBitmap(R.id.imgEventTextR,  BitmapFactory.decodeResource(resources, drawableID));
                                        }
                                    }
                                }
                            }
                        }

						Long GeofenceID = eventRecord.geofenceId;
						int colorID;
						int resID;
						if (GeofenceID == null) {
                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                        }
                        else {
                            if (eventRecord.placeIcon == null) {
								eventRecord.placeIcon = "map_geofence_32";
							}
							if (Build.VERSION.SDK_INT >= 16) {
								if (eventRecord.geofenceColour != null) {
									int iGeofenceColourID = eventRecord.geofenceColour.intValue();
									if (iGeofenceColourID < 0)
										iGeofenceColourID = 0;
									if (iGeofenceColourID >= notificationTile.length)
										iGeofenceColourID = 0;
									colorID = notificationTile[iGeofenceColourID];
								} else {
									colorID = notificationTile[0]; //Default Green
								}
								switch (eventRecord.type.intValue()) {
                                    case 126:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.GONE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColour, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;

                                    case 114:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColourL, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;

                                    case 115:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.GONE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColour, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.VISIBLE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL,  BitmapFactory.decodeResource(resources, resID));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                            notice.setImageViewBitmap(R.id.imgEventPlaceR,  BitmapFactory.decodeResource(resources, R.drawable.place_exit_right_24));
                                        }
                                        break;

                                    default:
                                        resID = app.fabStyles.placeDrawable(eventRecord.placeIcon);
                                        if (resID <= 0) {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                                        }
                                        else {
                                            notice.setViewVisibility(R.id.rlEventPlace, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColourL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceColour, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceColourL, BitmapFactory.decodeResource(resources, colorID));
                                            notice.setViewVisibility(R.id.imgEventPlaceL, View.VISIBLE);
                                            notice.setViewVisibility(R.id.imgEventPlaceR, View.GONE);
                                            notice.setImageViewBitmap(R.id.imgEventPlaceL, BitmapFactory.decodeResource(resources, resID));
                                        }
                                        break;
                                }
                            }
                            else {
                                notice.setViewVisibility(R.id.rlEventPlace, View.GONE);
                            }
                        }

                        notice.setViewVisibility(R.id.txtEventExtraInfo, View.GONE);

						if (!big)
                        	container.addView(R.id.llStoryNotificationList, notice);
                        if (!cursor.moveToNext())
                            break;
                    }

					if (big) {
						RemoteViews subscribePanel = new RemoteViews(
								packageName,
								R.layout.story_notification_locked
						);
						container.addView(R.id.llStoryNotificationList, subscribePanel);
					}

					// Summary of the new alerts and the time of the last alert
					container.setTextViewText(R.id.txtGroupDetail,
							String.format("%s %s, %s %s",
									String.format(app.pluralLocale, "%d%s", group.newAlerts, group.totalAlerts > group.newAlerts ? "+" : ""),
									group.newAlerts == 1 ? resources.getString(R.string.notification_new_alert) : resources.getString(R.string.notification_new_alerts),
									resources.getString(R.string.notification_last_alert),
									TimeUtils.formatTimestamp(group.lastAlertTime, "???")
							));


					if (group.lastAlertId < iMaxAlertID) {
                        group.lastAlertId = iMaxAlertID;
                        if (Build.VERSION.SDK_INT >= 16) {
							postStoryNotification(group, container);
						}
						else if (lastAlertText != null) {
                            showGroupNotification(group, lastAlertText);
                        }
                    }
					else if (big != group.locked) {
                   		if (big) {
                   			refreshGroupNotification(group.id);
						}
					}
                    }
				}
				else {
					if (big != group.locked) {
						group.locked = big;
					}
					if (big && !group.locked) {
						refreshGroupNotification(group.id);
					}
				}
			}
			group.locked = big;
		}
		catch (Exception e) {
			app.logError(methodTag, e);
		}
	}
}
