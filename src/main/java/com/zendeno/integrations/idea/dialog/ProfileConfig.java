/*
 * An immutable holder of session, config, profile and a checked flag, set once in the constructor
 * and only read afterwards.
 */
package com.zendeno.integrations.idea.dialog;

/**
 * What the profiling settings dialog chose.
 */
class ProfileConfig {
   private final String session;
   private final String config;
   private final String profile;
   private final boolean checked;

   ProfileConfig(String session, String config, String profile, boolean checked) {
      this.session = session;
      this.config = config;
      this.profile = profile;
      this.checked = checked;
   }

   String getSession() {
      return this.session;
   }

   String getConfig() {
      return this.config;
   }

   String getProfile() {
      return this.profile;
   }

   /**
    * ConfigActionTest finds this true after the dialog's check box was ticked.
    */
   boolean isChecked() {
      return this.checked;
   }
}
