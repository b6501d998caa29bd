/*
 * Builds Google Analytics event hits whose category and action are localized display names.
 * eventBuild maps each enum constant to a string resource key through the localizationKeyFor
 * methods, then resolves that key through the IKOLLocalization singleton. It passes both names,
 * plus the content ID as the label, to HitBuilders.EventBuilder. The None constants fall to the
 * default branch, so they get key -1 and a null name. The getType helpers turn stored integer
 * codes back into enum constants.
 */
package com.raltaza.ikolcore.util;

import com.google.android.gms.analytics.HitBuilders;
import com.raltaza.ikolcore.R;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.Map;

/**
 * Helper class to create GAI hits
 */
public class IKOLGAIHitBuilder {

    /**
     * Event actions
     */

    public static enum IKOLGAIEventAction {
        /**
         * The codes 0 to 5 follow declaration order, and getType matches on these codes, so each
         * code must stay unique.
         */
        IKOLGAIEventActionNone(0),
        IKOLGAIEventActionDownload(1),
        IKOLGAIEventActionDelete(2),
        IKOLGAIEventActionRead(3),
        IKOLGAIEventActionView(4),
        IKOLGAIEventActionShare(5);

        public int value;

        IKOLGAIEventAction(int value) {
            this.value = value;
        }

        /**
         * Scans values() in order and returns null when no constant carries the code, so
         * getType(9) yields null.
         */
        public static IKOLGAIEventAction getType(int value) {
            IKOLGAIEventAction type = null;
            for (IKOLGAIEventAction s : values()) {
                if (s.value == value) {
                    type = s;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Event categories
     */

    public static enum IKOLGAIEventCategory {
        IKOLGAIEventCategoryNone(0),
        IKOLGAIEventCategoryPublications(1),
        IKOLGAIEventCategoryPoll(2),
        IKOLGAIEventCategoryEvents(3);

        public int value;

        IKOLGAIEventCategory(int value) {
            this.value = value;
        }

        /**
         * Works like the action lookup: getType(2) yields the Poll category, and an unknown code
         * yields null.
         */
        public static IKOLGAIEventCategory getType(int value) {
            IKOLGAIEventCategory type = null;
            for (IKOLGAIEventCategory s : values()) {
                if (s.value == value) {
                    type = s;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Functions
     */

    /**
     * Create an event hit
     *
     * @param category  Action category
     * @param action    Action
     * @param contentID Action content reference. Ex: publisher id
     */
    public static Map<String, String> eventBuild(IKOLGAIEventCategory category, IKOLGAIEventAction action, String contentID) {
        String categoryName = IKOLGAIHitBuilder.categoryNameForType(category);
        String actionName = IKOLGAIHitBuilder.actionNameForType(action);
        // A null category or action name is handed to the builder unchanged; the built map holds
        // the hit parameters that are sent to a tracker.
        Map<String, String> result = new HitBuilders.EventBuilder()
                .setCategory(categoryName)
                .setAction(actionName)
                .setLabel(contentID)
                .build();

        return result;
    }

    /**
     * @param type Category type
     * @return Category localized name
     */
    public static String categoryNameForType(IKOLGAIEventCategory type) {
        int key = IKOLGAIHitBuilder.localizationKeyForCategoryType(type);
        // Key -1 is the not-found marker from localizationKeyForCategoryType, so the None category
        // returns null before the localization singleton is touched.
        if (key == -1) return null;
        IKOLLocalization loc = IKOLLocalization.getInstance();

        return loc.getLocalizedStringWithMainLanguage(key);
    }

    /**
     * @param type Action type
     * @return Action localized name
     */
    public static String actionNameForType(IKOLGAIEventAction type) {
        int key = IKOLGAIHitBuilder.localizationKeyForActionType(type);
        // The None action returns null early in the same way.
        if (key == -1) return null;
        IKOLLocalization loc = IKOLLocalization.getInstance();

        return loc.getLocalizedStringWithMainLanguage(key);
    }

    /**
     * @param type Category type
     * @return Category localization key. See {@link IKOLLocalization}. -1 if category not found
     */
    public static int localizationKeyForCategoryType(IKOLGAIEventCategory type) {

        // A switch on a null type throws NullPointerException, while the None category falls to
        // default and yields -1.
        switch (type) {
            case IKOLGAIEventCategoryPublications:
                return R.string.PUBLICATIONS;
            case IKOLGAIEventCategoryPoll:
                return R.string.POLL;
            case IKOLGAIEventCategoryEvents:
                return R.string.EVENTS;
            default:
                break;
        }

        return -1;
    }

    /**
     * @param type Action type
     * @return Action localization key. See {@link IKOLLocalization}. -1 if action not found
     */
    public static int localizationKeyForActionType(IKOLGAIEventAction type) {

        // Every action except None has a resource key here.
        switch (type) {
            case IKOLGAIEventActionDownload:
                return R.string.DOWNLOAD;
            case IKOLGAIEventActionDelete:
                return R.string.DELETE;
            case IKOLGAIEventActionRead:
                return R.string.READ;
            case IKOLGAIEventActionShare:
                return R.string.SHARE;
            // The View action resolves to the SHOW resource.
            case IKOLGAIEventActionView:
                return R.string.SHOW;
            default:
                break;
        }

        return -1;
    }
}
