/*
 * Stand-in for the TedPermission library (not served here): check() asks the Context which of the
 * given permissions are granted and reports them; it shows no rationale or settings dialog, so the
 * texts that the builder takes are not used.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Ignores its argument, as do the setters below; TedPermission shows these texts in its
         * dialogs.
         */
        public Builder setRationaleMessage(String message) {
            return this;
        }

        public Builder setRationaleConfirmText(String text) {
            return this;
        }

        public Builder setDeniedMessage(String message) {
            return this;
        }

        public Builder setDeniedCloseButtonText(String text) {
            return this;
        }

        public Builder setGotoSettingButton(boolean show) {
            return this;
        }

        public Builder setGotoSettingButtonText(String text) {
            return this;
        }

        /**
         * Only reads the current grants and reports at once; TedPermission first asks the user for
         * missing ones.
         */
        public void check() {
            ArrayList<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
