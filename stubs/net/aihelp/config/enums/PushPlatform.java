// Stand-in for AIHelp's net.aihelp.config.enums.PushPlatform.
package net.aihelp.config.enums;

public enum PushPlatform {
    APNS, FIREBASE, JPUSH, GETUI
}
