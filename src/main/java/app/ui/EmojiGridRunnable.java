package app.ui;

import android.view.LayoutInflater;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class EmojiGridRunnable implements Runnable {
    public final int kind;
    public final EmojiGridDialog owner;
    

    public EmojiGridRunnable(final EmojiGridDialog owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.onMoreClick();
                return;

            case 2: { // the chosen emoji to the server, as the member editor saves a member (Dialog_EditMember.DB_SaveMember)
                final String tag = "Dialog_SelectEmojiGrid.DB_SaveMember: ";
                final ColourList session = new ColourList(owner.app.dbHelper, owner.app);
                try {
                    if (session.open(tag)) {
                        session.saveMember(owner.member);
                    }
                } catch (Exception e) {
                    owner.app.logException(e, tag, null);
                } finally {
                    session.close(tag);
                }
                if (owner.page != null) {
                    owner.page.refreshMembers();
                }
                return;
            }

            default:
                final EmojiGridDialog dialog = owner;
                final Lev_ThisApplication app = dialog.app;

                try {
                    dialog.emojiGrid.removeAllViews();
                    dialog.emojiGrid.invalidate();
                    final LayoutInflater inflater = LayoutInflater.from(dialog.dialog.contentView.getContext());

                    boolean isOneGroup = false;
                    boolean isCareGroup = false;
                    boolean isActivityGroup = false;
                    boolean isCitizenGroup = false;
                    boolean isBullyGroup = false;
                    boolean isMakatonGroup = false;

                    if (dialog.member != null) {
                        isOneGroup = dialog.categories.contains(app.imageHelper.oneKey);
                        isCareGroup = dialog.categories.contains(app.imageHelper.careKey);
                        isActivityGroup = dialog.categories.contains(app.imageHelper.activityKey);
                        isCitizenGroup = dialog.categories.contains(app.imageHelper.citizenKey);
                        isBullyGroup = dialog.categories.contains(app.imageHelper.bullyKey);
                        if (app.makatonEnabled && app.makatonPurchased) isMakatonGroup = dialog.categories.contains(app.imageHelper.makatonKey);
                    }

                    boolean isTaskGroup = false;
                    if (dialog.group != null) {
                        isTaskGroup = dialog.categories.contains(app.imageHelper.taskKey);
                    }


                    int countOne      = 0;
                    int countCare     = 0;
                    int countActivity = 0;
                    int countCitizen  = 0;
                    int countBully    = 0;
                    int countMakaton  = 0;

                    if (dialog.member != null)
                    {
                        if (isOneGroup) countOne = app.imageHelper.emojiNames.size();
                        if (isCareGroup) countCare = app.imageHelper.careEmojiNames.size();
                        if (isActivityGroup) countActivity = app.imageHelper.activityEmojiNames.size();
                        if (isCitizenGroup) countCitizen = app.imageHelper.citizenEmojiNames.size();
                        if (isBullyGroup) countBully   = app.imageHelper.bullyEmojiNames.size();
                        if (app.makatonEnabled && app.makatonPurchased && isMakatonGroup) countMakaton = app.imageHelper.makatonEmojiNames.size();
                    }

                    int countTask = 0;
                    if (dialog.group != null && isTaskGroup) {
                        countTask = app.imageHelper.taskEmojiNames.size();
                    }


                    final int gridWidth = dialog.categoryList.getMeasuredWidth();
                    int m = (int) (gridWidth / app.displayMetrics.density);
                    m = m / 75;
                    dialog.emojiGrid.setColumnCount(m);

                    if (dialog.member != null)
                    {
                        if (isMakatonGroup && app.makatonEnabled && app.makatonPurchased)
                            for (final Object item : app.imageHelper.makatonEmojiNames)
                                dialog.addEmojiItem((String) item, inflater);
                        if (isOneGroup)         for (final Object item : app.imageHelper.emojiNames)         dialog.addEmojiItem((String) item, inflater);
                        if (isCareGroup)        for (final Object item : app.imageHelper.careEmojiNames)     dialog.addEmojiItem((String) item, inflater);
                        if (isActivityGroup)    for (final Object item : app.imageHelper.activityEmojiNames) dialog.addEmojiItem((String) item, inflater);
                        if (isCitizenGroup)     for (final Object item : app.imageHelper.citizenEmojiNames)  dialog.addEmojiItem((String) item, inflater);
                        if (isBullyGroup )      for (final Object item : app.imageHelper.bullyEmojiNames)    dialog.addEmojiItem((String) item, inflater);
                    }

                    if (dialog.group != null && isTaskGroup)
                        for (final Object item : app.imageHelper.taskEmojiNames) dialog.addEmojiItem((String) item, inflater);

                    dialog.emojiGrid.invalidate();

                } catch (final Exception e) {
                    app.logError(e, "Dialog_SelectEmojiGrid.Populate_SelectorGrid_Emoji_Categories: ", null);
                }
        }
    }
}
