/*
 * Holds one static flag, halted, that the dialog package shares.
 */
package com.zendeno.integrations.idea.dialog;

class ControlFlags {
   static boolean halted;
}
