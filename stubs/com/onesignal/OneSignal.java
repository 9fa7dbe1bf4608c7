// Stand-in for the OneSignal push-notification SDK, which isn't available here: it keeps the
// settings the app gives it and sends or receives nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    // The settings of the last init(); null until then.
    private static Builder currentSettings;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private OSInFocusDisplayOption inFocusDisplayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public void init() {
            currentSettings = this;
        }
    }
}
